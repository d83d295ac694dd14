/*
 * Collects a user's upcoming trip orders into ScheduleItemViewModel rows and hands them to a
 * listener. loadAlertOrders resets the shared state and runs one combined trip query, whose groups
 * are sorted by key and mapped per order kind to an orderType code (2 header, 3 flight, 4 hotel, 5
 * train, 6 taxi, 7 parking). The per-source queries for trains, hotels, flights and taxis instead
 * feed addOrderData, which counts replies under a lock on travelData. It fires the success
 * listener after five replies, or the error listener once five failures are counted. Each
 * per-source query falls back to its last in-memory cached response when the request fails.
 */
package com.solberio.android.fragment;

import android.content.Context;

import com.solberio.android.alipay.Base64;
import com.solberio.android.alipay.MD5;
import com.solberio.android.business.account.DicTrip;
import com.solberio.android.business.account.NewGetTripOrdersListRequest;
import com.solberio.android.business.account.NewGetTripOrdersListResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.TravelTimeModel;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.GetFlightOrderListRequest;
import com.solberio.android.business.flight.GetFlightOrderListResponse;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.hotel.GetHotelTripOrdersRequest;
import com.solberio.android.business.hotel.GetHotelTripOrdersResponse;
import com.solberio.android.business.hotel.TravelHotelItemModel;
import com.solberio.android.business.taxi.OrderListRequest;
import com.solberio.android.business.taxi.OrderNewListResponse;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.train.GetTripOrdersRequest;
import com.solberio.android.business.train.GetTripOrdersResponse;
import com.solberio.android.business.train.TrainTripOrdersDTO;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.hotel.helper.HotelBussinessHelper;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * The instance is stateful: travelData, the counters and taxiModel belong to one round, and
 * loadAlertOrders clears all of them, so a round still in progress loses its counts if a new load
 * starts.
 */
public class TravelFragmentViewModel {
    private Context context;
    public PublishSubject<ArrayList<ScheduleItemViewModel>> observable;
    /**
     * Rows are appended here by every reply, and this same list object is passed to the success
     * listener, so a later loadAlertOrders clears the list the listener received.
     */
    ArrayList<ScheduleItemViewModel> travelData;
    /**
     * Read once from the cache at construction; loadAlertOrders does nothing while it is null, and
     * getFlightNotPayOrders reads its uid and corpID directly.
     */
    public UserInfoResponse userInfo;

    /**
     * addOrderData completes a round when this reaches five, then sets it back to zero.
     */
    private int callBackCount;// 从远程接口返回次数。
    private int callBackError;// 远程接口出错次数。
    /**
     * Passed to the success listener and reset to empty after each completed round.
     */
    private String taxiNowNoPayId = "";//滴滴当前订单的编号
    private Throwable errorThrowable;

    /**
     * True while one to four of the replies counted so far carried an error; passed to the success
     * listener.
     */
    private boolean isOneError = false;

    OnClickFinishedListener onClickFinishedListener;
    OnClickFinishedErrorListener onClickFinishedErrorListener;

    /**
     * The taxi order whose OrderType is not 2, kept aside by taxiDate and, when a round completes,
     * either placed first in travelData or reduced to its recorded id.
     */
    private ScheduleItemViewModel taxiModel;

    public ResultModel parkResultModel;

    /**
     * Only prepares empty state; no query runs until loadAlertOrders or getTaxiOrder is called.
     */
    public TravelFragmentViewModel(Context context) {
        this.context = context;

        observable = PublishSubject.create();

        travelData = new ArrayList<>();

        userInfo = CacheManager.getInstance().getUserInfo(context);

        callBackCount = 0;
    }

    // 加载出行数据
    public void loadAlertOrders() {
        // Without a cached user nothing is reset or requested, so neither listener is called.
        if (userInfo != null) {
            // Every piece of round state is reset so that rows, error counts and the stored taxi
            // order from an earlier load do not carry into this one.
            travelData.clear();
            isOneError = false;
            errorThrowable = null;
            taxiModel = null;
            callBackCount = 0;
            callBackError = 0;

            getNewGetTripOrdersList();
        }
    }

