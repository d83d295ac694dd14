package com.solberio.android.http;

import com.solberio.android.business.train.AddNewOrderRequest;
import com.solberio.android.business.train.AddNewOrderResponse;
import com.solberio.android.business.train.ApplyChangeOrderRequest;
import com.solberio.android.business.train.ApplyChangeOrderResponse;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderResponse;
import com.solberio.android.business.train.CancelOrderRequest;
import com.solberio.android.business.train.CancelOrderResponse;
import com.solberio.android.business.train.ChangeOrderListRequest;
import com.solberio.android.business.train.ChangeOrderListResponse;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.ConfirmChangeOrderResponse;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.business.train.GetChangeOrderByIdResponse;
import com.solberio.android.business.train.GetNotTravelOrdersRequest;
import com.solberio.android.business.train.GetOrderListRequest;
import com.solberio.android.business.train.GetOrderListResponse;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.business.train.GetTripOrdersRequest;
import com.solberio.android.business.train.GetTripOrdersResponse;
import com.solberio.android.business.train.PartRefundRequest;
import com.solberio.android.business.train.PartRefundResponse;
import com.solberio.android.business.train.PortionRefundRequest;
import com.solberio.android.business.train.PortionRefundResponse;
import com.solberio.android.business.train.RemainingTicketsRequest;
import com.solberio.android.business.train.RemainingTicketsResponse;
import com.solberio.android.business.train.SearchCheciRequest;
import com.solberio.android.business.train.SearchCheciResponse;
import com.solberio.android.business.train.SearchTrainRequest;
import com.solberio.android.business.train.SearchTrainResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/** 火车、高铁服务 */
public interface TrainService {

    /** 查询车次 */
    String API_Train_SEARCH = "train_1_1/SearchCheci/api";
    /** 添加订单 */
    String API_Train_ADDNEWORDER = "train_1_1/AddNewOrder/api";
    /** 取消订单 */
    String API_TRAIN_CANCELORDER = "train_1_1/CancelOrder/api";
    /** 查询订单 */
    String API_TRAIN_GETORDERS = "train_1_1/GetOrders/api";
    /** 未出行的订单 */
    String API_TRAIN_NOTRAVELORDER = "train_1_1/GetNotTravelOrders/api";
    /** 部分退款 */
    String API_TRAIN_PARTREFUND = "train_1_1/PartRefund/api";
    /** 退款 */
    String API_TRAIN_PORTIONREFUND = "train_1_1/PortionRefundTrain/api";
    /** 查询车次余票 */
    String API_TRAIN_SEARCH_REMAINING_TICKETS = "train_1_1/SearchRemainingTickets/api";
    /** 获取车次列表 */
    String API_TRAIN_GET_TRAIN_LIST = "train_1_1/GetTrainList/api";


    /** 获取行程单 */
    String API_TRAIN_GET_TRIP_ORDERS = "train_1_1/GetTripOrders/api";
    /** 取消退单 */
    String API_TRAIN_CANCEL_CHANGE_ORDERS = "train_1_2/CancelChangeOrder/api";
    /** 改签退单列表 */
    String API_TRAIN_CHANGE_ORDERS_LIST = "train_1_2/ChangeOrderList/api";
    /** 申请改签退单 */
    String API_TRAIN_APPLE_CHANGE_ORDERS = "train_1_2/ApplyChangeOrder/api";
    /** 确认改签 */
    String API_TRAIN_CONFIRM_CHANGE_ORDERS = "train_1_2/ConfimChangeOrder/api";
    /** 将原订单号/退款单号查询退款单详情 */
    String API_TRAIN_GET_CHANGE_ORDERS_ID = "train_1_2/GetChangeOrderByChangeOrderId/api";
    /** 订单列表接口 */
    String API_TRAIN_GET_ORDER_LIST = "train_1_1/GetOrdersList/api";

    /**
     * 车次查询
     */
    @Multipart
    @POST(API_Train_SEARCH)
    Observable<SearchCheciResponse> searchCheci(@Part("Json") SearchCheciRequest request);

    /**
     * 购票
     */
    @Multipart
    @POST(API_Train_ADDNEWORDER)
    Observable<AddNewOrderResponse> submitOrder(@Part("Json") AddNewOrderRequest request);


    /**
     * 取消订单
     */
    @Multipart
    @POST(API_TRAIN_CANCELORDER)
    Observable<CancelOrderResponse> cancelOrder(@Part("Json") CancelOrderRequest request);


    /**
     * 查询订单
     */
    @Multipart
    @POST(API_TRAIN_GETORDERS)
    Observable<GetTrainOrdersResponse> queryTrainOrders(@Part("Json") GetTrainOrdersRequest request);

    /**
     * 未出行的订单
     */
    @Multipart
    @POST(API_TRAIN_NOTRAVELORDER)
    Observable<GetTrainOrdersResponse> queryNotTravelOrders(@Part("Json") GetNotTravelOrdersRequest request);

    /**
     * 退款
     */
    @Multipart
    @POST(API_TRAIN_PORTIONREFUND)
    Observable<PortionRefundResponse> submitPortionRefund(@Part("Json") PortionRefundRequest request);


    /**
     * 部分退款
     */
    @Multipart
    @POST(API_TRAIN_PARTREFUND)
    Observable<PartRefundResponse> submitPartRefund(@Part("Json") PartRefundRequest request);

    /**
     * 查询车次余票
     */
    @Multipart
    @POST(API_TRAIN_SEARCH_REMAINING_TICKETS)
    Observable<RemainingTicketsResponse> queryTrainRemainingTickets(@Part("Json") RemainingTicketsRequest request);

    /**
     * 车次列表查询
     */
    @Multipart
    @POST(API_TRAIN_GET_TRAIN_LIST)
    Observable<SearchTrainResponse> queryTrainList(@Part("Json") SearchTrainRequest request);

    //获取行程单
    @Multipart
    @POST(API_TRAIN_GET_TRIP_ORDERS)
    Observable<GetTripOrdersResponse> getTripOrders(@Part("Json") GetTripOrdersRequest request);

    // 取消退单
    @Multipart
    @POST(API_TRAIN_CANCEL_CHANGE_ORDERS)
    Observable<CancelChangeOrderResponse> cancelChangeOrder(@Part("Json") CancelChangeOrderRequest request);

    //改签列表
    @Multipart
    @POST(API_TRAIN_CHANGE_ORDERS_LIST)
    Observable<ChangeOrderListResponse> changeOrderList(@Part("Json") ChangeOrderListRequest request);

    //申请改签退单接口
    @Multipart
    @POST(API_TRAIN_APPLE_CHANGE_ORDERS)
    Observable<ApplyChangeOrderResponse> applyChangeOrder(@Part("Json") ApplyChangeOrderRequest requeset);

    //确认改签
    @Multipart
    @POST(API_TRAIN_CONFIRM_CHANGE_ORDERS)
    Observable<ConfirmChangeOrderResponse> confirmChangeOrder(@Part("Json") ConfirmChangeOrderRequest request);

    //将原订单号/退款单号查询退款单详情
    @Multipart
    @POST(API_TRAIN_GET_CHANGE_ORDERS_ID)
    Observable<GetChangeOrderByIdResponse> getChangeOrderByChangeOrderId(@Part("Json") GetChangeOrderByIdRequest request);

    //订单列表接口
    @Multipart
    @POST(API_TRAIN_GET_ORDER_LIST)
    Observable<GetOrderListResponse> getOrderList(@Part("Json") GetOrderListRequest request);

}
