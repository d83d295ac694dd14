/*
 * Holds the company announcements as a list of AnnouncementContext entries.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

/** 公告 */
public class ShowAnnouncementResponse extends ResponseData {

    public ArrayList<AnnouncementContext> corpAnns;
}
