/*
 * Carries one page of train order items as a list.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class GetTrainOrdersResponse extends ResponseData {
    public ArrayList<TrainOrderItemModel> items;
}
