/*
 * Saves a delivery address through the account module's SaveMemberDeliver method, although the
 * class sits in the flight package. It sends region ids, zip code, recipient, mobile, address, a
 * default flag and a last-use date as fields.
 */
package com.solberio.android.business.flight;

import com.solberio.android.http.RequestData;
import com.solberio.android.helper.URLHelper;

public class SaveMemberDeliverRequest extends RequestData {
    /** 0 为新增 */
    public int AddID;
    public int Province;
    public int City;
    public int Canton;
    public String ZipCode;
    public String Mobile;
    public String Address;
    public String RecipientName;
    public boolean IsDefault;
    public String LastUseDate;

    @Override
    public String getUrl() {
        return URLHelper.getUrlByMethodName("SaveMemberDeliver", URLHelper.ACCOUNT_MODEL);
    }
}
