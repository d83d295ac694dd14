/*
 * Holds an app version's int code, its name, update notes and the APK URL.
 */
package com.solberio.android.business.comm;

import com.solberio.android.http.ResponseData;

public class GetAppVersionResponse extends ResponseData {

    public int versionCode;

    public String versionName;

    public String updateNotes;

    public String apkUrl;
}