    //获取出行接口。
    private void getNewGetTripOrdersList() {
        // Rereads the user through the application context instead of using the userInfo field; a
        // null mobile number is sent as an empty string.
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfoResponse != null) {
            NewGetTripOrdersListRequest request = new NewGetTripOrdersListRequest();
            request.PageNumber = 1;
            request.PageSize = 50;
            request.carCustomerPhone = userInfoResponse.mobile == null ? "" : userInfoResponse.mobile;
            request.carOrderStatus = 2;

            // This combined query bypasses addOrderData: its success builds travelData itself and
            // calls the success listener with no error flag and an empty taxi id, and its failure
            // goes straight to the error listener.
            CommonBusinessHelper.getTripOrdersList(request).subscribe(new Action1<NewGetTripOrdersListResponse>() {
                @Override
                public void call(NewGetTripOrdersListResponse newGetTripOrdersListResponse) {

                    // Copying into this TreeMap orders the groups by plain String comparison of
                    // their keys, which matches chronological order only when every key uses the
                    // same fixed-width date format.
                    Map<String, ArrayList<DicTrip>> dicTrips = new TreeMap<String, ArrayList<DicTrip>>(new Comparator<String>() {
                        @Override
                        public int compare(String date1, String date2) {
                            // 按日期升序
                            return date1.compareTo(date2);
                        }
                    });
                    dicTrips.putAll(newGetTripOrdersListResponse.dicTrip);

                    Set<String> keySet = dicTrips.keySet();
                    for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
                        String itemString = iter.next();
                        ArrayList<DicTrip> arrayTrips = dicTrips.get(itemString);

                        TravelTimeModel travelTimeModel = new TravelTimeModel();
                        travelTimeModel.time = itemString;

                        // Each group starts with a header row of orderType 2 carrying the key as
                        // its time, followed by that group's orders in response order.
                        ScheduleItemViewModel timeViewModel = new ScheduleItemViewModel();
                        timeViewModel.timeModel = travelTimeModel;
                        timeViewModel.orderType = 2;
                        travelData.add(timeViewModel);

                        // Type picks which response field is mapped and the resulting orderType:
                        // Train 5, Flight 3, Car 6, Hotel 4; any other Type adds no row.
                        for (DicTrip dicTrip : arrayTrips) {
                            if ("Train".equals(dicTrip.Type)) {
                                travelData.add(processTravelTrain(dicTrip.trainResponse));
                            } else if ("Flight".equals(dicTrip.Type)) {
                                travelData.add(processFlightOrder(dicTrip.fltResponse));
                            } else if ("Car".equals(dicTrip.Type)) {
                                travelData.add(processTaxiOrder(dicTrip.carResponse));
                            } else if ("Hotel".equals(dicTrip.Type)) {
                                travelData.add(processHotelOrders(dicTrip.hotelResponse));
                            }
                        }
                    }

                    // The listener is called without a null check, so setOnClickFinishedListener
                    // must have run before the load.
                    onClickFinishedListener.setOnClickFinishedListener(travelData, false, "");

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                    onClickFinishedErrorListener.setOnClickFinishedErrorListener(throwable);

                }
            });
        }
    }

    /**
     * Fills the display fields of the given order in place from its first flight segment and wraps
     * it as a flight row; unlike getFlightOrder it applies no payment or countdown filtering.
     */
    private ScheduleItemViewModel processFlightOrder(FlightOrderModel item) {
        OrderFlightModel flightModel = item.flights.get(0);

        item.duration = duration(flightModel.dateTakeOffTime, flightModel.dateArrivalTime);
        item.airLineName = flightModel.airLineName;
        item.dAirPortName = flightModel.dPortName;
        item.aAirPortName = flightModel.aPortName;
        // takeOffTime and arriveTime must hold a date and a time separated by a space; the part
        // before it becomes the date field and the part after it the time field, and a value with
        // no space throws ArrayIndexOutOfBoundsException.
        String[] takeOffTimes = flightModel.takeOffTime.split(" ");
        item.takeOffDate = takeOffTimes[0];
        item.takeOffTime = takeOffTimes[1];
        String[] arriveTimes = flightModel.arriveTime.split(" ");
        item.arriveDate = arriveTimes[0];
        item.arriveTime = arriveTimes[1];

        ScheduleItemViewModel flightViewModel = new ScheduleItemViewModel();
        flightViewModel.flightOrderModel = item;
        flightViewModel.orderType = 3;
        // Date and time are joined again with one space as the row's takeOffTime.
        flightViewModel.takeOffTime = item.takeOffDate + ' ' + item.takeOffTime;

        return flightViewModel;
    }

    /**
     * Maps flight orders to rows and reports them to addOrderData as a single reply, even when
     * every order is filtered out, so the reply count still advances.
     */
    private void getFlightOrder(ArrayList<FlightOrderModel> orderLists, Throwable throwable) {
        ArrayList<ScheduleItemViewModel> lists = new ArrayList<>();

        for (FlightOrderModel flightOrder : orderLists) {
            // Type code 1 marks a flight in the pending payment lookup; trains use 3 and hotels 2.
            RealmHelper realmHelper = new RealmHelper(context);
            boolean isExistPending = realmHelper.isHasAliOrderPend(flightOrder.id, 1);
            // An order awaiting payment ("待支付") is dropped when a local pending payment record
            // exists for it.
            if (flightOrder.statusStr.equals("待支付") && isExistPending) {
                continue;
            }

            // 进行时间处理--根据status进行时间处理
            OrderFlightModel flightModel = flightOrder.flights.get(0);
            // For unpaid orders a missing adtk drops the order, because no countdown can be
            // computed.
            if (flightOrder.statusStr.equals("待支付")) {
                if (flightModel.adtk == null) {
                    continue;
                }

                // adtk holds a millisecond timestamp between parentheses, and countDown is that
                // deadline minus now. Example: a deadline 90,000 ms after the current time gives
                // countDown 90000 and the order stays; a deadline already passed gives zero or
                // less and the order is dropped.
                String dateAdtk = flightModel.adtk.substring(flightModel.adtk.indexOf("(") + 1,
                        flightModel.adtk.indexOf(")"));
                long dateAdtkLong = Long.parseLong(dateAdtk);
                long timeDuration = dateAdtkLong - System.currentTimeMillis();
                flightOrder.countDown = timeDuration;

                if (flightOrder.countDown <= 0) {
                    continue;
                }
            }

            // Same field mapping as processFlightOrder, applied only to orders that passed the
            // filters above.
            flightOrder.duration = duration(flightModel.dateTakeOffTime, flightModel.dateArrivalTime);
            flightOrder.airLineName = flightModel.airLineName;
            flightOrder.dAirPortName = flightModel.dPortName;
            flightOrder.aAirPortName = flightModel.aPortName;
            String[] takeOffTimes = flightModel.takeOffTime.split(" ");
            flightOrder.takeOffDate = takeOffTimes[0];
            flightOrder.takeOffTime = takeOffTimes[1];
            String[] arriveTimes = flightModel.arriveTime.split(" ");
            flightOrder.arriveDate = arriveTimes[0];
            flightOrder.arriveTime = arriveTimes[1];

            ScheduleItemViewModel flightViewModel = new ScheduleItemViewModel();
            flightViewModel.flightOrderModel = flightOrder;
            flightViewModel.orderType = 3;
            flightViewModel.takeOffTime = flightOrder.takeOffDate + ' ' + flightOrder.takeOffTime;
            lists.add(flightViewModel);
        }
        addOrderData(lists, throwable);
    }

    /**
     * Gives the flight length in whole minutes from the millisecond numbers inside the parentheses
     * of both values. Example: 1,000,000 and 6,400,000 differ by 5,400,000 ms, giving 90 minutes
     * for DateUtils.zeroGoneConvertDuration. The int cast applies before the division, so a
     * difference above Integer.MAX_VALUE ms, about 24.8 days, wraps.
     */
    private String duration(String takeOffTime, String arriveTime) {
        String dateTakekOffDate = takeOffTime.substring(takeOffTime.indexOf("(") + 1,
                takeOffTime.indexOf(")"));
        long longStartDate = Long.parseLong(dateTakekOffDate);
        String dateArriverTime = arriveTime.substring(arriveTime.indexOf("(") + 1,
                arriveTime.indexOf(")"));
        long longArriverDate = Long.parseLong(dateArriverTime);
        long durationLong = longArriverDate - longStartDate;
        return DateUtils.zeroGoneConvertDuration((int) durationLong / 60000);
    }

    //获取火车出行单
    private void getTrainTripList() {
        // Requests only page 1 with up to 50 train orders.
        GetTripOrdersRequest request = new GetTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        TrainBusinessHelper.getTripOrders(request).subscribe(new Action1<GetTripOrdersResponse>() {
            @Override
            public void call(GetTripOrdersResponse getTripOrdersResponse) {
                // The fresh response is processed first, then cached by class name for the error
                // path to reuse.
                processTravelTrainOrders(getTripOrdersResponse.items, null);
                CacheManager.getInstance().putBeanToMemoryCache(getTripOrdersResponse.getClass().getName(), getTripOrdersResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the last cached response is used if one exists; the throwable is
                // still passed on, so addOrderData counts the error while stale rows are shown.
                GetTripOrdersResponse getTripOrdersResponse = (GetTripOrdersResponse) CacheManager.getInstance().getResponseFromMemoryCache(GetTripOrdersResponse.class.getName());
                if (getTripOrdersResponse == null) {
                    addOrderData(null, throwable);
                } else {
                    processTravelTrainOrders(getTripOrdersResponse.items, throwable);
                }
            }
        });
    }

    /**
     * Wraps a hotel order as a row of orderType 4 whose time is comeDateStr, without the pending
     * payment check used in getHotelTripList.
     */
    private ScheduleItemViewModel processHotelOrders(TravelHotelItemModel model) {
        ScheduleItemViewModel hotelViewModel = new ScheduleItemViewModel();
        hotelViewModel.orderType = 4;
        hotelViewModel.travelHotelItemModel = model;
        hotelViewModel.takeOffTime = model.comeDateStr;

        return hotelViewModel;
    }

    /**
     * Copies a train order into a TravelTrainItemViewModel with a computed duration and wraps it
     * as a row of orderType 5; no payment filtering is applied here.
     */
    private ScheduleItemViewModel processTravelTrain(TrainTripOrdersDTO trainDTO) {
        ScheduleItemViewModel trainViewModel = new ScheduleItemViewModel();
        trainViewModel.orderType = 5;
        TravelTrainItemViewModel model = new TravelTrainItemViewModel();
        model.id = trainDTO.id;
        model.trainType = trainDTO.trainType;
        model.trainNumber = trainDTO.trainNumber;
        model.fromStation = trainDTO.fromStation;
        model.departTime = trainDTO.departTime;
        model.duration = trainDuration(trainDTO);
        model.toStation = trainDTO.toStation;
        model.arriveTime = trainDTO.arriveTime;
        model.passengers = trainDTO.passengers;
        model.statusStr = trainDTO.statusStr;
        trainViewModel.takeOffTime = trainDTO.departDateStr;
        trainViewModel.travelTrainOrderItemModel = model;

        return trainViewModel;
    }

    /**
     * Filters and maps train orders the same way as processTravelTrain, then reports all of them
     * to addOrderData as one reply, even an empty one.
     */
    private void processTravelTrainOrders(List<TrainTripOrdersDTO> trainDTOLists, Throwable t) {
        ArrayList<ScheduleItemViewModel> lists = new ArrayList<>();
        RealmHelper realmHelper = new RealmHelper(context);
        for (TrainTripOrdersDTO trainDTO : trainDTOLists) {
            // The pending lookup runs for every order, but only orders awaiting payment are
            // skipped when a record exists; type code 3 marks trains.
            boolean isExistPending = realmHelper.isHasAliOrderPend(trainDTO.id, 3);
            if (trainDTO.statusStr.equals("待支付") && isExistPending) {
                continue;
            }

            ScheduleItemViewModel trainViewModel = new ScheduleItemViewModel();
            trainViewModel.orderType = 5;
            TravelTrainItemViewModel model = new TravelTrainItemViewModel();
            model.id = trainDTO.id;
            model.trainType = trainDTO.trainType;
            model.trainNumber = trainDTO.trainNumber;
            model.fromStation = trainDTO.fromStation;
            model.departTime = trainDTO.departTime;
            model.duration = trainDuration(trainDTO);
            model.toStation = trainDTO.toStation;
            model.arriveTime = trainDTO.arriveTime;
            model.passengers = trainDTO.passengers;
            model.statusStr = trainDTO.statusStr;
            trainViewModel.takeOffTime = trainDTO.departDateStr;
            trainViewModel.travelTrainOrderItemModel = model;
            lists.add(trainViewModel);
        }

        addOrderData(lists, t);
    }

    /**
     * Builds "date time:00" strings from the first ten characters of each date string plus the
     * time with seconds appended, so both date strings must begin with a ten-character date. The
     * two DateUtils values are subtracted and divided by 60000 as milliseconds. Example: departure
     * 08:30 and arrival 11:00 on the same date, 9,000,000 ms apart, give 150 minutes.
     */
    private String trainDuration(TrainTripOrdersDTO trainDTO) {
        DateTime dateDepartTime = new DateTime(trainDTO.departDateStr.substring
                (0, 10) + " " + trainDTO.departTime + ":00"); //出发时间
        DateTime dateArriveTime = new DateTime(trainDTO.arriveDateStr.substring
                (0, 10) + " " + trainDTO.arriveTime + ":00"); //到达时间

        long departTime = DateUtils.getDateTimeFromLong(dateDepartTime);
        long arriveTime = DateUtils.getDateTimeFromLong(dateArriveTime);
        long durationLong = arriveTime - departTime;
        return DateUtils.zeroGoneConvertDuration((int) durationLong / 60000);
    }

    //获取酒店出行单
    private void getHotelTripList() {
        // Requests only page 1 with up to 50 hotel orders.
        GetHotelTripOrdersRequest request = new GetHotelTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        HotelBussinessHelper.getTripHotelOrders(request).subscribe(new Action1<GetHotelTripOrdersResponse>() {
            @Override
            public void call(GetHotelTripOrdersResponse response) {
                // Unlike the train query, the response is cached before processing.
                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                RealmHelper realmHelper = new RealmHelper(context);
                ArrayList<ScheduleItemViewModel> lists = new ArrayList<ScheduleItemViewModel>();
                for (TravelHotelItemModel item : response.items) {
                    // Only orders with status 6 are checked against local pending payment records,
                    // using type code 2 and serialId; a match drops the order.
                    if (item.status == 6) {
                        boolean isExistPending = realmHelper.isHasAliOrderPend(item.serialId, 2);
                        if (isExistPending) {
                            continue;
                        }
                    }

                    ScheduleItemViewModel hotelViewModel = new ScheduleItemViewModel();
                    hotelViewModel.orderType = 4;
                    hotelViewModel.travelHotelItemModel = item;
                    hotelViewModel.takeOffTime = item.comeDateStr;
                    lists.add(hotelViewModel);
                }

                // One reply with no error, even when every order was filtered out.
                addOrderData(lists, null);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The fallback repeats the same filtering on the cached response and passes the
                // throwable, so the failure is still counted.
                GetHotelTripOrdersResponse response = (GetHotelTripOrdersResponse) CacheManager.getInstance().getResponseFromMemoryCache(GetHotelTripOrdersResponse.class.getName());
                if (response == null) {
                    addOrderData(null, throwable);
                } else {
                    RealmHelper realmHelper = new RealmHelper(context);
                    ArrayList<ScheduleItemViewModel> lists = new ArrayList<ScheduleItemViewModel>();
                    for (TravelHotelItemModel item : response.items) {
                        if (item.status == 6) {
                            boolean isExistPending = realmHelper.isHasAliOrderPend(item.serialId, 2);
                            if (isExistPending) {
                                continue;
                            }
                        }
                        ScheduleItemViewModel hotelViewModel = new ScheduleItemViewModel();
                        hotelViewModel.orderType = 4;
                        hotelViewModel.travelHotelItemModel = item;
                        hotelViewModel.takeOffTime = item.comeDateStr;
                        lists.add(hotelViewModel);
                    }

                    addOrderData(lists, throwable);
                }
            }
        });
    }

    //出行单赋值
    private void addOrderData(ArrayList<ScheduleItemViewModel> lists, Throwable t) {
        // The lock on travelData serializes replies arriving from different callbacks, keeping the
        // counters and the list consistent; every call counts as one reply of a five-reply round.
        synchronized (travelData) {
            if (t != null) {
                callBackError++;
            }

            // Five counted failures end the round through the error listener: this reply's rows
            // are not added and callBackCount is left unchanged. Example: if all five replies
            // fail, the first four raise callBackCount to 4 and the fifth fires the error
            // listener.
            if (callBackError == 5) {
                onClickFinishedErrorListener.setOnClickFinishedErrorListener(t);
                callBackError = 0;
            } else {

                // Recomputed from the running total on every reply, so at the fifth reply it
                // reflects all earlier failures. Example: errors on replies 2 and 4 leave it true
                // when reply 5 completes the round.
                if (callBackError > 0 && callBackError < 5) {
                    isOneError = true;
                } else {
                    isOneError = false;
                }

                callBackCount++;
                // A null list stands for a reply with no rows; it still counts toward the five.
                if (lists != null) {
                    travelData.addAll(lists);
                }

                if (callBackCount == 5) {
                    // taxiModel is not cleared here; it keeps its value until loadAlertOrders
                    // resets it.
                    if (taxiModel != null) {// 当前滴滴订单放在列表首位，状态为43时只记录编号。
                        if (taxiModel.taxiOrderNewModel.OrderStatus != 43) {
                            travelData.add(0, taxiModel);
                        } else {
                            taxiNowNoPayId = taxiModel.taxiOrderNewModel.OrderId;
                        }
                    }

                    // The listener receives the live travelData list; afterwards the counters, the
                    // error flag and the taxi id are reset for the next round.
                    onClickFinishedListener.setOnClickFinishedListener(travelData, isOneError, taxiNowNoPayId);
                    callBackCount = 0;
                    callBackError = 0;
                    isOneError = false;
                    taxiNowNoPayId = "";
                }
            }

        }
    }

    /**
     * Must be set before any query runs, because the callbacks call this listener without a null
     * check.
     */
    public void setOnClickFinishedListener(OnClickFinishedListener listener) {
        this.onClickFinishedListener = listener;
    }

    /**
     * Receives the rows, whether one to four replies failed, and either the id of a taxi order
     * with status 43 or an empty string.
     */
    public interface OnClickFinishedListener {
        void setOnClickFinishedListener(ArrayList<ScheduleItemViewModel> lists, boolean isOneError, String taxiNowNoPayId);
    }

    /**
     * Must also be set beforehand; the combined query and addOrderData both call it unchecked.
     */
    public void setOnClickFinishedErrorListener(OnClickFinishedErrorListener listener) {
        this.onClickFinishedErrorListener = listener;
    }

    /**
     * Receives the combined query's failure or the error that brought the count to five.
     */
    public interface OnClickFinishedErrorListener {
        void setOnClickFinishedErrorListener(Throwable t);
    }

    //机票未出行的远程接口查询机票未待支付机票列表
    private void getFlightNotPayOrders() {
        // Uses the userInfo field captured at construction, unlike getFlightOrderList which
        // rereads the cache; asks for status "1" with isNotTravel false, page 1, up to 10 orders.
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 10;
        request.status = "1";
        request.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                                                                       @Override
                                                                       public void call(GetFlightOrderListResponse response) {

                                                                           // A literal key keeps this entry apart from the one
                                                                           // getFlightOrderList stores for the same response
                                                                           // class under the class name.
                                                                           CacheManager.getInstance().putBeanToMemoryCache("getFlightNotPayOrders", response);

                                                                           // An empty result still counts as one reply with no
                                                                           // error.
                                                                           if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                                                                               addOrderData(null, null);
                                                                           } else {
                                                                               getFlightOrder(response.orderData.orderLists, null);
                                                                           }
                                                                       }
                                                                   },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        GetFlightOrderListResponse response = (GetFlightOrderListResponse) CacheManager.getInstance().getResponseFromMemoryCache("getFlightNotPayOrders");

                        if (response == null) {
                            addOrderData(null, throwable);
                        } else {
                            // A cached but empty response reports null as the error, so this
                            // failure is not added to callBackError.
                            if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                                addOrderData(null, null);
                            } else {
                                getFlightOrder(response.orderData.orderLists, throwable);
                            }
                        }
                    }
                });
    }

    //处理停车的订单数据
    private void processEParkOrder(ResultModel item, int position, Throwable t) {
        // A null item counts as an empty reply with no error, even when a position is given.
        if (item == null || "".equals(item)) {
            addOrderData(null, null);
        } else {
            ArrayList<ScheduleItemViewModel> parkingList = new ArrayList<>();

            ScheduleItemViewModel parkingViewModel = new ScheduleItemViewModel();
            parkingViewModel.resultModel = item;
            parkingViewModel.orderType = 7;
            // Statuses 12, 120, 13, 14 and 15 take parkedAppointment as the row time; any other
            // status takes takeCarAppointment.
            if (item.orderDetail.statusCode == 12 || item.orderDetail.statusCode == 120 || item.orderDetail.statusCode == 13 || item.orderDetail.statusCode == 14
                    || item.orderDetail.statusCode == 15) {
                parkingViewModel.takeOffTime = item.orderDetail.parkedAppointment;
            } else {
                parkingViewModel.takeOffTime = item.orderDetail.takeCarAppointment;
            }

            // With a position the row replaces that entry of travelData directly, outside the
            // lock, with no reply counted and no listener called; with -1 it goes through
            // addOrderData as a normal reply.
            if (position != -1) {
                travelData.set(position, parkingViewModel); //接口数据成功将对应位置的数据放进去
            } else {
                parkingList.add(parkingViewModel);
                addOrderData(parkingList, t);
            }
        }
    }

    //查询滴滴订单
    public void getTaxiOrder() {
        // Queries taxi orders with pay status 2 and passes them to taxiDate; loadAlertOrders does
        // not call it, yet its reply counts toward the same five-reply round through addOrderData.
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(context
                .getApplicationContext());
        if (userInfoResponse != null) {
            //拼接签名原文
            String sig = URLHelper.TAXI_SERCRET
                    + "&appkey=solberio&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone="
                    + userInfoResponse.mobile;

            // The signed text is the URLHelper constant followed by the same parameter values set
            // on this request, keys in alphabetical order, so a change to any request field must
            // be mirrored in that text.
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfoResponse.mobile;
            request.orderPayStatus = 2;
            request.pageIndex = 1;
            request.pageSize = 50;
            // sig is the result of MD5.a over the text's bytes in the default charset, with that
            // result's bytes then Base64-encoded.
            request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
            TaxiBusinessHelper.queryTaxiOrderNewList(request).subscribe(new Action1<OrderNewListResponse>() {
                @Override
                public void call(OrderNewListResponse orderNewListResponse) {
                    // Cached by class name before processing so the error path below can reuse it.
                    CacheManager.getInstance().putBeanToMemoryCache(orderNewListResponse.getClass().getName(), orderNewListResponse);
                    taxiDate(orderNewListResponse, null);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    OrderNewListResponse orderNewListResponse = (OrderNewListResponse) CacheManager
                            .getInstance().getResponseFromMemoryCache(OrderNewListResponse.class.getName());
                    if (orderNewListResponse == null) {
                        addOrderData(null, throwable);
                    } else {
                        taxiDate(orderNewListResponse, throwable);
                    }
                }
            });
        }
    }

    /**
     * Maps one taxi order to a row of orderType 6. OrderTime holds a millisecond value between
     * parentheses, which DateUtils.getDateFromLong3 turns into the row time; a null OrderTime uses
     * the current time.
     */
    private ScheduleItemViewModel processTaxiOrder(TaxiOrderNewModel taxiOrderNew) {
        ScheduleItemViewModel taxiViewModel = new ScheduleItemViewModel();
        taxiViewModel.taxiOrderNewModel = taxiOrderNew;
        taxiViewModel.orderType = 6;

        if (taxiOrderNew.OrderTime != null) {
            String dateTaxi = taxiOrderNew.OrderTime.substring(taxiOrderNew.OrderTime.indexOf("(") + 1,
                    taxiOrderNew.OrderTime.indexOf(")"));
            long taxiLong = Long.parseLong(dateTaxi);
            taxiViewModel.takeOffTime = DateUtils.getDateFromLong3(taxiLong);
        } else {
            taxiViewModel.takeOffTime = DateUtils.getDateFromLong3(new Date().getTime());
        }

        return taxiViewModel;
    }

    /**
     * Splits taxi orders: those with OrderType 2 become list rows, and any other order is stored
     * in taxiModel, the last such order overwriting earlier ones. taxiModel carries only the order
     * and orderType, no takeOffTime. All list rows go to addOrderData as one reply.
     */
    private void taxiDate(OrderNewListResponse orderNewListResponse, Throwable t) {
        // No items means an empty reply with no error, even when t came from a failed request.
        if (orderNewListResponse.zcOrderListModel.items == null || orderNewListResponse.zcOrderListModel.items.size() == 0) {
            addOrderData(null, null);
        } else {
            ArrayList<ScheduleItemViewModel> taxiList = new ArrayList<>();
            for (TaxiOrderNewModel model : orderNewListResponse.zcOrderListModel.items) {

                ScheduleItemViewModel taxiViewModel = new ScheduleItemViewModel();
                taxiViewModel.taxiOrderNewModel = model;
                taxiViewModel.orderType = 6;

                if (model.OrderTime != null) {
                    String dateTaxi = model.OrderTime.substring(model.OrderTime.indexOf("(") + 1,
                            model.OrderTime.indexOf(")"));
                    long taxiLong = Long.parseLong(dateTaxi);
                    taxiViewModel.takeOffTime = DateUtils.getDateFromLong3(taxiLong);
                } else {
                    taxiViewModel.takeOffTime = DateUtils.getDateFromLong3(new Date().getTime());
                }

                if (model.OrderType == 2) {  //OrderType为2的加入列表，其余作为当前滴滴订单单独保存
                    taxiList.add(taxiViewModel);
                } else {
                    taxiModel = new ScheduleItemViewModel();
                    taxiModel.taxiOrderNewModel = model;
                    taxiModel.orderType = 6;
                }
            }

            addOrderData(taxiList, t);
        }
    }

    //获取机票未完成的订单
    private void getFlightOrderList() {
        // Requests up to 20 orders with isNotTravel true and no status filter; when no user is
        // cached nothing is sent and no reply is counted.
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(context
                .getApplicationContext());
        if (userInfoResponse != null) {
            request.uId = userInfoResponse.uid;
            request.corpId = userInfoResponse.corpID;
            request.pageIndex = 1;
            request.pageCount = 20;
            request.isNotTravel = true;
            FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                                                                           @Override
                                                                           public void call(GetFlightOrderListResponse getFlightOrderListResponse) {
                                                                               CacheManager.getInstance().putBeanToMemoryCache(getFlightOrderListResponse.getClass().getName(), getFlightOrderListResponse);
                                                                               if (getFlightOrderListResponse.orderData == null || getFlightOrderListResponse.orderData.orderLists.size() == 0) {
                                                                                   addOrderData(null, null);
                                                                               } else {
                                                                                   getFlightOrder(getFlightOrderListResponse.orderData.orderLists, null);
                                                                               }
                                                                           }
                                                                       },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            GetFlightOrderListResponse response = (GetFlightOrderListResponse) CacheManager
                                    .getInstance().getResponseFromMemoryCache(GetFlightOrderListResponse.class.getName());

                            if (response == null) {
                                addOrderData(null, throwable);
                            } else {
                                // As in getFlightNotPayOrders, a cached but empty response reports
                                // no error.
                                if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                                    addOrderData(null, null);
                                } else {
                                    getFlightOrder(response.orderData.orderLists, throwable);
                                }

                            }
                        }
                    });
        }
    }

    //停车---固定时间   只修改了UI上的时间。
    public void parkFixTime(String fixTime) {
        // Edits only the first row that carries parking data, and only its order detail; the row's
        // takeOffTime is not recomputed.
        for (int i = 0; i < travelData.size(); i++) {
            if (travelData.get(i).resultModel == null) {
                continue;
            } else {
                // A null takeCarAppointment means the parked time is edited instead. ":00" appends
                // seconds, so fixTime must end in minutes. Example: "10:15" becomes "10:15:00".
                if (travelData.get(i).resultModel.orderDetail.takeCarAppointment == null) {
                    travelData.get(i).resultModel.orderDetail.parkedAppointment = fixTime + ":00";
                } else {
                    travelData.get(i).resultModel.orderDetail.takeCarAppointment = fixTime + ":00";
                }

                break;
            }
        }
    }
}
