/*
 * Shows the cached user's recent travel orders (flight, hotel, train, taxi, park) in one
 * swipe-to-refresh list and lets the user open, pay for or call about each. onCreate binds the
 * views and calls onRefresh, which clears state and runs getRecentOrderList. Its response is
 * mapped row by row into the shared data list through SortOrderModel, and startLoadData then
 * builds a RecentOrderAdapter over that list and dispatches its taps. Per-type loaders fill
 * separate lists and count completions in REQUEST_NUM, and fliterData merges those lists newest
 * first within three months. RequestErrorThrowable failures go to showErrorView, whose stored
 * retry task resets subscriptions, lists and counter before loading again.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.alipay.MD5;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.account.NewGetAllOrderModel;
import com.solberio.android.business.account.NewGetAllOrdersListRequest;
import com.solberio.android.business.account.NewGetAllOrdersListResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.epark.FindModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderShortModel;
import com.solberio.android.business.flight.GetFlightOrderListRequest;
import com.solberio.android.business.flight.GetFlightOrderShortListResponse;
import com.solberio.android.business.hotel.GetHotelOrdersListRequest;
import com.solberio.android.business.hotel.GetHotelOrdersListResponse;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.business.hotel.HotelOrdersListModel;
import com.solberio.android.business.taxi.OrderListRequest;
import com.solberio.android.business.taxi.OrderNewListResponse;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.train.GetOrderListRequest;
import com.solberio.android.business.train.GetOrderListResponse;
import com.solberio.android.business.train.TrainOrderListItemModel;
import com.solberio.android.business.train.TrainOrderTicketModel;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.helper.CommonHelper;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.IndexActivity;
import com.solberio.android.hotel.helper.HotelBussinessHelper;
import com.solberio.android.manager.PayManager;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.UserOrderListActivity;
import com.solberio.android.user.adapter.RecentOrderAdapter;
import com.solberio.android.user.model.TrainOrderItemViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own OnRefreshListener for the swipe gesture and its own OnClickListener for the
 * retry and all-orders views; onCreate registers both.
 */
