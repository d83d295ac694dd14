/*
 * Fetches one change order by its id from "_1_2/GetChangeOrderByChangeOrderId". The overrides mark
 * it as a train request with fixed caching values.
 */
package com.solberio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.http.RequestData;

/**
 * The key here is ChangeOrderId, while ConfirmChangeOrderRequest sends ChangeOrderID; Gson writes
 * each exactly as annotated.
 */
public class GetChangeOrderByIdRequest extends RequestData {
    /**
     * 改签单ID
     */
    @Expose
    @SerializedName("ChangeOrderId")
    public String ChangeOrderId;





    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_TRAIN;
    }

    @Override
    public String getInterfaceName() {
        return "_1_2/GetChangeOrderByChangeOrderId";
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
