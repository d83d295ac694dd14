package com.solberio.android.user.viewModel;

import android.content.Context;

import com.solberio.android.R;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.GetFlightOrderDetailRequest;
import com.solberio.android.business.flight.GetFlightOrderDetailResponse;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.http.RxResult;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;

import rx.Observable;

/**
 * Loads one flight order for FlightOrderDetailActivity (GetFlightOrderDetail) and fills in the
 * fields that the order screens show but the server leaves to the device, from the first flight
 * and the creation time, as the home screen does for its orders.
 */
public class FlightDetailViewModel {

    public Observable<GetFlightOrderDetailResponse> getOrder(String orderId) {
        GetFlightOrderDetailRequest request = new GetFlightOrderDetailRequest();
        request.orderId = orderId;
        return RxResult.post(request.getUrl(), request, GetFlightOrderDetailResponse.class);
    }

    /** Fills orderDate ("yyyy-MM-dd HH:mm"), the take-off and arrival dates and times, airline, airports and class. */
    public static FlightOrderModel prepare(Context context, FlightOrderModel order) {
        OrderFlightModel flight = order.flights.get(0);
        order.airlogoResId = FlightHelper.getAirLineLogoByCode(flight.airLineCode);
        order.airLineName = StringUtils.isEmpty(flight.airLineName) ? FlightHelper.getAirLineName(flight.airLineCode) : flight.airLineName;
        String[] takeOff = flight.takeOffTime.split(" ");
        order.takeOffDate = takeOff[0];
        order.takeOffTime = takeOff.length > 1 ? takeOff[1] : "";
        String[] arrive = flight.arriveTime.split(" ");
        order.arriveDate = arrive[0];
        order.arriveTime = arrive.length > 1 ? arrive[1] : "";
        order.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
        order.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);
        if (order.createTime != null && order.createTime.contains("(")) {
            long time = Long.parseLong(order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")")));
            order.orderDate = DateUtils.getDateFromLong2(time);
        }
        if ("Y".equalsIgnoreCase(flight.flightClass)) {
            order.className = context.getString(R.string.coach_class);
        } else if ("F".equalsIgnoreCase(flight.flightClass)) {
            order.className = context.getString(R.string.first_class_cabin);
        } else if ("C".equalsIgnoreCase(flight.flightClass)) {
            order.className = context.getString(R.string.business_class);
        } else {
            order.className = "";
        }
        return order;
    }
}
