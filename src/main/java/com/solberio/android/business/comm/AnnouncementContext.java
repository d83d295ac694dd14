/*
 * Holds an announcement's title and content, plus its last update time as server text in the
 * "/Date(ms)/" form.
 */
package com.solberio.android.business.comm;

import java.io.Serializable;

/** One company announcement. */
public class AnnouncementContext implements Serializable {
    public String title;
    public String content;
    /** "/Date(ms)/" */
    public String lastUpdateTime;
}
