/*
 * Shows a single train order: it loads the order by id and fills the header, ticket, passenger,
 * seat, fee, remark, travel-reason, approval and change-request views from it. It also decides
 * which of the pay, cancel, refund and change buttons appear. Loading starts when a bus string
 * event equal to TAG arrives or on pull-to-refresh; getTrainOrderDetail stores the first returned
 * item in orderModel, and initData renders it on the UI thread. Every button handler and helper
 * afterwards reads orderModel, so each one relies on a completed load. A successful pay, cancel or
 * refund ends in reloadListData, which sets a result code for the caller and finishes the
 * activity.
 */
package com.solberio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.solberio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.train.CancelOrderRequest;
import com.solberio.android.business.train.CancelOrderResponse;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.business.train.PortionRefundResponse;
import com.solberio.android.business.train.TrainOrderItemModel;
import com.solberio.android.business.train.TrainOrderPassengerModel;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.IndexActivity;
import com.solberio.android.manager.PayManager;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.fragment.TrainCancelReasonDialog;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.user.viewModel.TrainDetailViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.RadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Registers itself as the swipe layout's listener in onCreate, so a pull gesture calls onRefresh.
 */
public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Serves both as the loading fragment's tag and as the bus key that onStringEvent waits for
     * before loading.
     */
    public static final String TAG = "TrainOrderDetailFragment";
    /**
     * An asset font. initData and addSeatType each create a Typeface from it on every call.
     */
    private String fontPath = "Roboto-Bold.ttf";
    /**
     * addSeatType appends one group after another to this field and never resets it, so each
     * further render adds to the earlier text.
     */
    String seatType = "";
    String orderId;
    TrainDetailViewModel detailViewModel;
    PayManager payMananger;
    /**
     * Stays null until the first successful load; initData and all click handlers dereference it
     * without a check.
     */
    TrainOrderItemModel orderModel;
    /**
     * Comes from the "travelList" extra and selects the result codes: 12 on back and 22 after an
     * action, against 100 otherwise.
     */
    boolean isTravelList;
    ScheduleItemViewModel viewModel;
    /**
     * Holds the passengers ticked in the refund dialog. The row click listeners add and remove
     * entries, refundTicketOrder sends them, and refund() clears the list each time the dialog
     * opens.
     */
    ArrayList<TrainOrderPassengerModel> selectPassengerModel = new ArrayList<>();
    /**
     * initData sets this to true once any passenger is refundable, and nothing sets it back to
     * false.
     */
    boolean isShowRefundBtn = false;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.order_id)
    TextView mTvOrderNumber;

    @Bind(R.id.status)
    TextView mTvStatus;

    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;

    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;

    @Bind(R.id.number)
    TextView mTvTrainNumber;

    @Bind(R.id.depart_station)
    TextView mTvFromStation;

    @Bind(R.id.arrive_station)
    TextView mTvToStation;

    @Bind(R.id.depart_time)
    TextView mTvDepartTime;

    @Bind(R.id.date)
    TextView mTvDepartDate;

    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;

    @Bind(R.id.contactor)
    TextView mTvContact;

    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;

    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;

    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;

    @Bind(R.id.seat_name)
    TextView mTvSeatName;

    @Bind(R.id.price)
    TextView mTvPrice;

    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;

    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;

    @Bind(R.id.pay_btn)
    View mVPayBtn;

    @Bind(R.id.contactor_layout)
    View mVContactLayout;

    @Bind(R.id.cancel_btn)
    View mVCancelBtn;

    @Bind(R.id.refund_btn)
    View mVRefundBtn;

    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;

    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;

    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;

    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;

    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;

    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;

    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;

    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;

    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;

    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;

    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;

    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.zde_travel_layout)
    ZDepthShadowLayout travelLayout;
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.reason_text)
    TextView travelReasonText;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.remark_text)
    TextView travelRemarkText;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    @Bind(R.id.approval_layout)
    ZDepthShadowLayout mZDApprovalLayout;
    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    /**
     * Written by the approval lookup's success callback and read later by the progress dialog's
     * dismiss listener.
     */
    private String approvalId;
    @Bind(R.id.add_change_layout)
    LinearLayout addChangeLayout;
    @Bind(R.id.add_change)
    LinearLayout addChangeZD;
    @Bind(R.id.train_change_btn)
    View trainChangeBtn;


    /**
     * Binding must follow setContentView, because the binder looks views up in the content view.
     * Nothing is fetched here; only the loading fragment is added.
     */
    @Override
    @Nullable
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        final View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on, the content is drawn behind a transparent status bar. The placeholder
        // is made INVISIBLE there, which keeps its space in the layout. On older versions it is
        // GONE, which removes that space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        payMananger = new PayManager(this);
        detailViewModel = new TrainDetailViewModel();
        orderId = getIntent().getStringExtra("orderId");
        isTravelList = getIntent().getBooleanExtra("travelList", false);
        // An empty TMC mobile hides the phone row. customer_service_click dials this same stored
        // number.
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // The loading fragment covers the screen until initData has run or an error view replaces
        // it.
        addLoadingFragment(R.id.loading_container, TrainOrderDetailActivity.TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * This is the only entry point for the first load, besides pull-to-refresh. Any other string
     * posted on the bus is ignored.
     */
    @BusReceiver
    public void onStringEvent(String key) {
        if (TrainOrderDetailActivity.TAG.equals(key)) {
            getTrainOrderDetail();
        }
    }

    /**
     * Asks for page 1 with page size 50, filtered by this activity's orderId, and treats the first
     * item as the order.
     */
    private void getTrainOrderDetail() {
        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        request.Id = orderId;
        TrainBusinessHelper.queryTrainOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
            @Override
            public void call(GetTrainOrdersResponse getTrainOrdersResponse) {
                // items.get(0) throws if the response holds no items.
                orderModel = getTrainOrdersResponse.items.get(0);
                // Views may only be touched on the main thread, so rendering and removing the
                // loading fragment are posted there.
                TrainOrderDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        removeLoadingFragment();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable reaches the loading fragment's error view. Any
                // other error leaves the loading view on screen.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment mLoadingFragment = findLoadingFragment();
                    if (null != mLoadingFragment) {
                        mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Reads the milliseconds between the parentheses and formats them with
     * DateUtils.formatDateWithTime; for example, "/Date(1000)/" yields the format of 1000 ms. A
     * string with no parentheses fails in substring or parseLong.
     */
    private String getDate(String date) {
        String dateString = date.substring(date.indexOf("(") + 1, date.indexOf(")"));
        long lTime = Long.parseLong(dateString);
        Date createDate = new Date();
        createDate.setTime(lTime);
        return DateUtils.formatDateWithTime(createDate);
    }

    /**
     * Renders orderModel into every section and then decides button visibility. The order of steps
     * matters: the hint near the end reads the pay and refund buttons' visibility, which is set
     * earlier.
     */
    private void initData() {
        Typeface bTP = Typeface.createFromAsset(this.getAssets(), fontPath);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.Id));
        mTvOrderNumber.setTypeface(bTP);
        boolean isExistPending = false;
        // Only an order with status 1 checks the local Realm store. A match there shows a fixed
        // pending label and later hides both the pay and cancel buttons.
        if (orderModel.status == 1) {
            RealmHelper realmHelper = new RealmHelper(this);
            isExistPending = realmHelper.isHasAliOrderPend(orderModel.Id, 3);
        }
        if (isExistPending) {
            mTvStatus.setText("支付待处理");
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getOrderStatus(orderModel.status)));
        }
        // Drops the last three characters of the formatted creation time. getDate runs twice on
        // the same input, once for the text and once for its length.
        mTvOrderDate.setText(getDate(orderModel.createTime).substring(0, getDate(orderModel.createTime).length() - 3));

        // A value with a fractional part goes through StringUtils.getFinalPrice; otherwise the int
        // cast drops the zero fraction, so 120.0 becomes "120".
        float am = Float.valueOf(orderModel.amount);
        String amount;
        if (StringUtils.isDecimal(am)) {
            amount = String.format(getString(R.string.price_text_string), StringUtils.getFinalPrice(am));
        } else {
            amount = String.format(getString(R.string.price_text_string), (int) am);
        }
        // startIndex is the position of the full-width colon in the formatted text. The first span
        // styles the one character after the colon, and the second styles everything after that
        // character.
        int startIndex = amount.indexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        mTvOrderAmount.setText(ss);
        mTvOrderAmount.setTypeface(bTP);

        float corpSer = Float.valueOf(orderModel.corpServiceFee);
        String tripManagePrices;
        if (StringUtils.isDecimal(corpSer)) {
            tripManagePrices = "￥" + StringUtils.getFinalPrice(corpSer);
        } else {
            tripManagePrices = "￥" + (int) corpSer;
        }
        // This text has no full-width colon, so indexOf returns -1. The span then runs from 0 to
        // 1, which styles only the leading ￥ sign. The service-fee and seat-price spans below work
        // the same way.
        int corpStartIndex = tripManagePrices.indexOf("：");
        SpannableString corpPriceSpan = new SpannableString(tripManagePrices);
        corpPriceSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), corpStartIndex + 1, corpStartIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        mTvTripManagePrice.setText(corpPriceSpan);
        mTvTripManagePrice.setTypeface(bTP);

        // Only the first ticket feeds the train, time and station fields.
        mTvTrainNumber.setText(orderModel.tickets.get(0).trainNumber);
        mTvTrainNumber.setTypeface(bTP);
        String checkDate = getDate(orderModel.tickets.get(0).departDate);
        // Keeps characters 5 to 9 of the formatted departure date.
        String result = checkDate.substring(5, 10);
        mTvDepartDate.setText(result);
        mTvDepartTime.setText(orderModel.tickets.get(0).departTime);
        mTvDepartTime.setTypeface(bTP);
        mTvArriveTime.setText(orderModel.tickets.get(0).arriveTime);
        mTvArriveTime.setTypeface(bTP);
        mTvFromStation.setText(orderModel.tickets.get(0).fromStation);
        mTvToStation.setText(orderModel.tickets.get(0).toStation);
        // Passenger rows are rebuilt from scratch; the seat summary follows from the same list.
        addPassenger(orderModel.passengers);
        addSeatType(orderModel.passengers);
        mTvContact.setText(orderModel.contactName);
        mTvContactorPhone.setText(orderModel.contactMobile);
        // When there is a service fee, its row shows the fee. Otherwise the same row is relabelled
        // with the order_total string, shows the order amount with the same spans, and the
        // separate amount row is hidden.
        if (orderModel.serverFee > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            float serverFee = orderModel.serverFee;
            String serviceFeeText;
            if (StringUtils.isDecimal(serverFee)) {
                serviceFeeText = "￥" + StringUtils.getFinalPrice(serverFee);
            } else {
                serviceFeeText = "￥" + (int) serverFee;
            }
            int serviceFeeStartIndex = serviceFeeText.indexOf("：");
            SpannableString serviceFeeSpan = new SpannableString(serviceFeeText);
            serviceFeeSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), serviceFeeStartIndex + 1, serviceFeeStartIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            mTvServiceFee.setText(serviceFeeSpan);
            mTvServiceFee.setTypeface(bTP);
        } else {// ++++++++++++++++ 订单详情底部总计 +++++++++++++++
            SpannableString ssTotal = new SpannableString(amount);
            ssTotal.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            ssTotal.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(ssTotal);
            mTvServiceFee.setTypeface(bTP);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }
        // A null or empty list hides the change-history card.
        if (orderModel.changeOrders != null && orderModel.changeOrders.size() > 0) {
            addChangeList(orderModel.changeOrders);
            addChangeZD.setVisibility(View.VISIBLE);
        } else {
            addChangeZD.setVisibility(View.GONE);
        }
        // Change is offered only for statuses 4, 10, 11 and 14, and only when ChangeInTime finds
        // departure more than 40 minutes away. The button shows as soon as one passenger is
        // neither changed nor in status 14. With no passengers, its visibility is left as it was.
        if (orderModel.status == 4 || orderModel.status == 10 || orderModel.status == 11 || orderModel.status == 14) {
            if (ChangeInTime(orderModel.tickets.get(0).departDate, orderModel.tickets.get(0).departTime)) {
                for (TrainOrderPassengerModel trainPassemger : orderModel.passengers) {
                    if (!trainPassemger.isChange && trainPassemger.status != 14) {
                        trainChangeBtn.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        trainChangeBtn.setVisibility(View.GONE);
                    }
                }
            } else {
                trainChangeBtn.setVisibility(View.GONE);
            }
        } else {
            trainChangeBtn.setVisibility(View.GONE);
        }
        // An empty or missing rcCode hides both reason layouts instead of showing a blank value.
        if (orderModel.tickets.get(0).rcCode != null && !orderModel.tickets.get(0).rcCode.equals("")) {
            mTvReasonSeat.setText(orderModel.tickets.get(0).rcCode);
        } else {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }

        // Pay is shown only for status 1 and cancel only for status 1 or 2. A pending local
        // payment then overrides both and hides them.
        if (orderModel.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        if (orderModel.status == 1 || orderModel.status == 2) {
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }
        if (isExistPending) {
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }
        // A passenger counts as refundable unless their status is 7, 8, 10 or 11. addPassenger
        // greys out and addRefundPerson leaves out this same set.
        for (TrainOrderPassengerModel model : orderModel.passengers) {
            if (model.status != 7 && model.status != 8 && model.status != 10 && model.status != 11) {
                isShowRefundBtn = true;
                break;
            }
        }
        String ticketDate = orderModel.tickets.get(0).departDate;
        // The refund button is touched only for status 4, 10 or 11 with trainProvider 0, and only
        // when departure is more than 40 whole minutes away. In every other case its visibility
        // stays as it was.
        if ((orderModel.status == 4 || orderModel.status == 10 || orderModel.status == 11) && orderModel.trainProvider == 0) {
            if (trainFortyTime(ticketDate)) {
                if (isShowRefundBtn) {
                    mVRefundBtn.setVisibility(View.VISIBLE);
                } else {
                    mVRefundBtn.setVisibility(View.GONE);
                }
            }
        }
        // The travel card hides only when both code and remark are empty. When shown, each of its
        // two rows shows only if its own text is present.
        if (StringUtils.isEmpty(orderModel.travelCode) && StringUtils.isEmpty(orderModel.travelRemark)) {
            travelLayout.setVisibility(View.GONE);
        } else {
            travelLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(orderModel.travelCode)) {
                travelReasonLayout.setVisibility(View.VISIBLE);
                travelReasonText.setText(orderModel.travelCode);
            } else {
                travelReasonLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(orderModel.travelRemark)) {
                travelRemarkLayout.setVisibility(View.VISIBLE);
                travelRemarkText.setText(orderModel.travelRemark);
            } else {
                travelRemarkLayout.setVisibility(View.GONE);
            }

        }
        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);
        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);
        // Each remark row needs both its title and its text; if either is empty, both views of
        // that row are hidden.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipTwo) || StringUtils.isEmpty(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipThree) || StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        // The whole remark card hides when all three titles are empty, or when all three texts are
        // empty.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) && StringUtils.isEmpty(orderModel.noteTooLTipTwo) && StringUtils.isEmpty(orderModel.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderModel.moreRemarkOne) && StringUtils.isEmpty(orderModel.moreRemarkTwo) && StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
        // The hint shows only when a pay or refund button is visible and hintShow reports the
        // current time in its window.
        if ((mVPayBtn.getVisibility() == View.VISIBLE || mVRefundBtn.getVisibility() == View.VISIBLE) && hintShow()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }
        if (orderModel.isApproalOrder) {
            mTvApprovalPerson.setText(orderModel.approalPerson);
            mTvApprovalStatus.setText(orderModel.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        } else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }
        // payTrain takes the order back from this tag instead of from the field.
        mVPayBtn.setTag(orderModel);
    }

    /**
     * From the travel list, back returns result 12 and finishes. Otherwise an "index" extra first
     * opens IndexActivity and finishes, and super.onBackPressed still runs after that.
     */
    @Override
    public void onBackPressed() {
        if (isTravelList) {
            setResult(12);
            finish();
        } else {
            if (getIntent().getStringExtra("index") != null) {
                toIndexPage();
            }
            super.onBackPressed();
        }
    }

    /**
     * Opens the index screen and closes this one.
     */
    private void toIndexPage() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Groups passengers by realSeatType and counts each group. For seats [A, B, A] the first pass
     * builds [A:2, B:1, A:2], and the removal pass keeps the first of each type, giving [A:2,
     * B:1]. The id field of each summary model carries this count, not a passenger id.
     */
    private void addSeatType(ArrayList<TrainOrderPassengerModel> passengers) {
        Typeface bTP = Typeface.createFromAsset(this.getAssets(), fontPath);
        int pasengerCount = passengers.size();
        int seatCount = 0;
        ArrayList<TrainOrderPassengerModel> seatTypeList = new ArrayList<>();
        for (TrainOrderPassengerModel m : passengers) {
            for (TrainOrderPassengerModel other : passengers) {
                if (m.realSeatType.equals(other.realSeatType)) {
                    seatCount++;
                }
            }
            TrainOrderPassengerModel model = new TrainOrderPassengerModel();
            model.id = seatCount;
            model.realSeatType = m.realSeatType;
            model.realUnitPrice = m.realUnitPrice;
            seatTypeList.add(model);
            seatCount = 0;
        }
        // Walks j downward from the end, so a removal never shifts an index that is still to be
        // checked. Earlier entries win.
        for (int i = 0; i < seatTypeList.size() - 1; i++) {
            for (int j = seatTypeList.size() - 1; j > i; j--) {
                if (seatTypeList.get(j).realSeatType.equals(seatTypeList.get(i).realSeatType)) {
                    seatTypeList.remove(j);
                }
            }
        }
        // Each group overwrites the activity-level mTvSeatName and mTvPrice, so after the loop
        // they hold the last group. The inflated row itself is not filled in, and the seat list is
        // set to GONE after each addition.
        for (TrainOrderPassengerModel m : seatTypeList) {
            View view = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            String text = m.realSeatType + "  " + (m.id) + getString(R.string.zhang);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Greys the last two characters of the label.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSeatName.setText(style);
            float realUnit = m.realUnitPrice;
            String myPrice;
            if (StringUtils.isDecimal(realUnit)) {
                myPrice = "￥" + StringUtils.getFinalPrice(realUnit);
            } else {
                myPrice = "￥" + (int) realUnit;
            }
            int startIndex = myPrice.indexOf("：");
            SpannableString ss = new SpannableString(myPrice);
            ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            mTvPrice.setText(ss);
            mTvPrice.setTypeface(bTP);
            mLayoutSeatList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            // Groups are joined with no separator between them, for example "A 2" + zhang + "B 1"
            // + zhang.
            seatType = seatType + m.realSeatType + " " + m.id + getString(R.string.zhang);
        }
    }


    /**
     * Builds one row per passenger into the passenger list, in list order.
     */
    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<TrainOrderPassengerModel> passengers) {
        // Clearing first keeps a refresh from adding a second set of rows.
        mLayoutPassengerList.removeAllViews();
        int i = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);
        int count = passengers.size();
        for (int passengerIndex = 0; passengerIndex < count; passengerIndex++) {
            TrainOrderPassengerModel passenger = passengers.get(passengerIndex);
            View view = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView cardName = (TextView) view.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) view.findViewById(R.id.card_number);
            TextView message = (TextView) view.findViewById(R.id.message);
            TextView seatType = (TextView) view.findViewById(R.id.seat_type);
            TextView info = (TextView) view.findViewById(R.id.info);
            String infoText = "";
            View line = view.findViewById(R.id.line);
            // For statuses 7, 8, 10 and 11 the row shows the name, a newline and then the status
            // text; the span greys everything from the newline to the end.
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11) {
                String text = passenger.passengerName + "\n" + getOrderStatus(passenger.status);
                int index = text.indexOf("\n");
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                name.setText(style);
            } else {
                name.setText(passenger.passengerName);
            }
            // isSend 0 shows the booking-SMS text with the passenger's mobile; any other value
            // shows the no-SMS text.
            message.setText(passenger.isSend == 0 ? "发送预定短信,手机号码：" + passenger.passengerMobile : "不发预定送短信");
            if (count == 0) {
                cardNumber.setText(passenger.cardTypeName);
                cardNumber.setText(passenger.cardTypeNumber);
            } else {
                seatType.setText(passenger.realSeatType + " " + (passenger.seatNo != null ? passenger.seatNo : ""));
                cardNumber.setText(passenger.cardTypeName + " " + passenger.cardTypeNumber);
            }
            // The divider under the last row is hidden.
            if (passengerIndex == count - 1) {
                line.setVisibility(View.GONE);
            }
            // The cost-center line shows only for orders with expensesType "PUB" that have a
            // customizeItem1.
            if (!TextUtils.isEmpty(passenger.customizeItem1) && "PUB".equals(orderModel.expensesType)) {
                infoText += String.format(getString(R.string.train_cost_center), passenger.customizeItem1);
                info.setText(infoText);
            } else {
                info.setVisibility(View.GONE);
            }

            mLayoutPassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps 1, 2 and 4 to 14 to status strings; 12 to 14 use inline text instead of resources. Any
     * other code, such as 3, gives an empty string.
     */
    private String getOrderStatus(int status) {
        String string = "";
        switch (status) {
            case 1:
                string = getString(R.string.wait_pay);
                break;
            case 2:
                string = getString(R.string.already_pay);
                break;
            case 4:
                string = getString(R.string.already_out_ticket1);
                break;
            case 5:
                string = getString(R.string.cancel_handle_ing);
                break;
            case 6:
                string = getString(R.string.already_cancel);
                break;
            case 7:
                string = getString(R.string.already_refund_ticket);
                break;
            case 8:
                string = getString(R.string.refund_handle_ing);
                break;
            case 9:
                string = getString(R.string.buy_ticket_failed);
                break;
            case 10:
                string = getString(R.string.refund_part_ticket);
                break;
            case 11:
                string = getString(R.string.refund_part_ticket_handle_ing);
                break;
            case 12:
                string = "待审批";
                break;
            case 13:
                string = "占座中";
                break;
            case 14:
                string = "改签中";
                break;

        }
        return string;
    }

    /**
     * Collects every passenger not yet changed and not in status 7, 8 or 14 (the button's rule).
     * If none remain, a notice is shown instead of opening the search.
     */
    @OnClick(R.id.train_change_btn)
    public void trainChange(View v) {
        ArrayList<ChangePassenger> changePassengers = new ArrayList<>();
        for(TrainOrderPassengerModel model : orderModel.passengers){
            if(!model.isChange){
                if(model.status != 7 && model.status != 8 && model.status != 14){
                    ChangePassenger changePassenger = new ChangePassenger();
                    changePassenger.OldSeatName = model.realSeatType;
                    changePassenger.PassengerName = model.passengerName;
                    changePassenger.CardNumber = model.cardTypeNumber;
                    changePassengers.add(changePassenger);
                }
            }
        }
        if(changePassengers.size() == 0) {
            ViewHelper.buildNoTitleTextDialog(this, "暂无改签人").show();
        }else{

            // Departure in milliseconds is the date millis plus HH:mm. For "08:30" that adds
            // 8*3600000 + 30*60000 = 30,600,000 ms; a departTime without ":" fails.
            String departDateStr = orderModel.tickets.get(0).departDate;
            String dateString = departDateStr.substring(departDateStr.indexOf("(") + 1, departDateStr.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            String hh = orderModel.tickets.get(0).departTime.substring(0, orderModel.tickets.get(0).departTime.indexOf(":"));
            String mm = orderModel.tickets.get(0).departTime.substring(orderModel.tickets.get(0).departTime.indexOf(":") + 1, orderModel.tickets.get(0).departTime.length());
            final Intent intent = new Intent(this, TrainSearchActivity.class);
            // The search screen receives the eligible passengers, both stations, the departure
            // millis and this order's id.
            intent.putExtra("passengers", changePassengers);
            intent.putExtra("fromStation", orderModel.tickets.get(0).fromStation);
            intent.putExtra("toStation", orderModel.tickets.get(0).toStation);
            intent.putExtra("departTime", (lTime + Long.parseLong(hh) * 3600 * 1000 + Long.parseLong(mm) * 60 * 1000));
            intent.putExtra("orderId", orderModel.Id);
            startActivity(intent);
        }



    }


    /**
     * Reads the order stored on the button by initData.
     */
    @OnClick(R.id.pay_btn)
    public void payTrain(View v) {
        final TrainOrderItemModel model = (TrainOrderItemModel) v.getTag();
        showPayView(model);
    }

    /**
     * Clears the old selection first, so every refund dialog opens with nothing ticked.
     */
    @OnClick(R.id.refund_btn)
    public void refund(View v) {
        selectPassengerModel.clear();
        onCreateRefundDialog(orderModel.passengers).show();
    }

    /**
     * The reason picker's selected text becomes the cancelReason that cancelOrder sends.
     */
    @OnClick(R.id.cancel_btn)
    public void cancel(View v) {
        TrainCancelReasonDialog dialog = new TrainCancelReasonDialog();
        dialog.setOnSelectedListener(new TrainCancelReasonDialog.OnSelectedListener() {
            @Override
            public void OnSelected(String text) {
                cancelOrder(text);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.intent_approval_order)
    public void intentApprovalOrder() {
            getApprovalId();
    }

    /**
     * Registers the success listener before asking for pay types, so that a payment started from
     * the picker reports back here. On success both the cancel and pay buttons are hidden and the
     * activity finishes with a result.
     */
    private void showPayView(final TrainOrderItemModel model) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this, "获取支付方式");
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                if (isSuccess) {
                    //此处写success的处理
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    reloadListData();
                } else {
                    //此处写failed的处理
                    ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, errorMsg).show();
                }
            }
        });
        // The first argument is true only for "PUB" orders. The listener gets a response together
        // with a message.
        payMananger.checkOrderCanPayWithPayString(orderModel.expensesType.equals("PUB"), 3, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                if (response != null) {
                    // Only this exact success text counts as success and dismisses the progress
                    // dialog. Any other text, or a null response, shows the message as a failure
                    // inside that dialog.
                    if (errorMsg.equals("操作成功")) {
                        progressDialog.dismissAllowingStateLoss();
                        if (response.isSupportThirdParty || response.isSupportCreditConsume || response.isSupportPreDeposit) {
                            ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    // Picker positions map to prepaid deposit (0), credit (1) and
                                    // Alipay (2). The corporate paths use orderModel.Id, while
                                    // Alipay uses the id of the order taken from the button's tag.
                                    if (pos == 0) {
                                        payMananger.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderModel.Id, "PreDeposit", 1);
                                    }
                                    if (pos == 1) {
                                        payMananger.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderModel.Id, "CreditConsume", 1);
                                    }
                                    if (pos == 2) {
                                        payMananger.doALiPay(model.Id, 1, "Alipay");
                                    }
                                }
                            });
                        } else {
                            ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                        }
                    } else {
                        progressDialog.loadFailed(errorMsg);
                    }
                } else {
                    progressDialog.loadFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Shows progress, sends the order id with the chosen reason, and reports through the same
     * dialog.
     */
    private void cancelOrder(String text) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderID = orderModel.Id;
        request.cancelReason = text;
        TrainBusinessHelper.cancelOrder(request).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse cancelOrderResponse) {
                // A non-empty errorCode counts as failure even though the call itself succeeded.
                if (!StringUtils.isEmpty(cancelOrderResponse.errorCode)) {
                    dialog.loadFailed(cancelOrderResponse.errorMsg);
                } else {
                    dialog.loadSuccess(getString(R.string.cancel_order_success));
                    // The buttons are hidden and the activity finishes only after the success
                    // message dismisses itself.
                    dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mVCancelBtn.setVisibility(View.GONE);
                            mVPayBtn.setVisibility(View.GONE);
                            reloadListData();
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                // Errors other than RequestErrorThrowable show as a failure with an empty message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    errorMsg = error.getMessage();
                }
                dialog.loadFailed(errorMsg);
            }
        });
    }


    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "'");
    }

    /**
     * Sets 22 for the travel list and 100 otherwise, then finishes, so the caller can refresh its
     * list.
     */
    private void reloadListData() {
        if (isTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }

    /**
     * Hides the bottom text and the remark field, and fills the list with the refundable
     * passengers only.
     */
    public Dialog onCreateRefundDialog(ArrayList<TrainOrderPassengerModel> passengers) {
        View view = LayoutInflater.from(this).inflate(R.layout.train_order_return_dialog, null, false);
        TextView refundBottom = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundBottom.setVisibility(View.GONE);
        EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        remark.setVisibility(View.GONE);
        LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio,passengers);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Confirming with nobody ticked shows an error dialog and sends nothing.
                if (selectPassengerModel.size() == 0) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    // Passes the order's total passenger count, not the number ticked.
                    // refundTicketOrder hides the refund button only when that total is 1.
                    refundTicketOrder(dialog, passengers.size());
                }
            }
        });
        return builder.build();
    }

    /**
     * Rebuilds every row from selectPassengerModel. Each checkbox state is derived from list
     * membership, so the list, not the views, holds the selection.
     */
    public void addRefundPerson(LinearLayout passengerListRadio, ArrayList<TrainOrderPassengerModel> passengers) {
        passengerListRadio.removeAllViews();
        for(final TrainOrderPassengerModel model : passengers){
            if(model.status != 7 && model.status != 8 && model.status != 10 && model.status != 11){
                View passengerItemView = LayoutInflater.from(TrainOrderDetailActivity.this).inflate(R.layout.train_refund_item, null, false);
                TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
                final RadioButton checkBox = (RadioButton) passengerItemView.findViewById(R.id.check_box);
                passengerItemView.findViewById(R.id.content);
                passengerName.setText(model.passengerName);
                // Toggles the passenger in the shared selection and then redraws the whole list,
                // which replaces this row's views.
                passengerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(checkBox.isChecked()){
                            checkBox.setChecked(false);
                            selectPassengerModel.remove(model);
                        }else{
                            checkBox.setChecked(true);
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(passengerListRadio,passengers);
                    }
                });
                if (selectPassengerModel.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                passengerListRadio.addView(passengerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    /**
     * Sends selectPassengerModel as a partial refund. Both outcomes close the refund dialog; the
     * progress dialog then shows the result.
     */
    private void refundTicketOrder(final Dialog dialog, final int passengersCount) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        detailViewModel.portionRefundTicketOrder(selectPassengerModel).subscribe(new Action1<PortionRefundResponse>() {
            @Override
            public void call(PortionRefundResponse portionRefundResponse) {
                dialog.dismiss();
                // Joins the names with a trailing space, for example "A B " followed by the
                // success string.
                String passengerNames = "";
                for (TrainOrderPassengerModel model : selectPassengerModel) {
                    passengerNames = passengerNames + model.passengerName + " ";
                }
                progressDialog.loadSuccess(passengerNames + getString(R.string.user_refund_access));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On auto-dismiss, the refund button hides only for a one-passenger order.
                        // reloadListData then finishes the activity either way.
                        if (passengersCount == 1) {
                            mVRefundBtn.setVisibility(View.GONE);
                        }
                        reloadListData();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                dialog.dismiss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    errorMsg = error.getMessage();
                }
                progressDialog.loadFailed(errorMsg);
            }
        });
    }

    /**
     * True when departure is more than 40 whole minutes away. The date part (getDateFromLong3),
     * a space, departTime and ":00" must parse as "yyyy-MM-dd HH:mm:ss".
     */
    private boolean trainFortyTime(String ticketDate) {
        // The date part comes from the millis between the parentheses, and the time part comes
        // from the first ticket's departTime.
        Long date = Long.parseLong(ticketDate.substring(ticketDate.indexOf("(") + 1, ticketDate.indexOf(")")));
        String ticketTime = DateUtils.getDateFromLong3(date) + " " + orderModel.tickets.get(0).departTime + ":00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long timeLong = 0l;
        try {
            // A ParseException leaves timeLong at 0, which makes the result false.
            timeLong = format.parse(ticketTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long l = System.currentTimeMillis();
        if(l >= timeLong){

        }
        // Integer division truncates to whole minutes: 2,459,000 ms gives 40 and returns false,
        // while 2,460,000 ms gives 41 and returns true.
        if ((timeLong - System.currentTimeMillis()) / (1000 * 60) > 40) {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading fragment again, stops the swipe spinner at once, and reloads. The loading
     * fragment, not the spinner, marks the progress.
     */
    @Override
    public void onRefresh() {
        addLoadingFragment(R.id.loading_container, TrainOrderDetailActivity.TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        getTrainOrderDetail();
    }

    /**
     * Takes a View so that it can serve as a click handler. After confirmation it opens the dialer
     * with the stored TMC number, using FLAG_ACTIVITY_NEW_TASK.
     */
    public void customer_service_click(View target) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 当前时间是否在22:00之后或7:00之前
     */
    private boolean hintShow() {
        long time = System.currentTimeMillis();
        int currentTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(time));
        int standardTime = DateUtils.convertTimeStrToMinute("22:00");
        int finishTime = DateUtils.convertTimeStrToMinute("7:00");
        // Both bounds are inclusive, so 22:00 and 7:00 themselves count as inside the window.
        if (currentTime >= standardTime || currentTime <= finishTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the approval id for this order and then opens TrainApprovalDetailActivity with that
     * id parsed as an int.
     */
    private void getApprovalId() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.setMessage("正在获取审批详情");
        // The listener is attached before the request starts, so it is in place when loadSuccess
        // dismisses the dialog on its own.
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(TrainOrderDetailActivity.this, TrainApprovalDetailActivity.class);
                intent.putExtra("approvalId", Integer.parseInt(approvalId));
                startActivity(intent);
            }
        });
        dialog.show(getFragmentManager(), "");
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = orderModel.Id;
        CommonBusinessHelper.getApprovalIDByOrderID(request).subscribe(new Action1<GetApprovalIDByOrderIDResponse>() {
            @Override
            public void call(GetApprovalIDByOrderIDResponse response) {
                approvalId = response.orderResult;
                // An empty id, or one containing "Error", counts as failure.
                if (!StringUtils.isEmpty(approvalId) && !approvalId.contains("Error")) {
                    dialog.loadSuccess(getString(R.string.login_tip_success));
                } else {
                    dialog.loadFailed("获取审批订单失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors other than RequestErrorThrowable fall back to the fixed failure text.
                dialog.loadFailed(throwable instanceof RequestErrorThrowable ? throwable.getMessage() : "获取审批订单失败");
            }
        });

    }

    /**
     * One row per change order shows the passenger, the request time from the millis between
     * parentheses, and the status text. Rows are cleared first, so a refresh does not duplicate
     * them.
     */
    private void addChangeList(ArrayList<TrainChangeOrders> changeOrders) {
        if (changeOrders != null) {
            addChangeLayout.removeAllViews();
            for (int i = 0; i < changeOrders.size(); i++) {
                final TrainChangeOrders model = changeOrders.get(i);
                View view = getLayoutInflater().inflate(R.layout.train_detail_change_item, null, false);
                RelativeLayout toChangeLayout = (RelativeLayout) view.findViewById(R.id.to_change);
                TextView changePassengers = (TextView) view.findViewById(R.id.change_passenger_text);
                TextView changeCreateTime = (TextView) view.findViewById(R.id.change_time_text);
                changePassengers.setText("  " + model.Passengername);
                Long date = Long.parseLong(model.CreateDate.substring(model.CreateDate.indexOf("(") + 1, model.CreateDate.indexOf(")")));
                String dateString = DateUtils.getDateFromLong2(date);
                changeCreateTime.setText(dateString + "  申请改签");
                TextView changeStatus = (TextView) view.findViewById(R.id.change_status_text);
                changeStatus.setText(getChangeStatus(model.ChangeStatus));
                // The click listener reads the change order id back from this tag and opens its
                // detail screen.
                toChangeLayout.setTag(model.ChangeOrderID);
                toChangeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String orderId = (String) view.getTag();
                        Intent intent = new Intent(TrainOrderDetailActivity.this,TrainChangeDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }
                });
                addChangeLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Adds HH:mm from the first ticket to the date millis and compares in milliseconds. Departure
     * must be more than 2,400,000 ms (40 minutes) away, so 40 minutes plus 1 ms already counts.
     */
    private boolean ChangeInTime(String ticketDate, String departTime) {
        Long date = Long.parseLong(ticketDate.substring(ticketDate.indexOf("(") + 1, ticketDate.indexOf(")")));
        Long timeLong = Long.valueOf(0);

        String hh = orderModel.tickets.get(0).departTime.substring(0, orderModel.tickets.get(0).departTime.indexOf(":"));
        String mm = orderModel.tickets.get(0).departTime.substring(orderModel.tickets.get(0).departTime.indexOf(":") + 1, orderModel.tickets.get(0).departTime.length());
        timeLong = date + Long.parseLong(hh) * 3600 * 1000 + Long.parseLong(mm) * 60 * 1000;
        if ((timeLong - System.currentTimeMillis()) > 40 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Maps "0" to "4" to change-status text; any other value gives an empty string. A null status
     * throws, as a switch on a null String does.
     */
    public String getChangeStatus(String status){
        String s = "";
        switch (status) {
            case "0":
                s = "改签申请中";
                break;
            case "1":
                s = "占座成功";
                break;
            case "2":
                s = "改签中";
                break;
            case "3":
                s = "改签成功";
                break;
            case "4":
                s = "已取消";
                break;

        }
        return s;
    }
}
