/*
 * Holds the train city list as TrainCityModel entries and adds nothing else to ResponseData.
 */
package com.solberio.android.business.account;

import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.http.ResponseData;

import java.util.ArrayList;

public class GetNewTrainCityListResponse extends ResponseData {
    public ArrayList<TrainCityModel> list;
}
