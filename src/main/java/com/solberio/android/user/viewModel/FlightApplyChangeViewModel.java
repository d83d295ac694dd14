package com.solberio.android.user.viewModel;

import android.content.Context;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.business.flight.FlightMModel;
import com.solberio.android.business.flight.GetAPIChangeRuleRequest;
import com.solberio.android.business.flight.GetAPIChangeRuleResponse;
import com.solberio.android.business.flight.SearchChangeFlightRequest;
import com.solberio.android.business.flight.SearchChangeFlightResponse;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.rx.RequestErrorThrowable;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * The flights an order can be changed to (ChangeFlightFragment's data). getFlightList fills
 * flightInfo and posts "getFlightInfoSuccess" on the default Bus, or "getFlightInfoFailed" with
 * errorMessage set (null with an empty flightInfo when the day has no flight).
 */
public class FlightApplyChangeViewModel {

    public String errorMessage;
    public ArrayList<FlightMModel> flightInfo = new ArrayList<>();

    public void getFlightList(SearchChangeFlightRequest request) {
        FlightBussinessHelper.searchChangeFlight(request).subscribe(new Action1<SearchChangeFlightResponse>() {
            @Override
            public void call(SearchChangeFlightResponse response) {
                errorMessage = null;
                flightInfo = response.flights == null ? new ArrayList<FlightMModel>() : response.flights;
                Bus.getDefault().post(flightInfo.isEmpty() ? "getFlightInfoFailed" : "getFlightInfoSuccess");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                errorMessage = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : "获取航班失败";
                flightInfo = new ArrayList<>();
                Bus.getDefault().post("getFlightInfoFailed");
            }
        });
    }

    /** The refund and change rules of the flight's cabin. */
    public Observable<GetAPIChangeRuleResponse> refundInfo(Context context, FlightMModel model) {
        GetAPIChangeRuleRequest request = new GetAPIChangeRuleRequest();
        request.FlightNo = model.FlightNo;
        request.Class = model.Class;
        request.TakeOffTime = model.TakeOffTime;
        return FlightBussinessHelper.getChangeRule(request);
    }
}