public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    /**
     * These eight fields are filled by the generated binder during ButterKnife.bind in onCreate.
     * Each is a required view, so a layout lacking any of the ids fails at bind time.
     */
    @Bind(R.id.all_order)
    TextView all_order;
    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;
    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;
    @Bind(R.id.service_phone)
    TextView servicePhone;

    /**
     * Opens the dialer prefilled with the number from PreferencesKeeper.getTMCMobile. ACTION_DIAL
     * only fills the number in; the user still places the call. The generated binder wires this
     * method to the service-phone view.
     */
    @OnClick(R.id.service_phone)
    public void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Rebuilt by startLoadData each time a load completes with rows. It stays null until the first
     * non-empty load.
     */
    private RecentOrderAdapter orderAdapter;
    /**
     * Handles for in-flight requests, kept so unSubscribeAllRequest can cancel them on destroy,
     * reload or retry.
     */
    private Subscription flight_subscription;
    private Subscription hotel_subscription;
    private Subscription train_subscription;
    private Subscription recent_subscription;
    private Subscription taxi_subscription;
    /**
     * Counts per-type loaders that have finished. Each success pre-increments it and passes the
     * new value to startLoadData, which acts only at 4. Retry tasks and reloadData reset it to 0.
     */
    private int REQUEST_NUM = 0;
    /**
     * Read from the intent in onCreate. It is -1 when the extra is absent, which keeps the normal
     * back behaviour.
     */
    private int index;
    /**
     * The park order last opened from the list. onActivityResult writes the returned appointment
     * time into it.
     */
    private FindModel parkModel;
    /**
     * A retry tap shows the spinner and runs the stored mRetryTask 600 ms later on mHandler. After
     * the empty view has cleared the task, the tap does nothing. The all-orders view opens
     * UserOrderListActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retry_text:
                if (mRetryTask != null){
                    showLoadingView();
                    mHandler.postDelayed(mRetryTask,600);
                }
                break;
            case R.id.all_order:
                Intent intent =new Intent(getApplicationContext(),UserOrderListActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Detail screens are started with request code 1, and a result code of 100 from one of them
     * triggers a full reload. Result code 9, whatever the request code, carries a "time" extra
     * that becomes both appointment times of parkModel. In that case only the adapter is redrawn;
     * no request is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            reloadData();
        }
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            parkModel.parkedAppointment = time;
            parkModel.takeCarAppointment = time;
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the rows on screen before the backing lists, and hides an earlier error or empty view.
     * The adapter is still null on the first call from onCreate.
     */
    @Override
    public void onRefresh() {
        if (orderAdapter != null){
           orderAdapter.clear();
           orderAdapter.notifyDataSetChanged();
        }
        mErrorLayout.setVisibility(View.GONE);
        cleanAllData();
        getRecentOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps late responses from touching views of a finished activity.
        unSubscribeAllRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_order_activity);
        ButterKnife.bind(this);
        setUpToolbar();

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }

        // The RecyclerView needs a layout manager before it can show the adapter that
        // startLoadData sets later.
        recent_order_list.setLayoutManager(new LinearLayoutManager(this));
        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than called directly so the spinner appears once the layout is attached.
        // setRefreshing does not fire the refresh listener, so onRefresh below starts the first
        // load itself.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        index = getIntent().getIntExtra("index",-1);

        onRefresh();
    }

    /**
     * When the screen was opened with an index extra, back goes to the home screen instead of the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        if (index != -1){
            toIndexPage();
            return;
        }
        super.onBackPressed();
    }

    /**
     * finish() removes this screen, so pressing back on the index screen does not return here.
     */
    private void toIndexPage() {
        //这里清空同行人
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.guests.clear();
        Intent intent = new Intent(getApplicationContext(),IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Single entry point used by onRefresh, reloadData and every retry task; it forwards to
     * getRecentOrderList.
     */
    private void getRecentOrder(){
        getRecentOrderList();
    }
    /**
     * Fetches up to 50 orders of all kinds in one request (page 1), keyed by the cached user's
     * mobile. With no cached user, nothing is sent.
     */
    private void getRecentOrderList(){
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null){
            NewGetAllOrdersListRequest request = new NewGetAllOrdersListRequest();
            request.carCustomerPhone = userInfo.mobile;
            request.PageNumber = 1;
            request.PageSize = 50;
            recent_subscription = CommonBusinessHelper.getNewAllOrdersList(request).subscribe(new Action1<NewGetAllOrdersListResponse>() {
                @Override
                public void call(NewGetAllOrdersListResponse response) {
                    // Each entry's Type picks which sub-response holds the order and which
                    // orderType code the adapter switches on: Flight 0, Hotel 1, Train 2, Car 3.
                    // Entries of any other Type are skipped, and the rows keep the server's order.
                    // Train entries are converted to view models; the others only get their
                    // pending-payment flag set.
                    for (NewGetAllOrderModel model:response.orderLists){
                        if ("Train".equals(model.Type)) {
                            SortOrderModel sortOrderModel = new SortOrderModel(2,processTrainOrders(model.trainResponse));
                            data.add(sortOrderModel.Sort2ReecentOrderModel());
                        }else if ("Flight".equals(model.Type)) {
                            SortOrderModel sortOrderModel = new SortOrderModel(0,processFlightOrder(model.fltResponse));
                            data.add(sortOrderModel.Sort2ReecentOrderModel());
                        }else if ("Car".equals(model.Type)) {
                            SortOrderModel sortOrderModel = new SortOrderModel(3,processTaxiOrder(model.carResponse));
                            data.add(sortOrderModel.Sort2ReecentOrderModel());
                        }else if ("Hotel".equals(model.Type)){
                           SortOrderModel sortOrderModel = new SortOrderModel(1,processHotelOrder(model.hotelResponse));
                            data.add(sortOrderModel.Sort2ReecentOrderModel());
                        }
                    }
                    // Passes 4 directly, so startLoadData's completion check is met at once. This
                    // single request stands in for the four per-type loaders.
                    startLoadData(4);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable failures change the screen. Code 408 returns
                    // without showing anything, and other throwables leave the screen as it is.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        if (errorThrowable.getErrorCode() == 408){
                            return;
                        }
                        // The retry cancels every request, empties every list and resets the
                        // counter before loading again, so a late response cannot mix with the new
                        // rows.
                        showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                unSubscribeAllRequest();
                                cleanAllData();
                                REQUEST_NUM = 0;
                                getRecentOrder();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * The parameter shadows the field of the same name: the check reads the argument, while the
     * reset at the end writes the field through this. With no rows it shows the empty view and
     * builds no adapter. Otherwise it builds a new adapter over data, wires its taps, and stops
     * the spinner.
     */
    private void startLoadData(int REQUEST_NUM){
        if (REQUEST_NUM  == 4) {
            if (data.size() == 0) {
                showEmptyView("最近暂无订单");
            } else {
                orderAdapter = new RecentOrderAdapter(getApplicationContext(), data);
                orderAdapter.setOnItemClickListener(new RecentOrderAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The tapped view's id picks the action. A pay button opens the pay flow,
                        // the call-driver button dials, and anything else opens the order's detail
                        // screen.
                        switch (view.getId()) {

                            case R.id.flight_pay:
                                // Pay buttons open the pay flow 300 ms later. position is read
                                // only then, so the row must still sit at that index in data.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlightOrderShortModel model = (FlightOrderShortModel) data.get(position).orderObject;
                                        showPayView(model, 0);
                                    }
                                }, 300);
                                break;
                            case R.id.hotel_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotelOrdersListModel model = (HotelOrdersListModel) data.get(position).orderObject;
                                        showPayView(model, 1);
                                    }
                                }, 300);
                                break;
                            case R.id.train_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrainOrderItemViewModel model = (TrainOrderItemViewModel) data.get(position).orderObject;
                                        showPayView(model, 2);
                                    }
                                }, 300);
                                break;
                            case R.id.call_driver:
                                // The cast does not check orderType, so the call-driver id may
                                // only appear on taxi (type 3) rows.
                                TaxiOrderNewModel model = (TaxiOrderNewModel) data.get(position).orderObject;
                                showConfirmPhoneDialog(model.DriverPhone);
                                break;

                            default:
                                RecentOrderAdapter.RecentOrderModel object = data.get(position);
                                // The orderType codes match those set in getRecentOrderList, plus
                                // 4 for park orders. Each detail screen gets the order's id and is
                                // started with request code 1, which onActivityResult relies on
                                // before reloading.
                                switch (data.get(position).orderType) {
                                    case 0:
                                        FlightOrderShortModel flightOrderModel = (FlightOrderShortModel) object.orderObject;
                                        Intent flight_intent = new Intent(getApplicationContext(), FlightOrderDetailActivity.class);
                                        flight_intent.putExtra("orderId", flightOrderModel.orderId);
                                        UserRecentOrderActivity.this.startActivityForResult(flight_intent,1);
                                        break;
                                    case 1:
                                        HotelOrdersListModel hotelOrdersModel = (HotelOrdersListModel) object.orderObject;
                                        Intent hotel_intent = new Intent(getApplicationContext(), HotelOrderDetailActivity.class);
                                        hotel_intent.putExtra("orderId", hotelOrdersModel.orderId);
                                        UserRecentOrderActivity.this.startActivityForResult(hotel_intent,1);
                                        break;
                                    case 2:
                                        TrainOrderItemViewModel trainOrderItemModel = (TrainOrderItemViewModel) object.orderObject;
                                        Intent intent = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                                        intent.putExtra("orderId", trainOrderItemModel.id);
                                        UserRecentOrderActivity.this.startActivityForResult(intent,1);
                                        break;
                                    case 3:
                                        TaxiOrderNewModel taxiOrderModel = (TaxiOrderNewModel) object.orderObject;
                                        Intent taxi_intent = new Intent(getApplicationContext(), TaxiOrderDetailActivity.class);
                                        taxi_intent.putExtra("orderId", taxiOrderModel.OrderId);
                                        UserRecentOrderActivity.this.startActivityForResult(taxi_intent,1);
                                        break;
                                    case 4:
                                        // A park row also stores its model in parkModel so that a
                                        // result code 9 can update it. The intent carries tag 2
                                        // and the order number instead of an order id.
                                        Intent parkIntent = new Intent(getApplicationContext(), ParkOrderDetailActivity.class);
                                        FindModel findModel = (FindModel) object.orderObject;
                                        parkModel = findModel;
                                        parkIntent.putExtra("tag", 2);
                                        parkIntent.putExtra("park", findModel.orderNumber);
                                        UserRecentOrderActivity.this.startActivityForResult(parkIntent,1);
                                }

                                break;
                        }
                    }
                });
                recent_order_list.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
                // Writes the field, not the shadowing parameter, so the next round of per-type
                // loads counts from 0 again.
                this.REQUEST_NUM = 0; //别忘了清空
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Merges the five per-type lists into one list, newest first, provided each list is already
     * newest first. Each pass collects the current head of every list that has entries left, takes
     * the head with the largest time, appends it, and advances only that list's index. It stops
     * when every list is used up or when the newest remaining head is older than getPreTime's
     * cutoff. Example: flight times 500 and 300 with hotel time 400 give flight 500, hotel 400,
     * flight 300.
     */
    private ArrayList<RecentOrderAdapter.RecentOrderModel> fliterData(){
        ArrayList<RecentOrderAdapter.RecentOrderModel> finalList = new ArrayList<>();
        long preDateTime = getPreTime();

        boolean isFlightHasData = true;
        boolean isHotelHasData = true;
        boolean isTrainHasData = true;
        boolean isTaxiHasData = true;
        boolean isParkHasData = true;

        int flightIndex = 0;
        int hotelIndex = 0;
        int trainIndex = 0;
        int taxiIndex = 0;
        int parkIndex = 0;

        // A flag turns false only once its list is empty or its index has passed the end. In the
        // pass where every head is gone, sortList is empty, no max is found, and all flags are
        // false, so the loop ends.
        while (isFlightHasData || isHotelHasData || isTrainHasData || isTaxiHasData || isParkHasData){
            ArrayList<SortOrderModel> sortList = new ArrayList<>();
            if (flightList.size() > 0){

                if (flightIndex < flightList.size()){
                FlightOrderShortModel flightOrderModel = flightList.get(flightIndex);
                // Flight and taxi times are the digits between the first "(" and ")" of the field,
                // read as epoch milliseconds. A field without both parentheses, or with non-digits
                // between them, throws here.
                long flightTime = Long.parseLong(flightOrderModel.creatTime.substring(flightOrderModel.creatTime.indexOf("(") + 1, flightOrderModel.creatTime.indexOf(")")));
                    sortList.add(new SortOrderModel(0,flightOrderModel,flightTime));
                }else {
                    isFlightHasData = false;
                }
            }else {
                isFlightHasData = false;
            }

            if (hotelList.size() > 0){
                if (hotelIndex  < hotelList.size()){
                    HotelOrdersListModel model = hotelList.get(hotelIndex);
                    // Hotel dates use slashes, so they go through slashedTimeToMillis. Train and
                    // park dates use dashes.
                    long hotelTime = slashedTimeToMillis(model.orderDate);
                    sortList.add(new SortOrderModel(1,model,hotelTime));
                }else {
                    isHotelHasData = false;
                }

            }else {
                isHotelHasData = false;
            }

            if (trainList.size() > 0){
                if (trainIndex  < trainList.size()){
                    TrainOrderItemViewModel trainOrderItemViewModel = trainList.get(trainIndex);
                    long trainTime = dashedTimeToMillis(trainOrderItemViewModel.createDate);
                    sortList.add(new SortOrderModel(2,trainOrderItemViewModel,trainTime));
                }else {
                    isTrainHasData = false;
                }

            }else {
                isTrainHasData = false;
            }

            if (taxiList.size() > 0){
                if (taxiIndex  < taxiList.size()){
                    TaxiOrderNewModel taxiOrderModel = taxiList.get(taxiIndex);
                    long taxiTime = Long.parseLong(taxiOrderModel.CreateTime.substring(taxiOrderModel.CreateTime.indexOf("(") + 1 ,taxiOrderModel.CreateTime.indexOf(")")));
                    sortList.add(new SortOrderModel(3,taxiOrderModel,taxiTime));
                }else {
                    isTaxiHasData = false;
                }

            }else {
                isTaxiHasData = false;
            }

            if (parkList.size() > 0){
                if (parkIndex  < parkList.size()){
                    FindModel findModel = parkList.get(parkIndex);
                    long parkTime = dashedTimeToMillis(findModel.created);
                    sortList.add(new SortOrderModel(4,findModel,parkTime));
                }else {
                    isParkHasData = false;
                }

            }else {
                isParkHasData = false;
            }

            SortOrderModel maxModel = getMaxTimeModel(sortList);
            // Because the newest remaining head is taken each pass, the first one older than the
            // cutoff means all later candidates are older too, as long as the lists are sorted.
            if (maxModel != null && maxModel.time < preDateTime){
                break;
            }

            // Only the list whose head was taken advances; the other lists offer the same head
            // again in the next pass.
            if (maxModel != null){
                finalList.add(maxModel.Sort2ReecentOrderModel());
                switch (maxModel.orderType){
                    case 0:
                        flightIndex ++;
                        break;
                    case 1:
                        hotelIndex ++;
                        break;
                    case 2:
                        trainIndex ++;
                        break;
                    case 3:
                        taxiIndex ++;
                        break;
                    case 4:
                        parkIndex ++;
                        break;
                }
            }

        }

        return finalList;

    }

    /**
     * Returns the entry with the greatest time, or null for an empty list. The comparison is
     * strict, so on a tie the earlier entry wins, in the add order flight, hotel, train, taxi,
     * park.
     */
    private SortOrderModel getMaxTimeModel(ArrayList<SortOrderModel> sortList){
        if (sortList.size() == 0)return null;
        SortOrderModel maxModel = sortList.get(0);
        for (SortOrderModel sortModel:sortList){
            if (sortModel.time > maxModel.time){
                maxModel = sortModel;
            }
        }

       return maxModel;
    }

    //三个月前
    private long getPreTime(){
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -3);
        Date preDate = calendar.getTime();

           return preDate.getTime();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with the default locale and time zone. A parse failure is
     * printed and yields 0, which falls below the cutoff in fliterData.
     */
    private static long dashedTimeToMillis(String date) {
        long time = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same as dashedTimeToMillis but for "yyyy/MM/dd HH:mm:ss". It also returns 0 when parsing
     * fails.
     */
    private static long slashedTimeToMillis(String date) {
        long time = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            time = sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Pairs an order object with the orderType code used throughout this class (0 flight, 1 hotel,
     * 2 train, 3 taxi, 4 park) and, for merging, its creation time in epoch milliseconds. The
     * two-argument constructor leaves time at 0 and is used where no ordering is needed.
     */
    private class SortOrderModel {
        public int orderType = 0;
        public long time ;
        private Object orderObject;
        private SortOrderModel(int orderType, Object orderObject) {
            this.orderType = orderType;
            this.orderObject = orderObject;
        }

        private SortOrderModel(int orderType, Object orderObject,long time) {
            this.orderType = orderType;
            this.orderObject = orderObject;
            this.time = time;
        }

        /**
         * Drops the time and wraps the type and object as one adapter row.
         */
        private RecentOrderAdapter.RecentOrderModel Sort2ReecentOrderModel(){
            return  new RecentOrderAdapter.RecentOrderModel(orderType,orderObject);
        }
    }

    /**
     * Requests the first 10 flight orders for the cached user and company, with isNotTravel false.
     * On success it appends them unconverted to flightList and counts one completion in
     * REQUEST_NUM.
     */
    private void getFlightOrderList(){
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null){
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = 1;
            request.pageCount = 10;
            request.isNotTravel = false;

          flight_subscription =   FlightBussinessHelper.getFlightOrderShortList(request).subscribe(new Action1<GetFlightOrderShortListResponse>() {
                @Override
                public void call(GetFlightOrderShortListResponse response) {
                    flightList.addAll(response.orderData.orderLists);
                    startLoadData(++REQUEST_NUM);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        // An empty server message falls back to the flight-specific string
                        // resource; hotel and train do the same with their own strings.
                        if (StringUtils.isEmpty(errorMsg)){
                            errorMsg = getString(R.string.get_flight_order_failed);
                        }
                           showErrorView(requestErrorThrowable.getErrorCode(), errorMsg,new Runnable() {
                               @Override
                               public void run() {
                                   unSubscribeAllRequest();
                                   cleanAllData();
                                   REQUEST_NUM = 0;
                                   getRecentOrder();
                               }
                           });
                    }
                }
            });
        }
    }

    /**
     * Only for status 1, it marks the order as pending when RealmHelper.isHasAliOrderPend finds an
     * entry for its id under kind 1. Hotel, train and taxi use kinds 2, 3 and 4. It returns the
     * same object it was given.
     */
    private FlightOrderShortModel processFlightOrder(FlightOrderShortModel orderModel){
        if (orderModel.status == 1) {
            RealmHelper realmHelper = new RealmHelper(this);
            orderModel.isExistPending = realmHelper.isHasAliOrderPend(orderModel.orderId, 1);
        }
        return orderModel;
    }

    /**
     * The cached user only gates the request; none of its fields go into it. It requests page 1
     * with 10 orders and appends them to hotelList.
     */
    private void getHotelOrderList(){
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null){
            request.page = 1;
            request.pageSize = 10;
            hotel_subscription=  HotelBussinessHelper.getHotelOrdersList(request).subscribe(new Action1<GetHotelOrdersListResponse>() {
                @Override
                public void call(GetHotelOrdersListResponse getHotelOrdersListResponse) {
                    hotelList.addAll(getHotelOrdersListResponse.data);
                    startLoadData(++REQUEST_NUM);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                            if (StringUtils.isEmpty(error.getMessage())) {
                                errorMsg = getString(R.string.get_hotel_order_failed);
                            } else {
                                errorMsg = error.getMessage();
                            }
                        showErrorView(error.getErrorCode(), errorMsg,new Runnable() {
                            @Override
                            public void run() {
                                unSubscribeAllRequest();
                                cleanAllData();
                                REQUEST_NUM = 0;
                                getRecentOrder();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same pending-payment check as for flights, but at status 6 and under kind 2.
     */
    private HotelOrdersListModel processHotelOrder(HotelOrdersListModel model){
        if (model.status == 6) {
            RealmHelper realmHelper = new RealmHelper(this);
            model.isExistPending = realmHelper.isHasAliOrderPend(model.orderId, 2);
        }
        return model;
    }

    /**
     * Sends empty strings for the date, id, pay-status and status filters. Each item is converted
     * by processTrainOrders before it enters trainList.
     */
    private void getTrainOrderList(){
        GetOrderListRequest request = new GetOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null){
            request.page = 1;
            request.pageSize = 10;
            request.startDate = "";
            request.endDate = "";
            request.id = "";
            request.payStatus = "";
            request.status = "";
            train_subscription = TrainBusinessHelper.getOrderList(request).subscribe(new Action1<GetOrderListResponse>() {
                @Override
                public void call(GetOrderListResponse getOrderListResponse) {
                    for (TrainOrderListItemModel item : getOrderListResponse.items) {
                        trainList.add(processTrainOrders(item));
                    }
                    startLoadData(++REQUEST_NUM);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                        if (StringUtils.isEmpty(error.getMessage())) {
                            errorMsg = getString(R.string.get_train_order_failed);
                        } else {
                            errorMsg = error.getMessage();
                        }
                        showErrorView(error.getErrorCode(), errorMsg,new Runnable() {
                            @Override
                            public void run() {
                                unSubscribeAllRequest();
                                cleanAllData();
                                REQUEST_NUM = 0;
                                getRecentOrder();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the train row model. createTime's parenthesised millisecond value becomes both a
     * formatted createDate, which fliterData parses back with dashedTimeToMillis, and a relative
     * text from PrettyTime in English or Chinese, following the app language. The seat, train and
     * date fields come from the first ticket only, so tickets must hold at least one entry.
     */
    private TrainOrderItemViewModel processTrainOrders(TrainOrderListItemModel model) {
        PrettyTime prettyTime;
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
        TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
        viewModel.id = model.Id;
        viewModel.status = model.status;
        viewModel.amount = model.amount;

        String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
        long lTime = Long.parseLong(dateString);
        Date createDate = new Date();
        createDate.setTime(lTime);
        viewModel.createDate = DateUtils.formatDateWithTime(createDate);
        viewModel.createTime = prettyTime.format(createDate);

        TrainOrderTicketModel ticket = model.tickets.get(0);
        viewModel.seatName = ticket.orgSeatName;
        viewModel.trainNumber = ticket.trainNumber;
        viewModel.ticketQuatity = ticket.ticketQuatity;
        viewModel.ticketPrice = ticket.ticketOrgUnitPrice;
        viewModel.fromStation = ticket.fromStation;
        viewModel.toStation = ticket.toStation;
        viewModel.rcCode = ticket.rcCode;
        // departDate and arriveDate carry the same parenthesised milliseconds. Each goes through
        // getDateFromLong2 to a string, then dateFromString back to a Date, then formatDate for
        // display.
        Date date = DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")")))));
        viewModel.departDate = DateUtils.formatDate(date);
        viewModel.arriveDate = DateUtils.formatDate(DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));
        viewModel.departTime = ticket.departTime;
        viewModel.arriveTime = ticket.arriveTime;
        viewModel.persons = model.persons;
        viewModel.payString = model.payString;

        // The train pending-payment check uses kind 3 and applies to status 1 only.
        if (model.status == 1) {
            RealmHelper realmHelper = new RealmHelper(this);
            viewModel.isExistPending = realmHelper.isHasAliOrderPend(model.Id, 3);
        }

        return viewModel;
    }

    /**
     * Requests the first 10 taxi orders with pay status 0 for the cached user's mobile.
     */
    private void getTaxiOrderList(){
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null){
            // The sig string is the key constant followed by the request's own parameters, listed
            // in alphabetical name order. It is MD5-hashed with MD5.a and Base64-encoded. Each
            // value in the string must match the field set on the request below, so changing the
            // page, size, status or phone means changing both.
            String sig = URLHelper.TAXI_SERCRET + "&appkey=solberio" + "&order_pay_status=" + 0 + "&page_index=" + 1 + "&page_size=" + 10 + "&tp_customer_phone=" + userInfo.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
           taxi_subscription =  TaxiBusinessHelper.queryTaxiOrderNewList(request).subscribe(new Action1<OrderNewListResponse>() {
                @Override
                public void call(OrderNewListResponse response) {
                    // Orders are taken from zcOrderListModel.items and appended unconverted;
                    // processTaxiOrder runs only on the combined-response path.
                    taxiList.addAll(response.zcOrderListModel.items);
                    startLoadData(++REQUEST_NUM);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        // As in getRecentOrderList, code 408 is dropped without any view change.
                        if (errorThrowable.getErrorCode() == 408){
                            return;
                        }
                        showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                unSubscribeAllRequest();
                                 cleanAllData();
                                REQUEST_NUM = 0;
                                getRecentOrder();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Only OrderStatus 43 triggers the pending-payment check, under kind 4.
     */
    private TaxiOrderNewModel processTaxiOrder(TaxiOrderNewModel orderNewModel){
        if (orderNewModel.OrderStatus == 43) {
            RealmHelper realmHelper = new RealmHelper(this);
            orderNewModel.isExistPending = realmHelper.isHasAliOrderPend(orderNewModel.OrderId, 4);
        }
        return orderNewModel;
    }

    /**
     * Asks for confirmation in a no-title dialog. On the positive button it opens the dialer with
     * the driver's number.
     */
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_driver_phone), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Picks the pay string and order id by type: 0 flight, 1 hotel, 2 train (the rows' models).
     * The pay string's check gives the pay ways; the one picked pays the order by its id.
     */
    private void showPayView(Object model, int type) {
        String payString = null;
        String orderId = null;
        switch (type) {
            case 0:
                payString = ((FlightOrderShortModel) model).payString;
                orderId = ((FlightOrderShortModel) model).orderId;
                break;
            case 1:
                payString = ((HotelOrdersListModel) model).payString;
                orderId = ((HotelOrdersListModel) model).orderId;
                break;
            case 2:
                payString = ((TrainOrderItemViewModel) model).payString;
                orderId = ((TrainOrderItemViewModel) model).id;
                break;
        }
        // A new PayManager is made for each tap. On success its listener reloads the list and
        // replaces the message with the success text; on failure it shows the message PayManager
        // passed.
        final PayManager payMananger = new PayManager(this);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                if (isSuccess) {
                    errorMsg = "支付成功";
                    reloadData();
                }
                ViewHelper.buildNoTitleTextDialog(UserRecentOrderActivity.this, errorMsg).show();
            }
        });
        // Copied into a final local because orderId is reassigned above and the anonymous listener
        // needs an effectively final value.
        final String payOrderId = orderId;
        // type + 1 turns the row codes into 1 flight, 2 hotel, 3 train for the pay check.
        payMananger.checkOrderCanPayWithPayString(payString, type + 1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                // Any message other than the success text counts as failure and is shown, with a
                // fallback text when it is empty. A success response that supports none of the
                // three pay ways shows a no-permission message instead of the picker.
                if (!"操作成功".equals(errorMsg)) {
                    ViewHelper.buildNoTitleTextDialog(UserRecentOrderActivity.this, StringUtils.isEmpty(errorMsg) ? "获取支付方式失败" : errorMsg).show();
                } else if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                    ViewHelper.buildNoTitleTextDialog(UserRecentOrderActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                } else {
                    ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                        @Override
                        public void onListItemClicked(int pos, String value) {
                            // 0 pre-deposit, 1 credit account, 2 Alipay, as on the order screens.
                            if (pos == 0) {
                                payMananger.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, payOrderId, "PreDeposit", 1);
                            } else if (pos == 1) {
                                payMananger.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, payOrderId, "CreditConsume", 1);
                            } else if (pos == 2) {
                                payMananger.doALiPay(payOrderId, 1, "Alipay");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs after a detail screen returns code 100 or after a successful payment. Both follow a tap
     * on a row, so orderAdapter is already set. Requests are cancelled before the lists are
     * cleared so a late callback cannot refill them.
     */
    private void reloadData(){
        showLoadingView();
        unSubscribeAllRequest();
        REQUEST_NUM = 0;
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();
        cleanAllData();
        getRecentOrder();
    }
    /**
     * Posted to the refresh layout, so it runs from the view's message queue. It stops the spinner
     * and reveals the layout shared by the error and empty states.
     */
    private void showLoadingErrorView() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called directly, unlike showLoadingErrorView, so callers must already be on the UI thread.
     */
    private void showLoadingView() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }



    /**
     * Codes 2449, 2450 and 2451 get fixed texts and icons. Any other code shows msg, or the
     * generic failure text when msg is empty. The method then styles and reveals the retry text,
     * stores task for the retry tap, and shows the service-phone row.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
        switch (code) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                String s;
                if (StringUtils.isEmpty(msg)) {
                    s = "获取数据失败";
                } else {
                    s = msg;
                }
                mErrorText.setText(s);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        mRetryTask = task;
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the error layout with the empty icon and msg. It hides retry and clears mRetryTask so
     * a retry tap does nothing. The service-phone row keeps whatever visibility it had.
     */
    private void showEmptyView(String msg) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        mRetryTask = null;
    }
    /**
     * Set by showErrorView, cleared by showEmptyView, and run by the retry click through mHandler.
     */
    private Runnable mRetryTask;
    /**
     * Created along with the activity, so its posts run on the main thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Empties the adapter's backing data and all five per-type lists. REQUEST_NUM is not touched
     * here; callers that need it reset it themselves.
     */
    private void cleanAllData(){
        data.clear();
        flightList.clear();
        hotelList.clear();
        trainList.clear();
        taxiList.clear();
        parkList.clear();
    }

    /**
     * The null checks cover requests that were never started. In RxJava, unsubscribing a request
     * that has already finished has no effect.
     */
    private void unSubscribeAllRequest(){
        if (this.flight_subscription != null) {
            flight_subscription.unsubscribe();
        }
        if (hotel_subscription != null) {
            hotel_subscription.unsubscribe();
        }
        if (train_subscription != null) {
            train_subscription.unsubscribe();
        }
        if (taxi_subscription != null) {
            taxi_subscription.unsubscribe();
        }
        if (recent_subscription != null) {
            recent_subscription.unsubscribe();
        }
    }

    /**
     * Per-type order lists, filled by the per-type loaders and read by fliterData.
     */
    private ArrayList<FlightOrderShortModel> flightList = new ArrayList<>();
    private ArrayList<HotelOrdersListModel> hotelList = new ArrayList<>();
    private List<TrainOrderItemViewModel> trainList = new ArrayList<>();
    private ArrayList<TaxiOrderNewModel> taxiList = new ArrayList<>();
    private ArrayList<FindModel> parkList = new ArrayList<>();
    /**
     * The rows on screen. The same list is handed to RecentOrderAdapter and indexed by position in
     * the tap handlers, so it must not change between a tap and its delayed pay action.
     */
    private ArrayList<RecentOrderAdapter.RecentOrderModel> data = new ArrayList<>();


}
