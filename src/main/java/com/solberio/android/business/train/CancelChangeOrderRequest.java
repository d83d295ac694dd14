/*
 * Asks "_1_2/CancelChangeOrder" to cancel one change order, identified by its id. The overrides
 * tag it as a train request with fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * The field is named OrderId but is sent under the key changeorderid, so it takes a change-order
 * id rather than a trip order id.
 */
public class CancelChangeOrderRequest extends RequestData {

    /**
     * 改签订单OrderId
     */
    @Expose
    @SerializedName("changeorderid")
    public String OrderId;








    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/CancelChangeOrder";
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
