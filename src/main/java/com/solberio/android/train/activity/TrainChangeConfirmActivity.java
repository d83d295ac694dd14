/*
 * Shows a chosen train and seat for changing an existing ticket, lets the user pick passengers,
 * and drives the change from apply to waiting, then to confirm, pay or cancel. onCreate fills the
 * header from intent extras and builds the passenger rows. Submitting runs checkSubmit and then
 * applyChangeOrder, whose success stores changeOrderId and switches to the waiting view, which
 * starts a one-second Timer. Each tick goes to mHandler, which polls the change order on every
 * tenth tick until a price or status "4" arrives and then shows the matching buttons.
 * changeOrderId must be set by the apply step before polling, confirm, cancel or pay use it.
 */
package com.solberio.android.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.train.ApplyChangeOrderRequest;
import com.solberio.android.business.train.ApplyChangeOrderResponse;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderResponse;
import com.solberio.android.business.train.ChangeOrder;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.ConfirmChangeOrderResponse;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.business.train.GetChangeOrderByIdResponse;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.common.OrderResultActivity;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.TrainOrderDetailActivity;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TrainChangeConfirmActivity extends BaseActivity {

    public final static String TAG = "TrainChangeConfirmActivity";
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
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.seat_name)
    TextView seatName;
    @Bind(R.id.seat_price)
    TextView seatPrice;

    /**
     * The local checks run first, so no request is sent for a selection they reject.
     */
    @OnClick(R.id.submit_btn)
    public void submitbtn(View view) {
        if (checkSubmit()) {
            applyChangeOrder();
        }
    }

    /**
     * Returns true only when at least one passenger is selected, the count fits the remaining
     * seats in seatModel.seatYupiao, and, for more than one passenger, no old seat name contains
     * 卧. Example: three selected with seatYupiao "2" shows the remaining-seat dialog and returns
     * false. An empty selection shows the prompt and falls through to the final return false.
     */
    private boolean checkSubmit() {
        if (selectPassengerModel.size() == 0) {
            ViewHelper.buildNoTitleTextDialog(this, "请选择改签人").show();
        } else if (selectPassengerModel.size() > Integer.parseInt(seatModel.seatYupiao)) {
            ViewHelper.buildNoTitleTextDialog(this, "该班次只有" + seatModel.seatYupiao + "张余座,请分别提交或更换其他时间").show();
            return false;

        } else {
            for (ChangePassenger changePassenger : selectPassengerModel) {
                // A single passenger may hold any seat type; the 卧 rule applies only when more
                // than one passenger is submitted together.
                if (changePassenger.OldSeatName.contains("卧") && selectPassengerModel.size() > 1) {
                    ViewHelper.buildNoTitleTextDialog(this, "多人提交改签，原票不能是卧铺,可分别提交").show();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * confirmChangeOrder sends changeOrderId. This button is made visible only when a poll reports
     * PriceInfoType "2" or "3".
     */
    @OnClick(R.id.confirm_btn)
    public void confirmBtn(View view) {
        //确认改签
        confirmChangeOrder();
    }

    @OnClick(R.id.cancel_btn)
    public void cancelBtn(View view) {
        // cancelChangeOrder runs only after the user accepts this dialog, and the dialog is
        // dismissed before the request starts.
        ViewHelper.buildNoTitleTextDialog(this, "确认取消改签吗?", new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                //确认取消
                cancelChangeOrder();
            }
        }).show();
    }

    /**
     * The pay button is made visible only when a poll reports PriceInfoType "1".
     */
    @OnClick(R.id.pay_btn)
    public void payChangeOrder(View view) {
        toPayOrderResult();
    }

    /**
     * Read from the intent in onCreate. applyChangeOrder copies the train number, stations, dates
     * and times from it into the request.
     */
    TrainListModel trainListModel;
    @Bind(R.id.passengerList_layout)
    LinearLayout passengerList;
    @Bind(R.id.confirm_btn)
    PaperButton confirmBtn;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;
    @Bind(R.id.cancel_btn)
    PaperButton cancelbtn;
    /**
     * The chosen seat. It supplies the header's seat name and price, the remaining-seat count
     * checked in checkSubmit, and the seat name and price sent by applyChangeOrder.
     */
    SeatModel seatModel;
    /**
     * True while passengers are being chosen. It becomes false when the change is submitted, and
     * addChangePerson then hides the check boxes while the row click handler returns early.
     */
    boolean isShowCheckBox = true;
    @Bind(R.id.train_error_layout)
    View trainErrorLayout;
    @Bind(R.id.train_error_info)
    TextView trainErrorInfo;
    @Bind(R.id.submit_layout)
    View submitLayout;
    @Bind(R.id.confirm_price_info)
    View confirmPriceInfo;
    @Bind(R.id.price_one)
    TextView priceOne;
    @Bind(R.id.price_one_info)
    TextView priceOneInfo;
    @Bind(R.id.price_two_layout)
    View priceTwoLayout;
    @Bind(R.id.price_two_info)
    TextView priceTwoInfo;

    /**
     * Created when the waiting state begins. It is cancelled when a poll reports a price or status
     * "4", or when the activity is destroyed.
     */
    private Timer timer;

    /**
     * Keys accepted by statusViewControl; applyChangeOrder passes WAIT_CONFIRM_CHANGE.
     */
    private static final String APPLY_CHANGE = "APPLY_CHANGE";

    private static final String WAIT_CONFIRM_CHANGE = "WAIT_CONFIRM_CHANGE";
    private static final String CONFIRM_CHANGE = "CONFIRM_CHANGE";
    private static final String CONFIRM_CHANGE_PAY = "CONFIRM_CHANGE_PAY";

    private static final String ERROR_CHANGE = "ERROR_CHANGE";

    /**
     * Becomes true when a polled order's ExpensesType is "PUB", and is passed to the pay screen as
     * "ExpensesType".
     */
    boolean expensesType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_change_layout);
        ButterKnife.bind(this);
        // Reads the trainModel, seatModel and changePassengers extras here; the "orderId" extra is
        // read later by applyChangeOrder and toOrderList.
        trainListModel = getIntent().getParcelableExtra("trainModel");
        seatModel = getIntent().getParcelableExtra("seatModel");
        changePassengers = getIntent().getParcelableArrayListExtra("changePassengers");
        // The header and the passenger rows are filled only when both models are present.
        if (trainListModel != null && seatModel != null) {
            initDetailData(trainListModel, seatModel);
        }

        // The task is only created here and is scheduled later by statusViewControl. Each run
        // posts a Message whose what is the tick count, starting at 1, so the Timer thread does no
        // view work and mHandler decides when to poll.
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
    }

    /**
     * Only WAIT_CONFIRM_CHANGE and ERROR_CHANGE change the view; APPLY_CHANGE and any other value
     * leave it as it is.
     */
    public void statusViewControl(String type) {
        if (APPLY_CHANGE.equals(type)) {
        } else if (WAIT_CONFIRM_CHANGE.equals(type)) {
            // Rows become read-only and are rebuilt from the selected passengers alone, so the
            // list shows just those in the change.
            isShowCheckBox = false;
            addChangePerson(passengerList, selectPassengerModel);
            submitLayout.setVisibility(View.GONE);
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setTextColor(getResources().getColor(R.color.red));
            trainErrorInfo.setText("系统正在占座,请稍后刷新查看占座结果");
            // The true argument makes this a daemon timer, whose thread does not keep the process
            // alive. With delay 0 and a period of 1000 ms, tick 10 comes about nine seconds in and
            // triggers the first poll.
            timer = new Timer(true);
            // 每隔1000ms执行一次task
            timer.schedule(task, 0, 1000);
        } else if (ERROR_CHANGE.equals(type)) {
            submitLayout.setVisibility(View.GONE);
            trainErrorLayout.setVisibility(View.VISIBLE);
            trainErrorInfo.setText("错误消息");
        }

    }

    /**
     * The pay deadline in epoch milliseconds, set to the creation time plus 25 minutes. It stays
     * null until a poll returns a CreateDate that contains "(".
     */
    private Long payEndOrderTime;
    /**
     * Set from the apply response, then read by polling, confirm, cancel and the pay screen.
     */
    private String changeOrderId;

    /**
     * Rebuilds changePassengers from the polled order. Passengername is split on commas and SeatNo
     * on "|", and the two are paired by position. Example: "A,B" with "S1|S2" gives A with S1 and
     * B with S2. If SeatNo has no "|", the split names get no seat. A name without a comma keeps
     * the whole SeatNo.
     */
    public void filterPerson(ChangeOrder changeOrder) {
        ChangePassenger changePassenger = new ChangePassenger();
        changePassenger.PassengerName = changeOrder.Passengername;
        changePassenger.NewSeatName = changeOrder.SeatNo;
        ArrayList<ChangePassenger> getChangePassengers = new ArrayList<>();
        if (changeOrder.Passengername.contains(",")) {
            String[] passengers = changeOrder.Passengername.split(",");
            if (changeOrder.SeatNo != null && changeOrder.SeatNo.contains("|")) {
                // The "|" is escaped because split takes a regular expression, in which a bare "|"
                // matches the empty string.
                String[] seatNoes = changeOrder.SeatNo.split("\\|");
                // Pairing is by index: seat i belongs to name i.
                for (int i = 0; i < passengers.length; i++) {
                    ChangePassenger cp = new ChangePassenger();
                    cp.PassengerName = passengers[i];
                    cp.NewSeatName = seatNoes[i];
                    getChangePassengers.add(cp);
                }
            } else {
                for (int i = 0; i < passengers.length; i++) {
                    ChangePassenger cp = new ChangePassenger();
                    cp.PassengerName = passengers[i];
                    getChangePassengers.add(cp);
                }
            }

        } else {
            getChangePassengers.add(changePassenger);
        }
        // Only the displayed list is replaced; selectPassengerModel keeps the passengers that were
        // submitted.
        changePassengers = getChangePassengers;
        addChangePerson(passengerList, changePassengers);
    }

    /**
     * Fills the header from the chosen train and seat, then builds the selectable passenger rows
     * from the passengers passed in the intent.
     */
    private void initDetailData(TrainListModel currentListModel, SeatModel seatModel) {
        number.setText(currentListModel.trainNumber);
        departTime.setText(currentListModel.departTime);
        arriveTime.setText(currentListModel.arriveTime);
        seatName.setText(seatModel.seatName);
        seatPrice.setText("¥" + seatModel.seatPrice);
        // The departDate string is parsed by DateUtils and shown in its short form.
        departDate.setText(DateUtils.shortDate(DateUtils.dateFromString(currentListModel.departDate)));
        departStation.setText(currentListModel.fromStationName);
        arriveStation.setText(currentListModel.toStationName);
        duration.setText(DateUtils.zeroGoneConvertDuration(currentListModel.runTime));
        // The start icon shows only when the train begins at this station, and the end icon below
        // only when it ends there; otherwise both use the pass-by icon.
        if (currentListModel.isFirstStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        departStation.setText(currentListModel.fromStationName);
        if (currentListModel.isLastStation) {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        addChangePerson(passengerList, changePassengers);
    }

    public ArrayList<ChangePassenger> changePassengers;


    /**
     * TotalTicketPrice as text from the last priced poll, passed to the pay screen as "amount".
     */
    private String amount;

    /**
     * 获取改签订单信息
     */
    public void getChangeOrderByChangeOrderId() {
        // Called from mHandler on each tenth tick. Each call sends one request for changeOrderId
        // and updates the view from its answer.
        GetChangeOrderByIdRequest request = new GetChangeOrderByIdRequest();
        request.ChangeOrderId = changeOrderId;
        TrainBusinessHelper.getChangeOrderByChangeOrderId(request)
                .subscribe(new Action1<GetChangeOrderByIdResponse>() {
                    @Override
                    public void call(GetChangeOrderByIdResponse getChangeOrderByIdResponse) {
                        ChangeOrder response = getChangeOrderByIdResponse.changeOrder;

                        // The digits between the parentheses are read as epoch milliseconds, and
                        // 25 minutes (1,500,000 ms) are added. Example: "(1000)" gives a deadline
                        // of 1,501,000.
                        if (response.CreateDate != null && response.CreateDate.contains("(")) {
                            String dateString = response.CreateDate.substring(response.CreateDate.indexOf("(") + 1, response.CreateDate.indexOf(")"));
                            payEndOrderTime = Long.parseLong(dateString) + 25 * 60 * 1000;
                        }
                        // Only ChangeStatus "1" fills the price area and the buttons.
                        // PriceInfoType then chooses confirm for "2" or "3" and pay for "1".
                        if ("1".equals(response.ChangeStatus)) {
                            filterPerson(response);
                            if (response.HelpInfo != null) {
                                trainErrorInfo.setText(response.HelpInfo);
                            }
                            amount = String.valueOf(response.TotalTicketPrice);
                            cancelbtn.setVisibility(View.VISIBLE);
                            if ("2".equals(response.PriceInfoType) || "3".equals(response.PriceInfoType)) {
                                //退还票款差额
                                confirmBtn.setVisibility(View.VISIBLE);
                                priceOne.setText("退还票款差额");
                                priceOneInfo.setText("¥" + response.TotalPricediff);
                                confirmPriceInfo.setVisibility(View.VISIBLE);
                                // Polling stops only once PriceInfoType is "1", "2" or "3", so
                                // status "1" with any other type keeps polling.
                                if (timer != null) {
                                    timer.cancel();
                                }
                            } else if ("1".equals(response.PriceInfoType)) {
                                payBtn.setVisibility(View.VISIBLE);
                                priceOne.setText("收取新票款");
                                priceOneInfo.setText("¥" + response.TotalTicketPrice);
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
                        // Status "4" shows HelpInfo and stops polling without showing any buttons.
                        if ("4".equals(response.ChangeStatus)) {
                            if (response.HelpInfo != null) {
                                trainErrorInfo.setText(response.HelpInfo);
                            }
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable shows a dialog. Other errors are dropped,
                        // and polling goes on at the next tenth tick.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                        }
                    }
                });
    }


    /**
     * Tick counter, starting at 1 and incremented on the Timer thread each second.
     */
    private int time = 1;
    TimerTask task;
    /**
     * A Handler built with no argument uses the looper of the thread that creates it, which for an
     * activity field is the main thread, so handleMessage runs there. Ticks 10, 20, 30 and so on
     * start a poll, so polls come every ten seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("msg.what==========", msg.what + "");
            if ((msg.what) % 10 == 0) {
                getChangeOrderByChangeOrderId();
            }
        }
    };


    /**
     * Passengers ticked by the user. Row taps fill it, checkSubmit validates it and
     * applyChangeOrder sends it.
     */
    ArrayList<ChangePassenger> selectPassengerModel = new ArrayList<>();

    /**
     * Clears the container and rebuilds every row on each call. Each check box state is taken from
     * selectPassengerModel, so the selection survives the rebuild.
     */
    public void addChangePerson(final LinearLayout passengerListRadio, final ArrayList<ChangePassenger> passengers) {
        passengerListRadio.removeAllViews();
        for (final ChangePassenger model : passengers) {
            View passengerItemView = LayoutInflater.from(this).inflate(R.layout.train_change_item, null, false);
            TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
            final RadioButton checkBox = (RadioButton) passengerItemView.findViewById(R.id.check_box);
            TextView seatName = (TextView) passengerItemView.findViewById(R.id.seat_name);
            // A passenger who already has a new seat shows that seat instead of a check box.
            if (model.NewSeatName != null) {
                seatName.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                seatName.setText(model.NewSeatName);
            }
            if (!isShowCheckBox) {
                checkBox.setVisibility(View.INVISIBLE);
            }
            passengerName.setText(model.PassengerName);
            passengerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the change is sent, the rows only show who is in it.
                    if (!isShowCheckBox) {
                        return;
                    }
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectPassengerModel.remove(model);
                    } else {
                        checkBox.setChecked(true);
                        selectPassengerModel.add(model);
                    }
                    // After each tap the whole list is rebuilt, so every row redraws its check
                    // state from selectPassengerModel.
                    addChangePerson(passengerListRadio, passengers);
                }
            });
            // The objects added to selectPassengerModel are the same ones passed in passengers, so
            // contains and remove find them on each rebuild.
            if (selectPassengerModel.contains(model)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            passengerListRadio.addView(passengerItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Sends the selected passengers, the chosen train and the chosen seat as a change against the
     * original order. Success moves the screen into the waiting state.
     */
    public void applyChangeOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        // The cached user's name is sent as CreateName.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        ApplyChangeOrderRequest request = new ApplyChangeOrderRequest();
        request.OrderNumber = getIntent().getStringExtra("orderId");
        request.FromStation = trainListModel.fromStationName;
        request.ToStation = trainListModel.toStationName;
        request.TrainNumber = trainListModel.trainNumber;
        request.DepartDate = trainListModel.departDate;
        request.DepartTime = trainListModel.departTime;
        request.ArriverDate = trainListModel.arriveDate;
        request.ArriveTime = trainListModel.arriveTime;
        request.SeatName = seatModel.seatName;
        request.CreateName = userInfo.userName;
        request.TicketPrice = Float.valueOf(seatModel.seatPrice);
        request.changePassengers = selectPassengerModel;
        TrainBusinessHelper.applyChangeOrder(request).subscribe(new Action1<ApplyChangeOrderResponse>() {
            @Override
            public void call(ApplyChangeOrderResponse applyChangeOrderResponse) {
                // changeOrderId is stored before the waiting state starts, because polling reads
                // it.
                changeOrderId = applyChangeOrderResponse.changeOrderId;
                progressDialog.dismissAllowingStateLoss();
                statusViewControl(WAIT_CONFIRM_CHANGE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The progress dialog is closed on both paths; dismissAllowingStateLoss still
                // works after the activity state has been saved.
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Accepts the polled refund-type change. Success shows a message and moves on to the order
     * detail.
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
                ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, "改签订单成功").show();
                toOrderList();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();

                }
            }
        });
    }

    public void cancelChangeOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage("正在提交");
        progressDialog.show(getFragmentManager(), "");
        CancelChangeOrderRequest request = new CancelChangeOrderRequest();
        // The cancel request carries the change order id, not the original order number.
        request.OrderId = changeOrderId;
        TrainBusinessHelper.cancelChangeOrder(request).subscribe(new Action1<CancelChangeOrderResponse>() {
            @Override
            public void call(CancelChangeOrderResponse cancelChangeOrderResponse) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, "取消订单成功").show();
                toOrderList();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // On a request error the status area is hidden before the message is shown.
                    trainErrorLayout.setVisibility(View.GONE);
                    ViewHelper.buildNoTitleTextDialog(TrainChangeConfirmActivity.this, error.getMessage()).show();
                }
            }
        });
    }


    @OnClick(R.id.train_back_setting)
    public void trainBackSetting(View v) {
        // The back button in the layout behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the pay screen for the change order with its time left, amount and expense flag.
     */
    private void toPayOrderResult() {
        Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
        intent.putExtra("type", OrderResultActivity.ORDER_TYPE_TRAIN);
        // The pay screen receives the change order id, not the original order number.
        intent.putExtra("orderId", changeOrderId);
        long nowTime = new Date().getTime();
        // Time left is whole minutes, truncated. For example, 1,380,000 ms left gives 23, sent as
        // "23分钟". Within the 25-minute window, % 60 leaves the value unchanged. Without a
        // creation date to count from, the whole window is sent.
        long remainingTime = payEndOrderTime == null ? 25 : (payEndOrderTime - nowTime) / (1000 * 60);
        intent.putExtra("payTime", remainingTime % 60 + "分钟");
        intent.putExtra("amount", amount);
        intent.putExtra("ExpensesType", expensesType);
        intent.putExtra("confirm", "confirm");
        startActivity(intent);
    }


    /**
     * Cancelling the timer stops ticks from reaching mHandler after destroy; the activity is also
     * unregistered from the default Bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        Bus.getDefault().unregister(this);
    }

    /**
     * Opens the detail of the original order and finishes this screen, so back does not return
     * here.
     */
    private void toOrderList() {
        Intent intent = new Intent(this, TrainOrderDetailActivity.class);
        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
        intent.putExtra("index", "index");
        startActivity(intent);
        finish();
    }

}
