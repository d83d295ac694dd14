/*
 * Types the CancelChangeOrder reply and adds no fields to ResponseData.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;

public class CancelChangeOrderResponse extends ResponseData {
}
