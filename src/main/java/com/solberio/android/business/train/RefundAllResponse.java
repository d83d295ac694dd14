/*
 * Train refund reply that adds no fields; clearData does nothing.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;

/**
 * 退票回复
 */
public class RefundAllResponse extends ResponseData {

    @Override
    public void clearData() {

    }
}
