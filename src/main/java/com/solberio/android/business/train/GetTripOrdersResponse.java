/*
 * Carries the train trip orders, typed as List rather than ArrayList.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;
import java.util.List;

public class GetTripOrdersResponse extends ResponseData {
    public List<TrainTripOrdersDTO> items;
}
