package com.solberio.android.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.SolberioApplication;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.storage.PreferencesKeeper;

import java.io.Serializable;

/**
 * Base of every request: sent as JSON with the kept login token and the TMC id.
 */
public abstract class RequestData implements Serializable {

    @SerializedName("Token")
    @Expose
    public String token = SolberioApplication.getInstance() == null ? null
            : PreferencesKeeper.getUserToken(SolberioApplication.getInstance());

    @SerializedName("TMCID")
    @Expose
    public String tmcId = SolberioApplication.TMC_ID;

    /** Old-style requests name a business and an interface ("_1_1/CancelOrder"): URL + "train" + that + "/api/". */
    public String getUrl() {
        if (getBusinessType() == null || getInterfaceName() == null) {
            return null;
        }
        String model = getBusinessType() == BusinessEnum.BUSINESS_TRAIN ? URLHelper.TRAIN_MODEL : URLHelper.HOTEL_MODEL;
        return SolberioApplication.URL + model + getInterfaceName() + "/api/";
    }

    public BusinessEnum getBusinessType() {
        return null;
    }

    public String getInterfaceName() {
        return null;
    }

    public boolean isNeedCache() {
        return false;
    }

    public long getCachePeriod() {
        return 0;
    }

    public String getRequestKey() {
        return getClass().getName();
    }
}
