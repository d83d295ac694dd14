/*
 * An order detail screen that shows one flight order and lets the user pay, cancel, request a
 * refund or open a ticket-change form for it. onCreate reads the order from the launching Intent,
 * binds every view, loads cost-center data (cached or fetched) and then fills the screen in
 * initData from that order and its first flight segment. Pay, cancel and refund results report
 * back with result code 100 and close the screen. The change form and its date picker are
 * fragments layered over this screen. The isApplyChangeShown flag decides whether Back closes the
 * form or the screen.
 */
package com.solberio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.CheckBox;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.flight.CancelOrderRequest;
import com.solberio.android.business.flight.CancelOrderResponse;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderPassengerModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.flight.RefundItem;
import com.solberio.android.business.flight.RefundModel;
import com.solberio.android.business.flight.SaveApplyRefundRequest;
import com.solberio.android.business.flight.SaveApplyRefundResponse;
import com.solberio.android.common.fragment.CorpPayDialogFragment;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.AlipayHelper;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.helper.PayHelper;
import com.solberio.android.helper.UnipayHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The class is an Activity, not a Fragment: it extends BaseActivity, sets its own content view and
 * is closed with finish() once an order action succeeds.
 */
public class FlightOrderDetailFragment extends BaseActivity implements View.OnClickListener {
    public final static String TAG = FlightOrderDetailFragment.class.getSimpleName();
    ImageView airLineLogo;//航空公司LOGO
    TextView orderNumber;//订单id
    TextView orderDate;//下单时间
    TextView status;//订单状态
    TextView price;//机票价格
    TextView orderAmount;//订单总价格
    TextView takeOffDate;//起飞日期
    TextView takeoffTime;//起飞时间
    TextView className;//舱位
    TextView arriveDate;//降落日期
    TextView arriveTime;//降落时间
    TextView departAirtPort;//起飞机场
    TextView arriveAirPort;//降落机场
    TextView airLine;//航空公司名称
    TextView airLinenumber;//航班号
    TextView contactor;
    TextView taxPrice;//税费
    TextView deliveryAddress;//配送地址
    View cancelBtn;//取消订单按钮
    TextView changeText;//改签条件
    TextView serverfee_price;//服务费
    TextView serverfeetitle;
    TextView sendTicketFeetitle;
    LinearLayout extraMessage_layout;//备注信息布局
    TextView extraMessage;//备注信息
    TextView sendTicket_price;
    TextView insuranceFeePrice;//保费
    TextView insuranceFeelabel;
    TextView reasonDays;//机票事由（提前）
    TextView reasonPrice;//机票事由（低价）
    TextView reasonRate;//机票事由（打折）
    View reasonDaysView;
    View reasonPriceView;
    View travelReasonLayout;//出行事由和备注整个布局
    TextView travelReasonView;//出行事由
    TextView travelReasonRemarkView;//备注
    View refundLayout;//退票布局
    TextView refundInfo;//退票信息
    LinearLayout returnChangeLayout;//退改布局
    LinearLayout changeMessageLayout;//改签信息布局
    LinearLayout reasonLayout;//机票事由布局
    View returnBtn;//退票按钮
    View changeBtn;//改签按钮
    View otherView;
    View otherLayout;//其它服务整个布局
    TextView approvalText;//审批内容
    TextView approvalStatus;//审批人和审批状态
    TextView approvalRejectReason;//审批拒绝原因
    /**
     * Cost-center data from the cache or the network; getGuests returns null until it is set.
     */
    GetCorpCostResponse costResponse;
    FlightHelper flightHelper;
    /**
     * Counts how many of the three rule-violation reasons (advance days, low price, discount)
     * initData actually displayed; zero hides the whole reason section.
     */
    int isEmpty = 0;
    TextView orderCancelDate;
    /**
     * First flight segment of the order, set in initData; setChangeTextRule and
     * onCreateRefundDialog read it, so they only work after initData has run.
     */
    OrderFlightModel flight;

