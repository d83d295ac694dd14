/*
 * Shows the result page after a flight, hotel or train booking. It reads the order type, id,
 * amount and flags from the launching Intent, writes a deadline or approval message and the
 * amount, and offers the payment methods the server allows. getPayType swaps a loading panel for
 * either the pay-way list or an error panel, and registers result callbacks on a fresh PayManager
 * that the three pay handlers then use. For a train still waiting for a seat, a Timer ticks every
 * second and the Handler polls the order every tenth tick until its first item leaves status 13,
 * then shows payment. Each to* helper starts another activity and finishes this one.
 */
package com.solberio.android.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.train.GetTrainOrdersRequest;
import com.solberio.android.business.train.GetTrainOrdersResponse;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.IndexActivity;
import com.solberio.android.manager.PayManager;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.UserApprovalOrderListActivity;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.activity.TrainChangeDetailActivity;
import com.solberio.android.user.activity.UserRecentOrderActivity;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.LoadingView;
import com.solberio.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class OrderResultActivity extends BaseActivity {
    /**
     * These values are compared against the "type" extra, which falls back to ORDER_TYPE_FLIGHT
     * when it is absent.
     */
    public static final int ORDER_TYPE_FLIGHT = 0; /* 0为机票预订订单结果页 */
    public static final int ORDER_TYPE_HOTEL = 1;  /* 1为酒店预订订单结果页 */
    public static final int ORDER_TYPE_TRAIN = 2;  /* 2为火车票预订订单结果页 */
    /**
     * These views are set by the ViewBinder when ButterKnife.bind runs in onCreate, and they are
     * nulled again by its unbind.
     */
    @Bind(R.id.time_view)
    TextView timeView;
    @Bind(R.id.amount)
    TextView amountText;
    /**
     * Outer payment panel. It is hidden for approval orders, for hotel orders that are not
     * prepaid, and for trains still waiting for a seat.
     */
    @Bind(R.id.pay_layout)
    ZDepthShadowLayout payLayout;
    @Bind(R.id.order_detail)
    PaperButton orderDetailBtn;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;
    @Bind(R.id.pay_way_layout)
    LinearLayout payWayLayout;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @Bind(R.id.corp_pay_advance_view)
    RelativeLayout corpPayAdvanceView;
    @Bind(R.id.corp_pay_credit_view)
    RelativeLayout corpPayCreditView;
    @Bind(R.id.alipay_view)
    RelativeLayout alipayView;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.error_text)
    TextView errorTextView;
    @Bind(R.id.reload_button)
    Button reloadButton;
    /**
     * Holds the last successful pay-type reply. The corporate pay handlers read its SMS and
     * password flags from it.
     */
    private GetPaymentMethodResponse mResponse;
    private String orderId;
    /**
     * Replaced on every getPayType call, so the pay handlers use the newest instance and its
     * listeners.
     */
    private PayManager payMananger;
    /**
     * Taken from the "ExpensesType" extra and passed unchanged to the pay-type query.
     */
    private boolean isPublic;
    /**
     * Train payment limit text. It comes from the "payTime" extra when the seat is already held;
     * otherwise getTrainPayTime derives it from depDate.
     */
    private String tainPayTime;
    /**
     * Expected as yyyy-MM-dd HH:mm, because getTrainPayTime appends the seconds. When it is
     * non-null, a seat is still being held and polling starts.
     */
    private String depDate;
    private Timer timer;   //计时器用于刷新车票占座
    private boolean isCanPay = false;
    private boolean isCanUseCorpPay = false;
    private boolean isSingleTrip = true;
    private int type;
    /**
     * The Handler is created with the activity, on the main thread's looper, so ticks sent from
     * the Timer thread are handled there. The poll and its view updates therefore run on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", msg.what + "");
            // time starts at 1 and the Timer fires at once, so the first query goes out on the
            // tick carrying 10, about nine seconds after startTime. After that a query goes out
            // every ten seconds.
            if (msg.what % 10 == 0) {
                getTrainOrderDetail();
            }
        }
    };
    /**
     * Tick counter. It is only incremented inside the TimerTask.
     */
    private int time = 1;

    /**
     * Runs in a fixed order: it binds views, reads the extras, and decides per type which panels
     * show and whether pay types load. Last, it fills in the train time, the message text and the
     * amount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", ORDER_TYPE_FLIGHT);
        if (type == ORDER_TYPE_FLIGHT) {
            // isSingleTrip is only read for flight orders, and there its default is false, not the
            // field's initial true.
            isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);
        }
        orderId = getIntent().getStringExtra("orderId");
        isPublic = getIntent().getBooleanExtra("ExpensesType", false);

        if (type == ORDER_TYPE_FLIGHT) {
            boolean isApprovaled = getIntent().getBooleanExtra("isApproval", false);
            // A non-approval flight hides the pay-way list behind the loading panel until
            // getPayType's reply decides which rows appear.
            if (!isApprovaled) {
                payWayLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getPayType();
            } else {
                // Approval orders are not paid here. The button leads to the approval list (see
                // toOrderDetail) and the pay panel is hidden.
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
        }

        if (type == ORDER_TYPE_HOTEL) {
            //酒店订单是否为预付订单
            boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
            boolean isApproved = getIntent().getBooleanExtra("isApproval", false);
            // The approval check comes first, and the prepay branch skips getPayType for approval
            // orders. So an approved prepaid hotel keeps its pay panel hidden and never loads pay
            // types.
            if (isApproved) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
            if (!isPrePay) {
                payLayout.setVisibility(View.GONE);
            } else {
                //如果是审批单，则不请求支付方式
                if (!isApproved)
                    getPayType();
            }
        }

        if (type == ORDER_TYPE_TRAIN) {
            //火车出发时间
            depDate = getIntent().getStringExtra("depDate");
            // The train hint is visible only in the night window that hintShow checks.
            if (hintShow()) {
                mTvTrainHint.setVisibility(View.VISIBLE);
            } else {
                mTvTrainHint.setVisibility(View.GONE);
            }
            boolean isApprovedTrain = getIntent().getBooleanExtra("isApproval", false);
            if (isApprovedTrain) {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            } else {
                // Without a departure date the seat counts as held: the limit comes from the
                // payTime extra and pay types load at once. With a date, the pay panel stays
                // hidden while startTime polls for the seat.
                if (depDate == null) {
                    tainPayTime = getIntent().getStringExtra("payTime");
                    getPayType();
                    timeView.setText(String.format(getString(R.string.flight_order_time_remind), tainPayTime));
                } else {
                    timeView.setText("系统正在占座,请稍后刷新查看占座结果");
                    payLayout.setVisibility(View.GONE);
                    startTime();
                }
            }
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }

        // getTrainPayTime only acts when depDate is set, preparing tainPayTime for
        // disposeOrderType once the poll finds the seat. disposeOrderType is skipped for trains
        // here because their text was just set above.
        getTrainPayTime();
        //处理订单分类，主要根据订单类型跟待添加的说明文本相结合
        if (type != ORDER_TYPE_TRAIN)
            disposeOrderType();
        //显示订单金额
        disposeData();
    }

    /**
     * Starts the seat poll with a TimerTask that fires immediately and then every 1000 ms. It only
     * posts the tick number, leaving the view work to mHandler.
     */
    public void startTime() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
        // A daemon timer, so it cannot keep the process alive. getTrainOrderDetail cancels it once
        // the seat is held, onDestroy when the page goes away.
        timer = new Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Queries this order by Id, page 1 with up to 50 rows, and judges the seat only by the first
     * item's status.
     */
    private void getTrainOrderDetail() {
        GetTrainOrdersRequest getTrainOrdersRequest = new GetTrainOrdersRequest();
        getTrainOrdersRequest.page = 1;
        getTrainOrdersRequest.pageSize = 50;
        getTrainOrdersRequest.Id = orderId;
        TrainBusinessHelper.queryTrainOrders(getTrainOrdersRequest).subscribe(new Action1<GetTrainOrdersResponse>() {

            @Override
            public void call(GetTrainOrdersResponse getTrainOrdersResponse) {

                // An empty reply leaves polling running until the order shows up.
                if (getTrainOrdersResponse.items != null && !getTrainOrdersResponse.items.isEmpty()
                        && getTrainOrdersResponse.items.get(0).status != 13) {
                    // Any first-item status other than 13 ends polling. The pay panel appears, pay
                    // types load, and disposeOrderType writes the deadline from tainPayTime.
                    if (timer != null) {
                        timer.cancel();
                    }
                    payLayout.setVisibility(View.VISIBLE);
                    getPayType();
                    disposeOrderType();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable carrying a message shows a dialog. Any other error
                // is dropped, and in every error case the timer keeps running, so the next poll
                // comes ten seconds later.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    if (rt.getMessage() != null) {
                        ViewHelper.buildNoTitleTextDialog(OrderResultActivity.this, rt.getMessage()).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Stops the seat polling when the page goes away. */
    @Override
    protected void onDestroy() {
        // timer is null when no poll was started, which the check below allows for.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leads to the home page through toIndexPage, not to the previous screen, clearing
        // the stored guests on the way.
        toIndexPage();
    }

    /**
     * An approval order of any of the three types goes to the approval list, and everything else
     * goes to the recent-order list. Both pass type as the list index.
     */
    @OnClick(R.id.order_detail)
    void toOrderDetail() {
        //预订单查看申请单详情，转跳到审批页
        if ((type == ORDER_TYPE_FLIGHT || type == ORDER_TYPE_HOTEL || type == ORDER_TYPE_TRAIN)
                && getIntent().getBooleanExtra("isApproval", false)) {
            toApprovalList(type);
        } else {
            toOrderList(type);
        }
    }

    @OnClick(R.id.home_btn)
    void toHomePage() {
        toIndexPage();
    }

    @OnClick(R.id.alipay_view)
    void doALiPay() {
        // Pays this order through the "Alipay" channel. The result arrives through the listeners
        // getPayType registered on payMananger.
        payMananger.doALiPay(this.orderId, 1, "Alipay");
    }

    @OnClick(R.id.corp_pay_credit_view)
    void doCorpCreditPay() {
        // Uses mResponse's flags to tell PayManager whether an SMS code and password are needed.
        // The row only becomes visible after mResponse has been set.
        payMananger.doCorpPay("公司授信账户支付", mResponse.creditConsumeSMS, mResponse.creditConsumePassword, this.orderId, "CreditConsume", 1);
    }

    @OnClick(R.id.corp_pay_advance_view)
    void doCorpAdvancePay() {
        payMananger.doCorpPay("公司预存款账户支付", mResponse.preDepositSMS, mResponse.preDepositPassword, this.orderId, "PreDeposit", 1);
    }

    /**
     * Each retry builds a new PayManager and first resets the panels to loading.
     */
    @OnClick(R.id.reload_button)
    void reloadPayType() {
        getPayType();
    }

    /**
     * index carries the order type to the list. finish removes this page from the back stack.
     */
    private void toApprovalList(int index) {
        Intent intent = new Intent(getApplicationContext(), UserApprovalOrderListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
    }

    private void toOrderList(int index) {
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the stored guests, then opens the train change detail for this order.
     */
    private void toChangeDetailPage() {
        GuestKeeper.getInstance().guests.clear();
        Intent intent = new Intent(getApplicationContext(), TrainChangeDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    private void toIndexPage() {
        // Empties the shared guest list held by GuestKeeper before opening the home page.
        GuestKeeper.getInstance().guests.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private void toDetailPage() {
        // isReturnHome and the order id are passed on to the flight order detail page.
        Intent intentFltOrder = new Intent(this, FlightOrderDetailActivity.class);
        intentFltOrder.putExtra("isReturnHome", true);
        intentFltOrder.putExtra("orderId", orderId);
        startActivity(intentFltOrder);
        finish();
    }

    /**
     * Shown on a flight payment failure. The positive button opens the flight order detail and the
     * negative one goes home, each dismissing the dialog first.
     */
    public void buildTextDialog(String errMsg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText("查看详情");
        builder.negativeText("返回首页");
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(errMsg);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                toHomePage();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                toDetailPage();
            }
        });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }

    private void getPayType() {
        // Resets to loading on every call: the loading view shows in state 0 and the error panel
        // hides, so a reload shows loading again.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);
        errorLayout.setVisibility(View.GONE);

        // A new manager per call means listeners from earlier calls stay on the older instance.
        payMananger = new PayManager(this);
        // The flight failure listener is registered only for flight orders.
        if (this.type == ORDER_TYPE_FLIGHT) {
            payMananger.addOnPayFltFailListener(new PayManager.OnPayFltFailListener() {
                @Override
                public void onPayFltFailListener(String errorMsg) {
                    String s = StringUtils.isEmpty(errorMsg) ? "订单失败" : errorMsg;
                    buildTextDialog(s);
                }
            });
        }
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                // After success, a "confirm" extra or neither extra leads to the order list. A
                // "payTime" extra alone returns result code 12 to the caller and closes the page.
                if (isSuccess) {
                    String text = getResources().getString(R.string.pay_succeed);
                    if (getIntent().getStringExtra("confirm") != null) {
                        toOrderList(type);
                    } else if (getIntent().getStringExtra("payTime") != null) {
                        Log.e("payTime===", "payTime");
                        setResult(12);
                        finish();
                    } else {
                        toOrderList(type);
                    }
                } else {
                    String s = errorMsg;
                    // An empty failure text falls back to a generic order-failed message.
                    if (StringUtils.isEmpty(errorMsg)) {
                        s = "订单失败";
                    }
                    ViewHelper.buildNoTitleTextDialog(OrderResultActivity.this, s).show();
                }
            }
        });
        // type + 1 sends flight 0, hotel 1 and train 2 to the query as 1, 2 and 3.
        payMananger.getPayType(isPublic, this.type + 1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(GetPaymentMethodResponse response, String errorMsg) {
                // A null response means the query failed, and errorMsg appears in the error panel.
                if (null != response) {
                    mResponse = response;
                    // The no-permission text appears when no way of paying is supported, and the pay
                    // ways are then not shown. Reload is hidden in that case.
                    if (!response.isSupportPreDeposit && !response.isSupportCreditConsume && !response.isSupportThirdParty) {
                        loadingView.setViewState(2);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setText("您暂无任何支付权限，如有疑问请联系管理员");
                        reloadButton.setVisibility(View.GONE);
                        return;
                    }
                    // From here at least one method is supported, because the all-false case
                    // returned above. The list shows with each unsupported row hidden.
                    loadingView.setViewState(1);
                    loadingLayout.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.VISIBLE);
                    if (!response.isSupportPreDeposit) {
                        corpPayAdvanceView.setVisibility(View.GONE);
                    }
                    if (!response.isSupportCreditConsume) {
                        corpPayCreditView.setVisibility(View.GONE);
                    }
                    if (!response.isSupportThirdParty) {
                        alipayView.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.setViewState(2);
                    loadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTextView.setText(errorMsg);
                }
            }
        });

    }

    /**
     * Turns the deadline in the "ADTK" extra into remaining-time text. The milliseconds between
     * '(' and ')' are parsed. It returns null when the extra is empty or the deadline has passed.
     */
    private String formatRemainingTime() {
        //截止时间的毫秒数写在括号中
        String adtk = getIntent().getStringExtra("ADTK");
        if (TextUtils.isEmpty(adtk)) {
            return null;
        }

        String dateString = adtk.substring(adtk.indexOf("(") + 1, adtk.indexOf(")"));
        long endTime = Long.parseLong(dateString);
        long nowTime = new Date().getTime();
        // Integer division truncates to whole minutes, so 59 seconds left gives 0, which the next
        // check treats as expired.
        long remainingTime = (endTime - nowTime) / 60000;
        if (remainingTime <= 0) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        String returnValue;
        // Examples: 1500 minutes gives 1天1小时 (1500 / 1440 = 1 day, 60 / 60 = 1 hour), dropping the
        // leftover minutes. 90 gives 1小时30分钟, and 120 gives 2小时 because a zero part is left out.
        if (remainingTime >= 60 * 24) {
            long day = remainingTime / (60 * 24);
            long hour = remainingTime % (60 * 24) / 60;
            buffer.append(day);
            buffer.append("天");
            if (hour != 0) {
                buffer.append(hour);
                buffer.append("小时");
            }

            returnValue = buffer.toString();
        } else if (remainingTime >= 60) {
            long hour = remainingTime / 60;
            long minutes = remainingTime % 60;
            buffer.append(hour);
            buffer.append("小时");
            if (minutes != 0) {
                buffer.append(minutes);
                buffer.append("分钟");
            }

            returnValue = buffer.toString();
        } else {
            buffer.append(remainingTime);
            buffer.append("分钟");

            returnValue = buffer.toString();
        }

        return returnValue;
    }

    //处理订单分类，主要根据订单类型跟待添加的说明文本相结合
    private void disposeOrderType() {
        // Picks timeView's text from the type together with the approval, prepay, guarantee and
        // corporate-pay extras.
        switch (type) {
            case ORDER_TYPE_FLIGHT:
                //获取剩余支付时间
                String timeString = formatRemainingTime();
                //是否是审批单
                boolean isApproval = getIntent().getBooleanExtra("isApproval", false);
                // Approval flights get a fixed message chosen by canUseCorpPay. Other flights show
                // the remaining time, or a fallback text when formatRemainingTime returns null.
                if (isApproval) {
                    boolean isUseCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                    if (isUseCorpPay) {
                        timeView.setText(getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                } else {
                    if (!TextUtils.isEmpty(timeString)) {
                        timeView.setText(String.format(getString(R.string.flight_order_time_remind), timeString));
                    } else {
                        timeView.setText(getString(R.string.flight_order_time_remind_VIBE));
                    }
                }
                break;
            case ORDER_TYPE_HOTEL:
                boolean isPrePay = getIntent().getBooleanExtra("isPrePay", false);
                boolean isGuarantee = getIntent().getBooleanExtra("isNeedGuarantee", false);
                boolean isApprovalHotel = getIntent().getBooleanExtra("isApproval", false);
                // canUseCorpPay is read only for approval orders and otherwise stays false.
                boolean isUseCorpPay = false;
                if (isApprovalHotel) {
                    isUseCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                }
                //非预付 需担保 无审批
                if (!isPrePay && isGuarantee && !isApprovalHotel) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }
                //非预付 需审批 不需担保
                else if (!isPrePay && isApprovalHotel && !isGuarantee) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_two));
                }
                //非预付 需审批 需担保
                else if (!isPrePay && isApprovalHotel && isGuarantee) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_three));
                }
                //预付 无审批
                else if (isPrePay && !isApprovalHotel) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_four));
                }
                //预付 需审批 使用公司支付
                else if (isPrePay && isApprovalHotel && isUseCorpPay) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_five));
                }
                //预付 需审批 个人支付
                else if (isPrePay && isApprovalHotel && !isUseCorpPay) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_six));
                }
                //其他情况
                else {
                    // The else branch is reached only when the order is not prepaid and needs
                    // neither guarantee nor approval. It reuses the first message.
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }
                break;
            case ORDER_TYPE_TRAIN:
                //是否是审批单
                boolean isApprovalTrain = getIntent().getBooleanExtra("isApproval", false);
                // Approval trains share the flight approval messages. Others show tainPayTime in
                // the deadline format.
                if (isApprovalTrain) {
                    boolean isUseCorpPayTrain = getIntent().getBooleanExtra("canUseCorpPay", false);
                    if (isUseCorpPayTrain) {
                        timeView.setText(getString(R.string.submit_order_success_four));
                    } else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                } else {
                    //显示火车票支付时限
                    timeView.setText(String.format(getString(R.string.flight_order_time_remind), tainPayTime));
                }
                break;
            default:
                break;

        }
    }

    //格式化UI显示
    private void disposeData() {
        // Reads the amount extra as text, formats it into order_amount_string, and colours the
        // text from the ￥ sign to the end red.
        String priceStr = getIntent().getStringExtra("amount");
        float price = Float.valueOf(priceStr);
        String priceStrNew = "";
        // Whole amounts are cast to int, so 120.0 shows as 120. Amounts with a fraction go through
        // StringUtils.getFinalPrice.
        if (StringUtils.isDecimal(price)) {
            priceStrNew = String.format(getString(R.string.order_amount_string), (StringUtils.getFinalPrice(price)) + "");
        } else {
            priceStrNew = String.format(getString(R.string.order_amount_string), ((int) price) + "");
        }

        int yuanSignIndex = priceStrNew.indexOf("￥");
        SpannableStringBuilder style = new SpannableStringBuilder(priceStrNew);
        style.setSpan(new ForegroundColorSpan(Color.RED), yuanSignIndex, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the "￥" sign to 12dp.
        style.setSpan(new AbsoluteSizeSpan(12, true), yuanSignIndex, yuanSignIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(style);
    }

    /**
     * More than two hours (7,200,000 ms) before departure gives 30分钟, otherwise 10分钟. A departure
     * three hours ahead gives 30分钟, and one 90 minutes ahead gives 10分钟. An unparseable date also
     * gives 10分钟.
     */
    private void getTrainPayTime() {
        if (depDate != null) {
            Date d = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            try {
                // depDate stops at minutes, so ":00" supplies the seconds the pattern expects.
                d = sdf.parse(depDate + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (d != null) {
                long time = d.getTime() - date.getTime();
                if (time > 2 * 3600 * 1000) {
                    tainPayTime = "30分钟";
                } else {
                    tainPayTime = "10分钟";
                }
            } else {
                tainPayTime = "10分钟";
            }
        }
    }

    /**
     * Compares the current clock time with 22:00 and 7:00 through DateUtils. The OR is needed
     * because the window spans midnight: 23:30 passes the first test and 06:00 the second.
     */
    private boolean hintShow() {
        long now = System.currentTimeMillis();
        int nowTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(now));
        int startTime = DateUtils.convertTimeStrToMinute("22:00");
        int endTime = DateUtils.convertTimeStrToMinute("7:00");
        if (nowTime >= startTime || nowTime <= endTime) {
            return true;
        }
        return false;
    }

}
