package com.solberio.android.business.train;

import com.solberio.android.http.RequestData;
import java.util.ArrayList;

/** Refund of the chosen passengers of one order (train_1_1/PortionRefundTrain). */
public class PortionRefundRequest extends RequestData {
    public String orderID;
    public ArrayList<TrainOrderPassengerModel> passengers;
}
