package com.solberio.android.user.viewModel;

import com.solberio.android.business.train.PortionRefundRequest;
import com.solberio.android.business.train.PortionRefundResponse;
import com.solberio.android.business.train.TrainOrderPassengerModel;
import com.solberio.android.train.help.TrainBusinessHelper;

import java.util.ArrayList;

import rx.Observable;

/**
 * The train order detail's requests that take more than one line.
 */
public class TrainDetailViewModel {

    /** Refunds the chosen passengers' tickets; they all belong to one order (their orderID). */
    public Observable<PortionRefundResponse> portionRefundTicketOrder(ArrayList<TrainOrderPassengerModel> passengers) {
        PortionRefundRequest request = new PortionRefundRequest();
        request.orderID = passengers.isEmpty() ? null : passengers.get(0).orderID;
        request.passengers = passengers;
        return TrainBusinessHelper.submitPortionRefund(request);
    }
}
