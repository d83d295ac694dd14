package com.solberio.android.hotel.helper;

import com.solberio.android.business.hotel.GetHotelOrdersListResponse;
import com.solberio.android.business.hotel.GetHotelOrdersListRequest;
import com.solberio.android.business.hotel.GetHotelPeripheralRequest;
import com.solberio.android.business.hotel.GetHotelPeripheralResponse;
import com.solberio.android.business.hotel.GetHotelTripOrdersRequest;
import com.solberio.android.business.hotel.GetHotelTripOrdersResponse;
import com.solberio.android.http.RxResult;

import rx.Observable;

/**
 * The hotel server calls in Rx form: each posts its request and fails with a
 * RequestErrorThrowable unless the reply's result is "0".
 */
public class HotelBussinessHelper {

    /** Hotels around a hotel, one page (hotel_1_1/GetHotelPeripheral). */
    public static Observable<GetHotelPeripheralResponse> getHotelAroundList(GetHotelPeripheralRequest request) {
        return RxResult.post(request.getUrl(), request, GetHotelPeripheralResponse.class);
    }

    /** The user's hotel trips, one page (hotel_1_1/GetTripOrders). */
    public static Observable<GetHotelTripOrdersResponse> getTripHotelOrders(GetHotelTripOrdersRequest request) {
        return RxResult.post(request.getUrl(), request, GetHotelTripOrdersResponse.class);
    }

    /** The user's hotel orders, one page (hotel_1_1/GetHotelOrdersList). */
    public static Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
        return RxResult.post(request.getUrl(), request, GetHotelOrdersListResponse.class);
    }
}
