/*
 * Shows one train ticket change order, whose id arrives in the "orderId" intent extra, and lets
 * the user confirm it, pay for it or cancel it. onCreate binds the views, builds a timer task and
 * adds a loading fragment. A bus String event equal to TAG then runs the full load, which fills
 * every view and picks the buttons and notices from ChangeStatus and PriceInfoType. While the
 * status is "0", a daemon Timer ticks once a second into mHandler on the main thread, and every
 * tenth tick polls the order until a seat result arrives. Confirming, cancelling and returning
 * from payment all re-add the loading fragment. The loads share timer, amount, payEndOrderTime and
 * expensesType with the button handlers.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderResponse;
import com.solberio.android.business.train.ChangeOrder;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.ConfirmChangeOrderResponse;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.business.train.GetChangeOrderByIdResponse;
import com.solberio.android.common.OrderResultActivity;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TrainChangeDetailActivity extends BaseActivity {
    /**
     * TAG serves both as the tag of the loading fragment and as the bus string that onStringEvent
     * reacts to.
     */
    public static final String TAG = "TrainChangeDetailActivity";
    /**
     * Of these status keys, only WAIT_CONFIRM_CHANGE and ERROR_CHANGE are compared in
     * statusViewControl.
     */
    private static final String ERROR_CHANGE = "ERROR_CHANGE";
    private static final String APPLY_CHANGE = "APPLY_CHANGE";
    private static final String WAIT_CONFIRM_CHANGE = "WAIT_CONFIRM_CHANGE";
    private static final String CONFIRM_CHANGE = "CONFIRM_CHANGE";
    private static final String CONFIRM_CHANGE_PAY = "CONFIRM_CHANGE_PAY";
    @Bind(R.id.passengerList_layout)
    LinearLayout passengerList;
    @Bind(R.id.train_error_layout)
    View trainErrorLayout;
    @Bind(R.id.train_error_info)
    TextView trainErrorInfo;
    @Bind(R.id.confirm_price_info)
    View confirmPriceInfo;
    @Bind(R.id.price_one)
    TextView priceOne;
    @Bind(R.id.price_one_info)
    TextView priceOneInfo;
    @Bind(R.id.price_two_info)
    TextView priceTwoInfo;
    @Bind(R.id.price_two_layout)
    View priceTwoLayout;
    @Bind(R.id.seat_price)
    TextView seatPrice;
    @Bind(R.id.order_status)
    TextView orderStatus;

    @Bind(R.id.apply_time)
    TextView applyTime;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.seat_name)
    TextView seatName;
    @Bind(R.id.confirm_btn)
    PaperButton confirmBtn;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;
    @Bind(R.id.cancel_btn)
    PaperButton cancelbtn;

    ArrayList<ChangePassenger> selectPassengerModel = new ArrayList<>();
    /**
     * The same id goes out as ChangeOrderId in loads, ChangeOrderID in confirm, OrderId in cancel,
     * and as the "orderId" extra to the result screen.
     */
    private String changeOrderId;
    /**
     * The timer is created by statusViewControl. It is cancelled once a poll sees a seat result or
     * status "2" to "4", and again in onDestroy. Timer.cancel may safely be called more than once.
     */
    private Timer timer;
    /**
     * Holds TotalTicketPrice as text, set whenever a reply has status "1", and passed as the
     * "amount" extra.
     */
    private String amount;
    /**
     * This tick counter is incremented on the timer thread. Because it starts at 1 and the first
     * run is immediate, the value 10 is sent at about 9000 ms, and 20 at about 19000 ms.
     */
    private int time = 1;
    /**
     * The payment deadline in epoch milliseconds: the order's creation time plus 25 * 60 * 1000 =
     * 1,500,000 ms. It stays null until a reply's CreateDate contains "(".
     */
    private Long payEndOrderTime;
    /**
     * Set by a load or a poll when ExpensesType is "PUB", and passed to the result screen.
     */
    private boolean expensesType = false;
    /**
     * A single task instance is built in onCreate and handed to the timer.
     */
    TimerTask task;

    /**
     * Confirms straight away, with no question dialog, unlike cancel.
     */
    @OnClick(R.id.confirm_btn)
    public void confirmBtn(View view) {
        confirmChangeOrder();
    }

    /**
     * Only the positive button of the question dialog dismisses it and starts the cancellation.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtn(View view) {
        ViewHelper.buildNoTitleTextDialog(this, "确认取消改签吗?", new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                cancelChangeOrder();
            }
        }).show();
    }

    @OnClick(R.id.pay_btn)
    public void payChangeOrder(View view) {
        toPayOrderResult();
    }

    @OnClick(R.id.train_back_setting)
    public void trainBackSetting(View view) {
        onBackPressed();
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up ids in that
     * content. The order id is read before any load can start, and no request is made here: the
     * page loads when the TAG bus event arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_change_detail_layout);
        ButterKnife.bind(this);
        changeOrderId = getIntent().getStringExtra("orderId");
        // The task runs on the Timer's thread, so it touches no views and only posts the current
        // count to mHandler, then increments it.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @BusReceiver
    public void onStringEvent(String tag) {
        if (TAG.equals(tag)) {
            getChangeOrderByChangeOrderIdOnCreate();
        }
    }

    /**
     * Dates arrive as strings with epoch milliseconds between "(" and ")". The text between the
     * brackets is parsed as a long and formatted; for example "x(1500000000000)y" gives
     * 1500000000000. DepartDate and CreateDate must contain both brackets with a number between
     * them.
     */
    private void initDetailData(ChangeOrder changeOrder) {
        number.setText(changeOrder.TrainNumber);
        departTime.setText(changeOrder.DepartTime);
        arriveTime.setText(changeOrder.ArriveTime);
        seatName.setText(changeOrder.SeatTypeName);
        seatPrice.setText("¥" + String.valueOf(changeOrder.TicketPrice));
        String departDateStr = changeOrder.DepartDate.substring(changeOrder.DepartDate.indexOf("(") +
                1, changeOrder.DepartDate.indexOf(")"));
        departDate.setText(DateUtils.getDateFromLong3(Long.valueOf(departDateStr)));
        departStation.setText(changeOrder.FromStation);
        arriveStation.setText(changeOrder.ToStation);
        String createDateStr = changeOrder.CreateDate.substring(changeOrder.CreateDate.indexOf("(") +
                1, changeOrder.CreateDate.indexOf(")"));
        applyTime.setText(DateUtils.getDateFromLong3(Long.valueOf(createDateStr)));
        orderStatus.setText(getChangeStatus(changeOrder.ChangeStatus));
        addChangePerson(passengerList, changeOrder);
    }

    /**
     * Maps codes "0" to "4" to status labels. Any other value, including null, gives an empty
     * string, because equals is called on the literal.
     */
    private String getChangeStatus(String status) {
        return "0".equals(status) ? "改签申请中" : "1".equals(
                status) ? "占座成功"
                : "2".equals(status) ? "改签中" : "3".equals(
                        status) ? "改签成功" : "4".equals(status) ? "已取消" : "";
    }

    /**
     * WAIT_CONFIRM_CHANGE shows the seat-holding notice in red and starts polling; ERROR_CHANGE
     * shows the notice layout with fixed text. Any other value changes nothing.
     */
    public void statusViewControl(String status) {
        if (WAIT_CONFIRM_CHANGE.equals(status)) {
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setTextColor(getResources().getColor(R.color.red));
            trainErrorInfo.setText("系统正在占座,请稍后刷新查看占座结果");
            // Passing true makes the Timer thread a daemon, so it does not keep the process alive.
            timer = new Timer(true);
            timer.schedule(task, 0, 1000);//立即执行，之后每1000ms执行一次
        }
        if (ERROR_CHANGE.equals(status)) {
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setText("错误消息");
        }
    }

    /**
     * 页面初次加载
     */
    public void getChangeOrderByChangeOrderIdOnCreate() {
        // A full load: it fills the detail views, shows the notice and sets each button for the
        // current status, then removes the loading fragment.
        final GetChangeOrderByIdRequest request = new GetChangeOrderByIdRequest();
        request.ChangeOrderId = changeOrderId;
        TrainBusinessHelper.getChangeOrderByChangeOrderId(request).subscribe(new Action1<GetChangeOrderByIdResponse>() {
            @Override
            public void call(GetChangeOrderByIdResponse getChangeOrderByIdResponse) {
                ChangeOrder response = getChangeOrderByIdResponse.changeOrder;
                initDetailData(response);
                // The deadline is only refreshed when CreateDate holds "("; otherwise the earlier
                // value stays.
                if (response.CreateDate != null && response.CreateDate.contains("(")) {
                    String dateString = response.CreateDate.substring(response.CreateDate.indexOf("(") + 1, response.CreateDate.indexOf(")"));
                    payEndOrderTime = Long.parseLong(dateString) + 25 * 60 * 1000;
                }
                if (!StringUtils.isEmpty(response.HelpInfo)) {
                    trainErrorLayout.setVisibility(View.VISIBLE);
                    trainErrorInfo.setText(response.HelpInfo);
                } else {
                    trainErrorLayout.setVisibility(View.GONE);
                }
                // Status "0" means the seat request is still pending, so polling starts.
                if ("0".equals(response.ChangeStatus)) {
                    statusViewControl(WAIT_CONFIRM_CHANGE);
                }
                // Status "1" means the seat is held, and cancel is always offered. PriceInfoType
                // "2" or "3" offers confirm and shows a refund of TotalPricediff. Type "1" offers
                // pay and shows the new fare plus a second price row.
                if ("1".equals(response.ChangeStatus)) {
                    if (response.HelpInfo != null) {
                        trainErrorInfo.setText(response.HelpInfo);
                    }
                    amount = String.valueOf(response.TotalTicketPrice);
                    cancelbtn.setVisibility(View.VISIBLE);
                    if ("2".equals(response.PriceInfoType) || "3".equals(response.PriceInfoType)) {
                        confirmBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("退还票款差额");
                        priceOneInfo.setText("¥" + response.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        // A poll may already be running, for example when the page is reloaded, so
                        // it is stopped once the result is shown.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    if ("1".equals(response.PriceInfoType)) {
                        payBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("收取新票款");
                        priceOneInfo.setText("¥" + response.TotalTicketPrice);
                        priceTwoInfo.setText("¥" + response.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        priceTwoLayout.setVisibility(View.VISIBLE);
                        if ("PUB".equals(response.ExpensesType)){
                            expensesType=true;
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
                // Statuses "2", "3" and "4" hide all three action buttons, and "3" also hides the
                // notice.
                if ("2".equals(response.ChangeStatus)) {
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelbtn.setVisibility(View.GONE);
                }
                if ("3".equals(response.ChangeStatus)) {
                    trainErrorLayout.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelbtn.setVisibility(View.GONE);
                }
                if ("4".equals(response.ChangeStatus)) {
                    cancelbtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                }
                // The loading fragment is removed only on success. On failure it stays and shows
                // its error view instead.
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A reply that can't be read or shown fails as a parse failure.
                RequestErrorThrowable requestErrorThrowable = throwable instanceof RequestErrorThrowable ? (RequestErrorThrowable) throwable
                        : new RequestErrorThrowable(HttpErrorInfo.CODE_OF_PARSH_REQUEST_FAILURE, HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE);
                // If no loading fragment is found, the error is dropped without any message.
                LoadingFragment mLoadingFragment = findLoadingFragment();
                if (mLoadingFragment != null) {
                    mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                }
            }
        });

    }

    /**
     * 定时轮询改签订单状态
     */
    public void getChangeOrderByChangeOrderId() {
        // Unlike the full load, this does not refill the trip fields. It refreshes the passengers
        // only once a seat is held.
        final GetChangeOrderByIdRequest request = new GetChangeOrderByIdRequest();
        request.ChangeOrderId = changeOrderId;
        // Called on every tenth tick. Status "1" shows the buttons and cancels the timer; "2" to
        // "4" cancel it and reload the page, which shows those states. "0" keeps polling.
        TrainBusinessHelper.getChangeOrderByChangeOrderId(request).subscribe(new Action1<GetChangeOrderByIdResponse>() {
            @Override
            public void call(GetChangeOrderByIdResponse getChangeOrderByIdResponse) {
                ChangeOrder response = getChangeOrderByIdResponse.changeOrder;
                if (response.CreateDate != null && response.CreateDate.contains("(")) {
                    String dateString = response.CreateDate.substring(response.CreateDate.indexOf("(") + 1, response.CreateDate.indexOf(")"));
                    payEndOrderTime = Long.parseLong(dateString) + 25 * 60 * 1000;
                }
                if ("1".equals(response.ChangeStatus)) {
                    // Passengers are redrawn here because seat numbers become known once the seat
                    // is held.
                    addChangePerson(passengerList, response);
                    if (response.HelpInfo != null) {
                        trainErrorInfo.setText(response.HelpInfo);
                    }
                    amount = String.valueOf(response.TotalTicketPrice);
                    cancelbtn.setVisibility(View.VISIBLE);
                    if ("2".equals(response.PriceInfoType) || "3".equals(response.PriceInfoType)) {
                        confirmBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("退还票款差额");
                        priceOneInfo.setText("¥" + response.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        if (timer != null) {
                            timer.cancel();
                        }
                    } else if ("1".equals(response.PriceInfoType)) {
                        payBtn.setVisibility(View.VISIBLE);
                        priceOne.setText("收取新票款");
                        priceOneInfo.setText("¥" + response.TotalTicketPrice);
                        // The same totals as the first load, so the amount paid does not change.
                        priceTwoInfo.setText("¥" + response.TotalPricediff);
                        confirmPriceInfo.setVisibility(View.VISIBLE);
                        priceTwoLayout.setVisibility(View.VISIBLE);
                        if ("PUB".equals(response.ExpensesType)) {
                            expensesType = true;
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
                if ("2".equals(response.ChangeStatus) || "3".equals(response.ChangeStatus) || "4".equals(response.ChangeStatus)) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    toOrderList();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RequestErrorThrowable are ignored. The timer keeps running,
                // so the next tenth tick tries again.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    ViewHelper.buildNoTitleTextDialog(TrainChangeDetailActivity.this, error.getMessage()).show();
                }
            }
        });

    }

    /**
     * Passengername is comma-separated and SeatNo is pipe-separated, paired by index: "A,B" with
     * "1|2" gives A–1 and B–2. Several names with no pipe in SeatNo give rows without seats,
     * keeping the layout's default text. A single name gets one row showing the whole SeatNo.
     * Passengername must be non-null, and SeatNo needs at least as many entries as there are
     * names.
     */
    public void addChangePerson(LinearLayout passengerListRadio, ChangeOrder changeOrder) {
        // Old rows are cleared first, so calling this again on a later poll does not duplicate
        // them.
        passengerListRadio.removeAllViews();
        ChangePassenger changePassenger = new ChangePassenger();
        changePassenger.PassengerName = changeOrder.Passengername;
        changePassenger.NewSeatName = changeOrder.SeatNo;
        ArrayList<ChangePassenger> changePassengers = new ArrayList<>();
        if (changeOrder.Passengername.contains(",")) {
            String[] passengers = changeOrder.Passengername.split(",");
            if (changeOrder.SeatNo != null && changeOrder.SeatNo.contains("|")) {
                // The pipe is escaped because split takes a regex, in which a bare "|" matches the
                // empty string.
                String[] seatNoes = changeOrder.SeatNo.split("\\|");
                for (int i = 0; i < passengers.length; i++) {
                    ChangePassenger cp = new ChangePassenger();
                    cp.PassengerName = passengers[i];
                    cp.NewSeatName = seatNoes[i];
                    changePassengers.add(cp);
                }
            } else {
                for (int i = 0; i < passengers.length; i++) {
                    ChangePassenger cp = new ChangePassenger();
                    cp.PassengerName = passengers[i];
                    changePassengers.add(cp);
                }
            }
        } else {
            changePassengers.add(changePassenger);
        }
        for (ChangePassenger model : changePassengers) {
            // The row is inflated without a parent, and its width and height are then given
            // explicitly by addView.
            View passengerItemView = LayoutInflater.from(this).inflate(R.layout.train_change_detail_item, null, false);
            TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
            TextView seatNumber = (TextView) passengerItemView.findViewById(R.id.seat_number);
            // When the seat is null, the row's seat text is left as inflated.
            if (model.NewSeatName != null) {
                seatNumber.setText(model.NewSeatName);
            }
            passengerName.setText(model.PassengerName);
            passengerListRadio.addView(passengerItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    // 每隔10次计时刷新一次订单状态
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", "" + msg.what);
            if ((msg.what % 10) == 0) {
                getChangeOrderByChangeOrderId();
            }
        }
    };

    /**
     * 确认改签订单
     */
    public void confirmChangeOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        ConfirmChangeOrderRequest request = new ConfirmChangeOrderRequest();
        request.ChangeOrderID = changeOrderId;
        TrainBusinessHelper.confirmChangeOrder(request).subscribe(new Action1<ConfirmChangeOrderResponse>() {
            @Override
            public void call(ConfirmChangeOrderResponse confirmChangeOrderResponse) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(TrainChangeDetailActivity.this, "改签订单成功").show();
                toOrderList();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                // For any other error type, the only effect is that the progress dialog closes.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    ViewHelper.buildNoTitleTextDialog(TrainChangeDetailActivity.this, error.getMessage()).show();
                }
            }
        });
    }

    /**
     * 取消改签订单
     */
    public void cancelChangeOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        CancelChangeOrderRequest request = new CancelChangeOrderRequest();
        request.OrderId = changeOrderId;
        TrainBusinessHelper.cancelChangeOrder(request).subscribe(new Action1<CancelChangeOrderResponse>() {
            @Override
            public void call(CancelChangeOrderResponse cancelChangeOrderResponse) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(TrainChangeDetailActivity.this, "取消订单成功").show();
                toOrderList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    trainErrorLayout.setVisibility(View.GONE);
                    ViewHelper.buildNoTitleTextDialog(TrainChangeDetailActivity.this, error.getMessage()).show();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            Log.e("requestCode====", "" + requestCode);
            toOrderList();
        }
    }

    /**
     * Remaining minutes are (deadline - now) / 60000 using integer division, then taken modulo 60.
     * For example, 870,000 ms left gives 14, sent as "14分钟". payEndOrderTime must already have
     * been set by a load, since it is unboxed here.
     */
    private void toPayOrderResult() {
        Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
        intent.putExtra("type", OrderResultActivity.ORDER_TYPE_TRAIN);
        intent.putExtra("orderId", changeOrderId);
        long nowTime = new Date().getTime();
        long remainingTime = (payEndOrderTime - nowTime) / (60 * 1000);
        intent.putExtra("payTime", remainingTime % 60 + "分钟");
        intent.putExtra("amount", amount);
        intent.putExtra("ExpensesType",expensesType);
        startActivityForResult(intent, 12);
    }

    private void toOrderList() {
        // This makes the same call as onCreate, so the page returns to the loading state under
        // TAG.
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        Bus.getDefault().unregister(this);
    }
}