    ScheduletemViewModel viewModel;
    View payBtn;
    /**
     * Guest list handed to PayHelper; it stays the initial empty list until getGuests has produced
     * one from the cost-center data.
     */
    ArrayList<PersonModel> list = new ArrayList<>();
    OnApplyChangeListener onApplyChangeListener;
    OnFinishListener onFinishListener;
    View contorLayout;
    LinearLayout passengerList;//乘机人
    View approvalLayout;//机票审批布局
    /**
     * Prefix for the approval text; initData appends one "name:type " entry per passenger to this
     * field, so it is meant to be filled only once.
     */
    String approvalType = "审批类型:";
    LinearLayout refundList;//退票详情
    LinearLayout endorseListLayout;
    FlightOrderModel orderModel;
    /**
     * Passengers ticked in the refund dialog; cleared each time the dialog is opened and read by
     * refundTicketOrder to build the request.
     */
    ArrayList<FlightOrderPassengerModel> selectPassengerModel = new ArrayList<>();
    /**
     * True while the change form is on screen; onBackPressed uses it to close the form instead of
     * the Activity.
     */
    boolean isApplyChangeShown = false;
    boolean isDatePickerShown = false;
    AlipayHelper alipayHelper;
    UnipayHelper payHelper;
    /**
     * Recreated by addDatePicker on every showDataPicker call; hideDatePicker uses whichever
     * instance was created last.
     */
    DatePickerFragment datePicker;

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order must come from the "data" extra before anything else runs: the subtitle, the
        // pay button tag, getCostCenter and initData all read orderModel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        setUpToolbar();
        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("data");
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        getSupportActionBar().setSubtitle(String.format(getString(R.string.order_number), orderModel.id));
        // UnionPay and Alipay helpers are built here so the pay button's PayHelper callbacks can
        // reach them through startPay and startAlipay.
        payHelper = new UnipayHelper(this);
        payHelper.setOnPayFinishedListener(new UnipayHelper.OnPayFinishedListener() {
            @Override
            public void onPayfinished(boolean isSuccessed) {

            }


        });
        alipayHelper = new AlipayHelper(this);
        travelReasonLayout = findViewById(R.id.travel_reason_layout);
        travelReasonView = (TextView) findViewById(R.id.travel_reason_view);
        travelReasonRemarkView = (TextView) findViewById(R.id.travel_reason_remark_view);
        orderNumber = (TextView) findViewById(R.id.order_id);
        serverfeetitle = (TextView) findViewById(R.id.serverfee_title);
        sendTicketFeetitle = (TextView) findViewById(R.id.sendTicketFee_title);
        insuranceFeelabel = (TextView) findViewById(R.id.insurance_label);
        status = (TextView) findViewById(R.id.status);
        orderDate = (TextView) findViewById(R.id.order_create_date);
        airLineLogo = (ImageView) findViewById(R.id.air_line_logo);
        airLine = (TextView) findViewById(R.id.air_line);
        airLinenumber = (TextView) findViewById(R.id.air_linenumber);
        takeOffDate = (TextView) findViewById(R.id.take_off_date);
        takeoffTime = (TextView) findViewById(R.id.take_off_time);
        departAirtPort = (TextView) findViewById(R.id.take_off_city);
        arriveDate = (TextView) findViewById(R.id.arrive_date);
        arriveTime = (TextView) findViewById(R.id.arrive_time);
        arriveAirPort = (TextView) findViewById(R.id.arrive_airport);
        className = (TextView) findViewById(R.id.class_name);
        price = (TextView) findViewById(R.id.price);
        orderAmount = (TextView) findViewById(R.id.order_amount);
        contactor = (TextView) findViewById(R.id.contactor);
        passengerList = (LinearLayout) findViewById(R.id.passenger_list);
        contorLayout = findViewById(R.id.contactor_layout);
        taxPrice = (TextView) findViewById(R.id.tax_price);
        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        changeText = (TextView) findViewById(R.id.tgq_text);
        serverfee_price = (TextView) findViewById(R.id.serverfee_price);
        sendTicket_price = (TextView) findViewById(R.id.sendTicketFee_price);
        extraMessage_layout = (LinearLayout) findViewById(R.id.extraMessage_layout);
        extraMessage = (TextView) findViewById(R.id.extraMessage);
        insuranceFeePrice = (TextView) findViewById(R.id.insuranceFee_price);
        deliveryAddress = (TextView) findViewById(R.id.deliveryAddress);
        reasonDays = (TextView) findViewById(R.id.reason_days);
        reasonPrice = (TextView) findViewById(R.id.reason_price);
        reasonRate = (TextView) findViewById(R.id.reason_rate);
        reasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
        reasonDaysView = findViewById(R.id.reason_days_view);
        reasonPriceView = findViewById(R.id.reason_price_view);
        endorseListLayout = (LinearLayout) findViewById(R.id.endorseList_layout);
        otherLayout = findViewById(R.id.other_layout);
        returnBtn = findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(this);
        changeBtn = findViewById(R.id.change_btn);
        changeBtn.setOnClickListener(this);
        otherView = findViewById(R.id.other_view);
        returnChangeLayout = (LinearLayout) findViewById(R.id.return_change_layout);
        changeMessageLayout = (LinearLayout) findViewById(R.id.changeMessage_layout);
        payBtn = findViewById(R.id.pay_btn);
        // The pay handler in onClick reads the order back from this tag rather than from the
        // field.
        payBtn.setTag(orderModel);
        payBtn.setOnClickListener(this);
        approvalText = (TextView) findViewById(R.id.approval_text);
        approvalStatus = (TextView) findViewById(R.id.approval_status);
        approvalRejectReason = (TextView) findViewById(R.id.approval_rejectReason);
        approvalLayout = findViewById(R.id.approval_layout);
        refundInfo = (TextView) findViewById(R.id.refund_info);
        refundLayout = findViewById(R.id.refund_layout);
        refundList = (LinearLayout) findViewById(R.id.refund_list);
        orderCancelDate = (TextView) findViewById(R.id.order_cancel_date);
        // getCostCenter runs before initData; with a cached response the guest list is ready at
        // once, otherwise it fills in whenever the request returns.
        getCostCenter();
        initData();

    }

    /**
     * Replaces the order and guest list from a schedule item; onCreate later reassigns orderModel
     * from the Intent, so these values matter only after that point.
     */
    public void setData(ScheduletemViewModel viewModel, ArrayList<PersonModel> list) {
        this.viewModel = viewModel;
        this.orderModel = viewModel.flightOrderModel;
        this.list = list;
    }

    public void setData(FlightOrderModel flightOrderModel, ArrayList<PersonModel> list) {
        this.orderModel = flightOrderModel;
        this.list = list;
    }

    private void getCostCenter() {
        // The cache is looked up by the response class name; a hit skips the network and builds
        // the guest list synchronously.
        ResponseData cacheData = CacheManager.getInstance().getResponseFromCache(GetCorpCostResponse.class.getName());
        if (cacheData != null) {
            costResponse = (GetCorpCostResponse) cacheData;
            list = getGuests(orderModel);
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
            // On failure nothing changes: costResponse stays null and the guest list keeps its
            // current value.
            HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<GetCorpCostResponse>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }

                @Override
                public void onSuccess(final GetCorpCostResponse response) {
                    costResponse = response;
                    list = getGuests(orderModel);
                }
            });
        }
    }

    /**
     * Builds one PersonModel per order passenger, copying approval type and name and attaching the
     * cost center whose id matches the passenger's costCenterID. Only the first cost-center
     * group's items are searched. For example, a passenger with costCenterID 7 gets costHeads and
     * costId from the item whose id is 7, and keeps an empty CostCenterSelectItem if none matches.
     * Returns null while no cost-center response is available.
     */
    public ArrayList<PersonModel> getGuests(FlightOrderModel flightOrderModel) {
        if (costResponse == null)
            return null;
        ArrayList<PersonModel> list = null;

        // Only the first flight segment's violation codes feed the GuestKeeper flags below.
        OrderFlightModel flight = flightOrderModel.flights.get(0);
        list = new ArrayList<>();
        for (int i = 0; i < flightOrderModel.passengers.size(); i++) {
            PersonModel person = new PersonModel();
            person.approvalType = flightOrderModel.passengers.get(i).approvalType;
            person.userName = flightOrderModel.passengers.get(i).passengerName;
            person.costCenter = new CostCenterSelectItem();
            for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
                // Ids are compared with ==, so they are matched as numeric values.
                if (flightOrderModel.passengers.get(i).costCenterID == costCenterModel.id) {
                    person.costCenter.costHeads = costCenterModel.costHeads;
                    person.costId = costCenterModel.id;
                }
                // For every cost-center item checked, the shared GuestKeeper singleton is cleared,
                // marked as a flight booking, and marked not legal when any of the three violation
                // codes is non-empty.
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                guestKeeper.isFlight = true;
                if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (flight.rCofRateCode != null && !flight.rCofRateCode.equals("")) {
                    guestKeeper.isLegal = false;
                }

            }

            list.add(person);
        }


        return list;
    }

    private void initData() {
        flightHelper = new FlightHelper();
        orderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));
        status.setText(getOrderStatus(orderModel.status));
        // The order date is used twice: parsed by date4j for the date part and searched as text
        // for the time part.
        DateTime orderTime = new DateTime(orderModel.orderDate);
        String createOrder = orderModel.orderDate;
        // Everything from the first space on, space included, is appended after the formatted
        // date; a date without a time appends nothing.
        int createIndex = createOrder.indexOf(" ");
        String res = createIndex < 0 ? "" : createOrder.substring(createIndex, createOrder.length());
        // An order date with a time part shows the formatted year-month-day, then a space and the
        // original time text, then 预订.
        orderDate.setText(String.format(orderTime.format("YYYY年MM月DD日") + res + "预订"));
        String amount = "" + orderModel.amount;
        orderAmount.setText("￥" + amount);
        // Route, class, price and the violation sections all come from the first flight segment
        // only.
        flight = orderModel.flights.get(0);
        airLineLogo.setImageResource(orderModel.airlogoResId);
        airLine.setText(orderModel.airLineName);
        airLinenumber.setText(flight.flight);
        DateTime takeOffTime = new DateTime(orderModel.takeOffDate);
        takeOffDate.setText(String.format(takeOffTime.format("YYYY年MM月DD日")));
        takeoffTime.setText(orderModel.takeOffTime);
        DateTime arTime = new DateTime(orderModel.arriveDate);
        arriveDate.setText(String.format(arTime.format("YYYY年MM月DD日")));
        arriveTime.setText(orderModel.arriveTime);
        departAirtPort.setText(flight.dCityName + orderModel.dAirPortName + flight.departAirportBuilding);
        arriveAirPort.setText(flight.aCityName + orderModel.aAirPortName + flight.arriveAirportBuilding);
        // Shows the class name and sub-class separated by a single backslash character.
        className.setText(orderModel.className + "\\" + flight.subClass);
        price.setText(StringUtils.getPriceString(getApplicationContext(), flight.price));
        addPassenger(orderModel.passengers);
        String contact = "";
        if (orderModel.contacts != null) {
            for (ContactModel model : orderModel.contacts) {
                // One line per contact: name, mobile and e-mail separated by spaces, with a null
                // e-mail shown as nothing.
                contact += model.userName + " " + model.mobilephone + " " + (model.email != null ? model.email : "") + "\n";
            }
        }
        contactor.setText(contact);
        // Cancel is offered for status codes 1 and 2 and anything lower; every higher code hides
        // it.
        if (orderModel.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        // The cast drops the fraction, so a tax of 50.9 is shown as ￥50.
        String tax = "￥" + (int) flight.tax;

        SpannableString ss = new SpannableString(tax);
        // Shrinks only the first character, the currency sign, to 12dp; the digits keep the view's
        // text size.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        taxPrice.setText(ss);
        setChangeTextRule();
        // No approver name hides the approval block; an approvalStatus of -1 leaves it visible but
        // unfilled.
        if (orderModel.approvalUserName != null) {
            if (orderModel.approvalStatus != -1) {
                for (FlightOrderPassengerModel model : orderModel.passengers) {
                    approvalType += model.passengerName + ":" + getApprovalType(model.approvalType) + " ";
                }
                approvalText.setText(approvalType);
                String time = "";
                // Status 0 (pending) has no decision time, so the time prefix stays empty.
                if (orderModel.approvalStatus != 0) {
                    // The approval time is text holding epoch milliseconds between parentheses;
                    // the digits are extracted, parsed as a long and formatted as a date with
                    // time.
                    time = orderModel.approvalTime.substring(orderModel.approvalTime.indexOf("(") + 1, orderModel.approvalTime.indexOf(")"));
                    long lTime = Long.parseLong(time);
                    Date createdDate = new Date();
                    createdDate.setTime(lTime);
                    time = DateUtils.formatDateWithTime(createdDate);
                }
                approvalStatus.setText(time + orderModel.approvalUserName + ","
                        + getApprovalStatus(orderModel.approvalStatus));
                // A non-empty reject reason wins; otherwise the text is a single space followed by
                // the remark when one exists.
                approvalRejectReason.setText(orderModel.rejectReason != null && !orderModel.rejectReason.equals("") ? "驳回原因:" + orderModel.rejectReason
                        : " " + (orderModel.approvalRemark != null && !orderModel.approvalRemark.equals("") ? "备注:" + orderModel.approvalRemark : ""));
                // The line is hidden only when both fields are null; empty strings keep it visible
                // showing the single space.
                if (orderModel.rejectReason == null && orderModel.approvalRemark == null) {
                    approvalRejectReason.setVisibility(View.GONE);
                }
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
        }
        // Each extra fee shows its label and amount only when above zero; the layout's defaults
        // stay for the others.
        if (orderModel.insuranceFee > 0) {
            insuranceFeelabel.setVisibility(View.VISIBLE);
            insuranceFeePrice.setText("￥" + String.valueOf(orderModel.insuranceFee));
        }
        if (orderModel.sendTicketFee > 0) {
            sendTicketFeetitle.setVisibility(View.VISIBLE);
            sendTicket_price.setText("￥" + orderModel.sendTicketFee);
        }
        if (orderModel.serverFee > 0) {
            serverfeetitle.setVisibility(View.VISIBLE);
            serverfee_price.setText("￥" + orderModel.serverFee);
        }
        if (orderModel.note != null && !orderModel.note.equals("")) {
            extraMessage_layout.setVisibility(View.VISIBLE);
            extraMessage.setText(orderModel.note);
        }

        // When insurance is shown, the delivery and service fees that follow get a "+" on their
        // label and price, with the "+" styled by text_plus_style.
        if (orderModel.insuranceFee > 0) {


            if (orderModel.sendTicketFee > 0) {
                String price = "+￥" + orderModel.sendTicketFee;
                SpannableString priceSpan = new SpannableString(price);
                priceSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_plus_style), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                sendTicketFeetitle.setText("+" + getString(R.string.sendTicketFee_label));
                sendTicket_price.setText(priceSpan);
            }
            if (orderModel.serverFee > 0) {
                String price = "+￥" + orderModel.serverFee;
                SpannableString priceSpan = new SpannableString(price);
                priceSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_plus_style), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                serverfeetitle.setText("+" + getString(R.string.service_fee));
                serverfee_price.setText(priceSpan);
            }

        }
        // With insurance at zero but both delivery and service fees present, only the service fee
        // gets the "+" prefix; e.g. delivery 10 and service 5 show ￥10 and +￥5.
        if (orderModel.sendTicketFee > 0 && orderModel.serverFee > 0) {
            String price = "+￥" + orderModel.serverFee;
            SpannableString priceSpan = new SpannableString(price);
            priceSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_plus_style), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            serverfeetitle.setText("+" + getString(R.string.service_fee));
            serverfee_price.setText(priceSpan);
        }
        // The other-services section hides only when all three fees are exactly zero.
        if (orderModel.serverFee == 0 && orderModel.sendTicketFee == 0 && orderModel.insuranceFee == 0) {

            otherLayout.setVisibility(View.GONE);
            otherView.setVisibility(View.GONE);
        }
        // deliverType -1 means no delivery. Type 2 is self-pickup of the itinerary, type 0 one
        // delivery option and any other value the other one.
        if (orderModel.contactor.deliverType != -1) {
            DBHelper helper = new DBHelper(this);
            // City and district codes are turned into names through the local DBHelper lookup.
            String cityName = helper.getDeliveryCityByCode(String.valueOf(orderModel.contactor.deliverCity));
            String cantons = helper.getDeliveryCantonsByCode(String.valueOf(orderModel.contactor.deliverDistricts));
            String deliverType = "";
            String name = "";
            String status = "";
            if (orderModel.contactor.deliverType != 2) {
                if (orderModel.contactor.deliverType == 0) {
                    deliverType = getString(R.string.prompt_delivery);
                } else {
                    deliverType = getString(R.string.regular_delivery);
                }
                // The receiver's mobile is preferred; the landline is used only when the mobile is
                // null.
                name = orderModel.contactor.receiveName + "收, " + (orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : orderModel.contactor.receivePhone);
                status = getString(R.string.delivery_status) + ": " + (orderModel.contactor.deliverStatus == 0 ? "待配送" : "已配送");
            } else {
                deliverType = "行程单自取";
                // For self-pickup, only the mobile number is shown and the status line stays
                // empty, leaving a trailing blank line in the address text.
                name = orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : "";
            }

            deliveryAddress.setText(getString(R.string.delivery_title) + ": " + deliverType + "\n" + getString(R.string.delivery_address_title) + ": " + cityName + cantons + orderModel.contactor.deliverAddress + "\n" + name + "\n" + status);
        } else {
            deliveryAddress.setText(getString(R.string.no_delvery));
        }
        if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals("")) {
            // Both dates are parsed with the day-only pattern; parse reads just the leading
            // yyyy-MM-dd and ignores any time after it.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = df.parse(orderModel.orderDate + "");
                // Whole days between order and take-off, truncated; e.g. ordering three days
                // before take-off gives 3.
                long day = (df.parse(orderModel.takeOffDate + "").getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
                reasonDays.setText("违规类型: 提前预定\n" + "违规标准: " + flight.rCofDays + "天 " + "实际情况:" + day + "天" + "\n" + "违规原因: " + flight.rCofDaysCode + (flight.rCofDaysRemark != null && !flight.rCofDaysRemark.equals("") ? "\n" + "违规备注: " + flight.rCofDaysRemark : ""));
                isEmpty += 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        }
        if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals("")) {
            // Shows the price standard against the flight's actual price, plus the optional remark
            // on its own line.
            reasonPrice.setText("违规类型: 低价提醒\n" + "违规标准: " + flight.rCofPrice + "元 " + "实际情况:" + flight.price + "元" + "\n" + "违规原因: " + flight.rCofPriceCode + (flight.rCofPriceRemark != null && !flight.rCofPriceRemark.equals("") ? "\n" + "违规备注: " + flight.rCofPriceRemark : ""));
            isEmpty += 1;
        } else {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        }
        if (flight.rCofRateCode != null && !flight.rCofRateCode.equals("")) {
            // The discount section has no separator view to hide, unlike the days and price
            // sections.
            reasonRate.setText("违规类型: 折扣限制\n" + "违规标准: " + flight.rCofRate + "折 " + "实际情况:" + flight.privceRate + "折" + "\n" + "违规原因: " + flight.rCofRateCode + (flight.rCofRateRemark != null && !flight.rCofRateRemark.equals("") ? "\n" + "违规备注: " + flight.rCofRateRemark : ""));
            isEmpty += 1;
        } else {
            reasonRate.setVisibility(View.GONE);
        }
        // The section also hides when the first passenger has no customizeItem1, even if
        // violations were shown.
        if (isEmpty == 0 || orderModel.passengers.get(0).customizeItem1 == null) {
            reasonLayout.setVisibility(View.GONE);
        }

        // Status 3 reveals the refund and change actions and the change-history block.
        if (orderModel.status == 3) {
            returnChangeLayout.setVisibility(View.VISIBLE);
            changeMessageLayout.setVisibility(View.VISIBLE);
        }

        addChangeList(orderModel.changes);

        // Payment is offered only for status 1.
        if (orderModel.status == 1) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        // A null refund list keeps the refund section in its layout state; an empty list shows the
        // section with no rows.
        if (orderModel.refunds != null) {
            refundLayout.setVisibility(View.VISIBLE);
            addRefundItem(orderModel.refunds);
        }
        // The remark hides when empty, and the whole travel-reason block hides when the reason
        // code itself is empty.
        travelReasonView.setText(orderModel.travelReasonCode);
        if (orderModel.travelReasonRemark != null && !orderModel.travelReasonRemark.equals("")) {
            travelReasonRemarkView.setText("备注:" + orderModel.travelReasonRemark);
        } else {
            travelReasonRemarkView.setVisibility(View.GONE);
        }
        if (orderModel.travelReasonCode == null || orderModel.travelReasonCode.equals("")) {
            travelReasonLayout.setVisibility(View.GONE);
        }
        if (orderModel.cancelTime != null && !orderModel.cancelTime.equals("")) {
            // The cancel time uses the same parenthesised epoch-millisecond form as the approval
            // time.
            String cancel = orderModel.cancelTime.substring(orderModel.cancelTime.indexOf("(") + 1, orderModel.cancelTime.indexOf(")"));
            String time = DateUtils.getDateFromLong5(Long.parseLong(cancel));
            orderCancelDate.setText(time + "取消");
        } else {
            orderCancelDate.setVisibility(View.GONE);
        }


    }

    /**
     * Appends one row per refund request without clearing the container, so it runs once per
     * screen. Passenger names are joined with a trailing comma, e.g. "乘客:A,B,".
     */
    public void addRefundItem(ArrayList<RefundModel> refundItems) {
        for (RefundModel model : refundItems) {
            View view = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView date = (TextView) view.findViewById(R.id.refund_date);
            TextView info = (TextView) view.findViewById(R.id.refund_info);
            TextView status = (TextView) view.findViewById(R.id.refund_status);
            TextView remark = (TextView) view.findViewById(R.id.refund_marks);
            date.setText(model.createDateStr);
            String person = "";
            for (RefundItem item : model.refundItems) {
                person = person + item.PName + ",";
            }
            info.setText("乘客:" + person);
            status.setText(model.refundStatusStr);
            remark.setText("备注:" + model.remark);
            refundList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * Maps approval codes 0, 1 and 2 to pending, approved and rejected; any other code yields an
     * empty string.
     */
    public String getApprovalStatus(int status) {
        String str = "";
        switch (status) {
            case 0:
                str = "待审批";
                break;
            case 1:
                str = "已通过";
                break;
            case 2:
                str = "已驳回";
                break;
        }
        return str;
    }

    /**
     * Joins the refund, change-date and transfer rules, one per line, skipping a rule equal to the
     * one just before it. For refund "X", cDate "X", transfer "X" the result is "X" once; for "X",
     * "Y", "X" all three lines appear. If nothing remains, the none string is shown.
     */
    private void setChangeTextRule() {
        StringBuilder sb = new StringBuilder();
        String rule = flight.refund;
        if (!StringUtils.isEmpty(rule)) {
            sb.append(rule).append("\n");
        }

        rule = flight.cDate;
        if (!StringUtils.isEmpty(rule) && !rule.equals(flight.refund)) {
            sb.append(rule).append("\n");
        }

        rule = flight.transfer;
        if (!StringUtils.isEmpty(rule) && !rule.equals(flight.cDate)) {
            sb.append(rule).append("\n");
        }

        rule = sb.toString();
        if (StringUtils.isEmpty(rule))
            rule = getString(R.string.none);
        changeText.setText(rule);
    }

    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<FlightOrderPassengerModel> passengerList) {
        this.passengerList.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.default_padding);
        int top = (int) (padding * 4.4);
        int count = passengerList.size();

        for (int i = 0; i < count; i++) {
            FlightOrderPassengerModel passenger = passengerList.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView cardName = (TextView) view.findViewById(R.id.card_name);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView cardNumber = (TextView) view.findViewById(R.id.card_number);
            View line = view.findViewById(R.id.line);
            String infostring = "";
            name.setText(passenger.passengerName);
            // A card type name of "0" after trimming shows the ID-card label; any other value is
            // shown as it is.
            if ("0".equals(passenger.cardTypeName.trim())) {
                cardName.setText(R.string.IDCard);
            } else {
                cardName.setText(passenger.cardTypeName);
            }
            cardNumber.setText(passenger.cardTypeNumber);

            // The divider under the last passenger is hidden.
            if (i == count - 1) {
                line.setVisibility(View.GONE);
            }
            // The cost-center line is filled only when customizeItem1 is set; otherwise the info
            // view keeps its layout text.
            if (passenger.customizeItem1 != null) {
                infostring += String.format(getString(R.string.flight_cost_center), passenger.customizeItem1);
                info.setText(infostring);
            }


            this.passengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Turns an order status code into its display string; codes outside 1–5, 9, 10, 14 and 15 give
     * an empty string.
     */
    private String getOrderStatus(int status) {
        String orderStatus = "";
        switch (status) {
            case 1:
                orderStatus = getString(R.string.new_wait_pay);
                break;
            case 2:
                orderStatus = getString(R.string.out_ticket_ing);
                break;
            case 3:
                orderStatus = getString(R.string.already_out_ticket);
                break;
            case 4:
                orderStatus = getString(R.string.reject);
                break;
            case 5:
                orderStatus = getString(R.string.already_cancel);
                break;
            case 9:
                orderStatus = getString(R.string.already_refund_ticket);
                break;
            case 10:
                orderStatus = getString(R.string.refund_part_ticket);
                break;
            case 14:
                orderStatus = getString(R.string.refund_ing);
                break;
            case 15:
                orderStatus = getString(R.string.wait_handle);
                break;
        }
        return orderStatus;
    }

    /**
     * Maps passenger approval codes 0, 1 and 2 to exempt, travel approval and violation approval;
     * other codes give an empty string.
     */
    public String getApprovalType(int type) {
        String string = "";
        switch (type) {
            case 0:
                string = "免审";
                break;
            case 1:
                string = "出行审批";
                break;
            case 2:
                string = "违规审批";
                break;
        }
        return string;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                // The order comes from the tag set in onCreate.
                final FlightOrderModel model = (FlightOrderModel) view.getTag();

                // PayHelper chooses the channel: UnionPay gets the order's payment serial id,
                // Alipay gets a URL. A successful corporate payment hides both action buttons and
                // closes the screen with the refresh result.
                PayHelper helper = new PayHelper(this, new PayHelper.OnStartUniPayListener() {
                    @Override
                    public void startUniPay() {
                        startPay(model.paySerialId);
                    }
                }, new PayHelper.OnStartAliPayListener() {
                    @Override
                    public void startAliPay(String url) {
                        startAlipay(url);
                    }
                }, new CorpPayDialogFragment.OnPaySuccessListener() {
                    @Override
                    public void onPaySuccess() {
                        cancelBtn.setVisibility(View.GONE);
                        payBtn.setVisibility(View.GONE);
                        reloadListData();

                    }
                });
                // The pay string is checked first, then the current guest list is handed over.
                helper.checkCanPay(model.payString);
                helper.setData(list);
                break;
            case R.id.cancel_btn:
                final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setText(getString(R.string.cancel_order_confirm_text));
                dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        cancelOrder();
                    }
                });
                dialog.show(getFragmentManager(), "");
                break;
            case R.id.return_btn:
                // Selection is reset so earlier ticks from a closed dialog are not resubmitted.
                selectPassengerModel.clear();
                onCreateRefundDialog(orderModel.passengers).show();
                break;
            case R.id.change_btn:
                addApplyChangeFragment(orderModel);
                break;
        }
    }

    /**
     * Shows a progress dialog, sends the cancel request with the fixed other-reason text, and
     * dismisses the progress dialog on either outcome.
     */
    private void cancelOrder() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");

        CancelOrderRequest request = new CancelOrderRequest();
        request.orderId = orderModel.id;
        request.reason = getString(R.string.other_reason);
        HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<CancelOrderResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dialog.dismiss();
                if (StringUtils.isEmpty(errorMsg))
                    errorMsg = getString(R.string.cancel_order_failed);
                showErrorDialog(errorMsg);
            }

            @Override
            public void onSuccess(CancelOrderResponse response) {
                dialog.dismiss();
                // Only isSuccess 1 counts as cancelled; any other value shows the server's
                // cancelError, or a default message when that is empty.
                if (response.isSuccess == 1) {
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    ViewHelper.showToast(FlightOrderDetailFragment.this, R.string.cancel_order_success);
                    reloadListData();
                } else {
                    if (StringUtils.isEmpty(response.cancelError)) {
                        showErrorDialog(getString(R.string.cancel_order_failed));
                    } else {
                        showErrorDialog(response.cancelError);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back first closes the change form when it is open and only then falls through to the
        // normal Activity behaviour.
        if (isApplyChangeShown) {

            removeApplyChangeFragment();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Submits a refund for the ticked passengers. The caller must ensure at least one is selected,
     * because the order id is taken from the first. Both the progress dialog and the refund dialog
     * are closed whether the request fails or succeeds.
     */
    private void refundTicketOrder(final String remake, final Dialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        // Copies the selected passengers' ids into the int array the request expects, in tick
        // order.
        int[] pArray = new int[selectPassengerModel.size()];
        for (int i = 0; i < selectPassengerModel.size(); i++) {
            pArray[i] = selectPassengerModel.get(i).id;
        }
        SaveApplyRefundRequest request = new SaveApplyRefundRequest();
        request.orderId = selectPassengerModel.get(0).orderID;
        request.passengers = pArray;
        request.remark = remake;
        HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<SaveApplyRefundResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                dialog.dismiss();
                if (StringUtils.isEmpty(errorMsg))
                    errorMsg = getString(R.string.select_refundticket_error);
                showErrorDialog(errorMsg);
            }

            @Override
            public void onSuccess(SaveApplyRefundResponse response) {
                progressDialog.dismiss();
                dialog.dismiss();
                ViewHelper.showToast(FlightOrderDetailFragment.this, "申请退票成功");

                reloadListData();
            }
        });
    }

    /**
     * Opens the change form over the detail view: the form asks this screen for a date picker and
     * calls back to close itself.
     */
    public void addApplyChangeFragment(FlightOrderModel model) {
        ApplyChangeFragment fragment = new ApplyChangeFragment();
        fragment.setOnDatePickerListener(new ApplyChangeFragment.OnDatePickerListener() {
            @Override
            public void onDatePicker(DateTime dateTime) {
                showDataPicker(dateTime);
            }
        });
        fragment.setModel(model);
        fragment.setOnFinishListener(new ApplyChangeFragment.OnFinishListener() {
            @Override
            public void onFinishListener() {
                removeApplyChangeFragment();
            }
        });
        // Added under the tag "ApplyChangeFragment", which removeApplyChangeFragment and the
        // date-picker callback use to find it again; committing with state loss allowed lets this
        // run even after state is saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container2, fragment, "ApplyChangeFragment").addToBackStack("").commitAllowingStateLoss();
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("申请改签");
        isApplyChangeShown = true;

    }

    /**
     * Removes the form and pops its back-stack entry, then restores the detail title and clears
     * the flag, even when no form was found.
     */
    public void removeApplyChangeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
        }
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        isApplyChangeShown = false;
    }

    /**
     * A fresh picker is added hidden, given the current date, and then shown with a slide-in
     * animation in a second transaction.
     */
    private void showDataPicker(DateTime dateTime) {
        addDatePicker();
        datePicker.setSelectedDate(dateTime, null);

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePicker).commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    private void addDatePicker() {
        datePicker = new DatePickerFragment();
        // Selection type 3 with single choice; the picked date is pushed into the open change
        // form.
        datePicker.setSelectType(3);
        datePicker.setSingleChoice(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            public void onDateSelected(DateTime startDate, DateTime deadLine) {
                Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");

                if (fragment != null) {
                    ApplyChangeFragment applyChangeFragment = (ApplyChangeFragment) fragment;
                    // The form receives both the formatted year-month-day text and the DateTime
                    // itself.
                    applyChangeFragment.setDatePicker(startDate.format("YYYY年MM月DD日"), startDate);
                }
                hideDatePicker();

            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        // Added and hidden in the same transaction so it stays invisible until showDataPicker
        // shows it.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }

    /**
     * Requires addDatePicker to have created the picker first, since it hides the datePicker
     * field.
     */
    public void hideDatePicker() {

        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;

    }

    private void showErrorDialog(String errorMsg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(errorMsg);
        dialog.show(getFragmentManager(), "");
    }

    private void reloadListData() {
    /*
    * 返回结果码100，通知上一页面刷新数据
    * */
        setResult(100);
        finish();
    }

    /**
     * Adds one row per change request with its creation time and status; tapping a row opens that
     * change's detail dialog. A null list adds nothing.
     */
    private void addChangeList(ArrayList<ChangeModel> changes) {

        if (changes != null) {
            for (final ChangeModel model : changes) {
                View view = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
                TextView changeCreateTime = (TextView) view.findViewById(R.id.change_date);
                // createTime holds epoch milliseconds between parentheses, parsed and formatted
                // like the approval time.
                String time = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
                long lTime = Long.parseLong(time);
                Date createdDate = new Date();
                createdDate.setTime(lTime);
                time = DateUtils.formatDateWithTime(createdDate);

                changeCreateTime.setText(time);
                TextView changeStatus = (TextView) view.findViewById(R.id.change_status);
                changeStatus.setText(model.changeStatusStr);
                switchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog dialog = onCreateChangeInfo(model);
                        dialog.show();
                    }
                });
                endorseListLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }

        }

    }

    //退票对话框
    public Dialog onCreateRefundDialog(ArrayList<FlightOrderPassengerModel> passengerArray) {
        // The dialog footer shows the first segment's refund rule, so initData must have set
        // flight first.
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refundBottom = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);

        refundBottom.setText(flight.refund);
        final EditText ramark = (EditText) view.findViewById(R.id.remark_reason_edit);
        final LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio, passengerArray);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.return_title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.customView(view, false);
        // Auto-dismiss is off so validation errors keep the dialog open; it closes only via Cancel
        // or after the refund request returns.
        builder.autoDismiss(false);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // A remark is required before a passenger is; both are checked before anything is
                // sent.
                if (ramark.getText().toString().trim().equals("")) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_remark_error));
                    errorDialog.show(getFragmentManager(), "");
                } else if (selectPassengerModel.size() == 0) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    refundTicketOrder(ramark.getText().toString().trim(), dialog);
                }
            }


        });
        return builder.build();
    }

    /**
     * Rebuilds the passenger check list from scratch after every toggle so each row reflects
     * selectPassengerModel. Both tapping the row and toggling the check box flip the passenger's
     * membership in that list.
     */
    public void addRefundPerson(final LinearLayout linearLayout, final ArrayList<FlightOrderPassengerModel> passengerModel) {
        linearLayout.removeAllViews();

        for (final FlightOrderPassengerModel model : passengerModel) {
            // 已退票或退票中的乘客不可再选
            if (model.status == 9 || model.status == 10) {
                continue;
            }
            View passengerItemView = LayoutInflater.from(this).inflate(R.layout.apply_change_item, null, false);
            TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
            final CheckBox checkBox = (CheckBox) passengerItemView.findViewById(R.id.check_box);
            View content = passengerItemView.findViewById(R.id.content);
            passengerName.setText(model.passengerName);

            passengerItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectPassengerModel.contains(model)) {
                        selectPassengerModel.remove(model);
                    } else {
                        selectPassengerModel.add(model);
                    }

                    addRefundPerson(linearLayout, passengerModel);
                }
            });

            checkBox.setOncheckListener(new com.gc.materialdesign.views.CheckBox.OnCheckListener() {
                @Override
                public void onCheck(boolean b) {
                    if (selectPassengerModel.contains(model)) {
                        selectPassengerModel.remove(model);
                    } else {
                        selectPassengerModel.add(model);
                    }

                    addRefundPerson(linearLayout, passengerModel);
                }

            });

            // Checking is posted to run after the row is attached and laid out, while unchecking
            // is applied at once.
            if (selectPassengerModel.contains(model)) {
                checkBox.post(new Runnable() {
                    @Override
                    public void run() {
                        checkBox.setChecked(true);
                    }
                });
            } else {
                checkBox.setChecked(false);
            }

            linearLayout.addView(passengerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

    }

    //改签详情对话框
    public Dialog onCreateChangeInfo(ChangeModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_change_info_dialog, null, false);
        TextView hopeDate = (TextView) view.findViewById(R.id.hope_date);
        TextView hopeTime = (TextView) view.findViewById(R.id.hope_time);//期望时间
        TextView hopeAirline = (TextView) view.findViewById(R.id.hope_airline);
        TextView hopeClass = (TextView) view.findViewById(R.id.hope_class);
        TextView changePassenger = (TextView) view.findViewById(R.id.change_passenger);
        TextView endorseRemarks = (TextView) view.findViewById(R.id.endorse_remarks);//备注
        TextView changePoundage = (TextView) view.findViewById(R.id.change_poundage);
        View newAirlineLayout = view.findViewById(R.id.new_airline_layout);
        View changePoundageLayout = view.findViewById(R.id.change_poundage_layout);
        hopeDate.setText("期望日期:" + model.expDate);
        // A missing expected time shows a no-special-request note.
        hopeTime.setText("期望时间:" + (model.expTime != null ? model.expTime : "暂无特殊要求"));
        hopeAirline.setText("期望航司:" + FlightHelper.getAirLineName(model.expAirline));
        hopeClass.setText("期望舱位:" + model.expClass);
        changePassenger.setText("改签乘客:" + model.passengerName);
        endorseRemarks.setText("备注:" + (model.note != null ? model.note : ""));

        if (model.changeStatus == 4) {
            // Shows the fare difference and change fee separated by a slash.
            changePoundage.setText(getString(R.string.poundage_title) + model.spread + "/" + model.changefee);
            ImageView airLineLogo = (ImageView) view.findViewById(R.id.air_line_logo);
            TextView airLine = (TextView) view.findViewById(R.id.air_line);
            TextView takeoffTime = (TextView) view.findViewById(R.id.take_off_time);
            TextView departAirPort = (TextView) view.findViewById(R.id.take_off_airport);
            TextView arriveTime = (TextView) view.findViewById(R.id.arrive_time);
            TextView arriveAirPort = (TextView) view.findViewById(R.id.arrive_airport);
            TextView duration = (TextView) view.findViewById(R.id.duration);
            TextView className = (TextView) view.findViewById(R.id.class_name);
            String calssname = "";
            // Class code Y shows economy and F first class; any other non-null code shows business
            // class; null leaves the name empty.
            if (model.changeClass != null) {
                if (model.changeClass.equals("Y")) {
                    calssname = "经济舱";
                } else if (model.changeClass.equals("F")) {
                    calssname = "头等舱";
                } else {
                    calssname = "公务舱";
                }
            }

            String airLineCode = "";
            // The airline code is the first two characters of the new flight number, lowercased
            // for the logo lookup.
            if (model.changedFltNo != null) {
                airLineCode = model.changedFltNo.substring(0, 2);
            }

            int airLineImageCode = FlightHelper.getAirLineLogoByCode(airLineCode.toLowerCase());
            String airlineName = FlightHelper.getAirLineName(airLineCode);
            airLineLogo.setImageResource(airLineImageCode);

            airLine.setText(airlineName + model.changedFltNo);//航空公司名称
            // Each space in the time text becomes a line break, e.g. a date followed by a time is
            // shown on two lines.
            takeoffTime.setText(model.changedTimeStr.replace(" ", "\n"));
            departAirPort.setText(model.changePortName);
            arriveTime.setText(model.changeArrivalTimeStr.replace(" ", "\n"));
            arriveAirPort.setText(model.changeArrPortName);
            className.setText(calssname + "\\" + model.changeSubClass);

            newAirlineLayout.setVisibility(View.VISIBLE);
            changePoundageLayout.setVisibility(View.VISIBLE);
        } else {
            newAirlineLayout.setVisibility(View.GONE);
            changePoundageLayout.setVisibility(View.GONE);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.change_title);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        return builder.build();
    }

    public void startPay(String paySerialId) {
        // Starts a UnionPay payment for the given serial id; the helper's finish callback set in
        // onCreate receives the result.
        payHelper.startPayOrder(paySerialId);
    }

    public void startAlipay(String url) {
        // Passes the Alipay URL with the three other arguments left empty.
        alipayHelper.payOrder(url, "", "", "");
    }


    public void setOnApplyChangeListener(OnApplyChangeListener onApplyChangeListener) {
        this.onApplyChangeListener = onApplyChangeListener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public interface OnApplyChangeListener {
        public void onApplyChange(FlightOrderModel order);

    }

    public interface OnFinishListener {
        public void onFinishListener(ScheduletemViewModel scheduletemViewModel);
    }
}
