package com.solberio.android.business.comm;

import com.solberio.android.http.RequestData;

/** common_1_1/ShowAnnouncement: the company's latest announcements. */
public class ShowAnnouncementRequest extends RequestData {
    public int maxsize;
}
