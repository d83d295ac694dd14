/*
 * Carries the trains found by a search, each with its seats.
 */
package com.solberio.android.business.train;

import com.solberio.android.http.ResponseData;
import java.util.ArrayList;

public class SearchTrainResponse extends ResponseData {
    public ArrayList<TrainListModel> trains;
}
