/*
 * Confirms one change order, identified by ChangeOrderID, through the interface path returned
 * below. The overrides tag it as a train request with fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

public class ConfirmChangeOrderRequest extends RequestData {
    /**
     * 改签单ID
     */
    @Expose
    @SerializedName("ChangeOrderID")
    public String ChangeOrderID;





    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        // Uses the _1_2 prefix shared by the change-order requests.
        return "_1_2/ConfimChangeOrder";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
