/*
 * Shows the details of one flight change request and lets the user pay for it. onCreate reads a
 * ChangeModel, the expense type and a change status from the starting Intent, then builds a
 * PayManager and a ChangeFlightViewModel. initData then fills every bound view from the model and
 * decides which sections are shown. Tapping the pay button runs showPayView, which asks PayManager
 * which payment types the order allows, offers them in a dialog and starts the chosen payment on
 * the orderId that initData saved.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.manager.PayManager;
import com.solberio.android.user.viewModel.ChangeFlightViewModel;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.PaperButton;

public class FlightChangeInfoActivity extends BaseActivity{
    /**
     * Filled by ButterKnife.bind in onCreate and cleared again by the binder's unbind.
     */
    @Bind(R.id.flight_change_passenger) TextView flightChangePassenger;
    @Bind(R.id.hope_date) TextView hopeDate;
    @Bind(R.id.hope_time) TextView hopeTime;
    @Bind(R.id.hope_airline) TextView hopeAirline;
    @Bind(R.id.hope_class) TextView hopeClass;
    @Bind(R.id.remark) TextView remark;
    @Bind(R.id.flight_dep_date) TextView depDate;
    @Bind(R.id.flight_number) TextView classNumber;
    @Bind(R.id.take_off_time)TextView depTime;
    @Bind(R.id.take_off_airport)TextView depAirport;
    @Bind(R.id.arrive_time)TextView arrTime;
    @Bind(R.id.arrive_airport)TextView arrAirport;
    @Bind(R.id.class_name) TextView className;
    @Bind(R.id.price_view) TextView price;
    @Bind(R.id.change_rule_1) TextView changeRuleRefund;
    @Bind(R.id.change_rule_2) TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3) TextView changeRuleSign;
    @Bind(R.id.pay_btn) PaperButton payBtn;
    @Bind(R.id.hope_layout) LinearLayout hopeLayout;
    @Bind(R.id.price_hope_view) TextView priceHopeView;
    @Bind(R.id.change_detail) View changeDetailLayout;
    @Bind(R.id.hope_price_layout) View hopePriceLayout;
    @Bind(R.id.no_hope_price_layout) View noHopePriceLayout;
    /**
     * Created once per activity with this as its context; it also holds the pay success listener
     * that showPayView registers.
     */
    private PayManager payManager;
    private ChangeFlightViewModel viewModel;
    private ChangeModel mChangeModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        setUpToolbar();
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle("改签信息");
        // Only the exact value "PUB" makes this true, and a missing extra gives false. The flag is
        // later passed to PayManager when asking which payment types apply.
        isPUB = "PUB".equals(getIntent().getStringExtra("expensesType"));
        // initData reads this model without a null check, so the Intent must carry it under
        // "CHANGEMODEL".
        mChangeModel = (ChangeModel)getIntent().getSerializableExtra("CHANGEMODEL");
        // Defaults to 0 when the extra is absent; initData only compares it with 4.
        changeStuts = getIntent().getIntExtra("changeStatus",0);
        payManager = new PayManager(this);
        viewModel = new ChangeFlightViewModel();
        // The view model gets the activity before initData runs, because initData calls its
        // formatting helpers.
        viewModel.setActivity(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the view model be collected along with the activity; nothing
        // here uses it after destroy.
        viewModel = null;
    }

    @OnClick(R.id.pay_btn)
    void doPay(){
        showPayView();
    }

    private void initData(){
        String depAirportString = mChangeModel.changePortName + mChangeModel.changePortBuilding;
        String arrAirportString = mChangeModel.changeArrPortName + mChangeModel.changeArrPortBuilding;
        String changeRuleString = "退票规定:" +mChangeModel.changeRefund;
        String changeRuleChangeTicketStr = "改签规定:"+mChangeModel.changeCdate;
        String changeTranfer = "签转规定:"+mChangeModel.changeTranfer;
        // A note equal to the fixed system prompt text hides the wish section and its price row
        // and shows the plain price row instead. Any other note, or no note at all, shows the wish
        // section.
        if (!StringUtils.isEmpty(mChangeModel.note)) {
            if (mChangeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
                isHope = false;
                hopePriceLayout.setVisibility(View.GONE);
                noHopePriceLayout.setVisibility(View.VISIBLE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
                isHope = true;
                hopePriceLayout.setVisibility(View.VISIBLE);
                noHopePriceLayout.setVisibility(View.GONE);
            }
        } else {
            hopeLayout.setVisibility(View.VISIBLE);
            isHope = true;
            hopePriceLayout.setVisibility(View.VISIBLE);
            noHopePriceLayout.setVisibility(View.GONE);
        }
        // The change detail block shows whenever there is no wish, or when changeStuts is 4. For
        // example, a wish with status 7 hides it, while a wish with status 4 shows it.
        if (isHope && changeStuts != 4)
            changeDetailLayout.setVisibility(View.GONE);
        else
            changeDetailLayout.setVisibility(View.VISIBLE);
        hopeDate.setText(mChangeModel.expDate);
        hopeTime.setText(viewModel.fixHopeTime(mChangeModel));
        hopeClass.setText(viewModel.fixHopeClass(mChangeModel));
        // An empty or null note shows a fixed placeholder instead of a blank remark.
        if (StringUtils.isEmpty(mChangeModel.note)) {
            remark.setText("无");
        } else {
            remark.setText(mChangeModel.note);
        }
        // Only null gives the unrestricted placeholder; an empty string is shown as it is.
        if (mChangeModel.expAirline == null)
            hopeAirline.setText("不限");
        else
            hopeAirline.setText(mChangeModel.expAirline);
        flightChangePassenger.setText(mChangeModel.passengerName);
        // Only the date cut sits inside the try, so if the first 10 characters fail, the error is
        // logged and depDate is left unset while the rest of the screen still fills.
        try {
            depDate.setText(viewModel.makeDate(mChangeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        classNumber.setText(viewModel.getAirLine(mChangeModel));
        // Times are taken from index 11 to the end, which skips a 10-character date plus one
        // separator; for example, a value ending in " 08:30" with a 10-character date part gives
        // "08:30". The arrival string on the next line is cut the same way.
        depTime.setText(mChangeModel.changedTimeStr.substring(11, mChangeModel.changedTimeStr.length()));
        arrTime.setText(mChangeModel.changeArrivalTimeStr.substring(11, mChangeModel.changeArrivalTimeStr.length()));
        depAirport.setText(depAirportString);
        arrAirport.setText(arrAirportString);
        // Keeps the text before the five characters that precede ';', then adds '/' and the text
        // after ';'. For example, "ABCDEFGH;XY" shows as "ABC/XY". Without such a ';' it is left out.
        if (!StringUtils.isEmpty(mChangeModel.changeClassStr) && mChangeModel.changeClassStr.indexOf(";") >= 5)
            className.setText(mChangeModel.changeClassStr.substring(0, mChangeModel.changeClassStr.indexOf(";") - 5) + "/" +
                mChangeModel.changeClassStr.substring(mChangeModel.changeClassStr.indexOf(";") + 1, mChangeModel.changeClassStr.length()));
        // The same rule formats the spread, the change fee and the original price. If isDecimal
        // accepts the value, it goes through getFinalPrice; otherwise the float is truncated to an
        // int, so a whole amount such as 120.0 shows as "120" rather than "120.0".
        String spread ;
        if (StringUtils.isDecimal(Float.valueOf(mChangeModel.spread))) {
            spread = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.spread)));
        } else {
            float value = Float.valueOf(mChangeModel.spread);
            int wholeValue = (int)value;
            spread = String.valueOf(wholeValue);
        }
        String changefee;
        if (StringUtils.isDecimal(Float.valueOf(mChangeModel.changefee))) {
            changefee = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.changefee)));
        } else {
            float value = Float.valueOf(mChangeModel.changefee);
            int wholeValue = (int)value;
            changefee = String.valueOf(wholeValue);
        }
        String priceStr ;
        if (StringUtils.isDecimal(Float.valueOf(mChangeModel.OrgPrice))) {
            priceStr = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.OrgPrice)));
        } else {
            float value = Float.valueOf(mChangeModel.OrgPrice);
            int wholeValue = (int)value;
            priceStr = String.valueOf(wholeValue);
        }

        // Joins the three amounts as ¥spread/¥fee/¥price; for example, spread 50, fee 20 and price
        // 800 give "¥50/¥20/¥800". The same text goes to both price rows, and initData shows only
        // one of them.
        String priceString = "¥" + spread + "/"  + "¥" + changefee +"/" + "¥" + priceStr;
        price.setText(priceString);
        priceHopeView.setText(priceString);
        changeRuleRefund.setText(changeRuleString);
        changeRuleChangeTicket.setText(changeRuleChangeTicketStr);
        changeRuleSign.setText(changeTranfer);
        // Only status 7 shows the pay button and records the order's serialId as orderId; for any
        // other status, orderId stays null.
        if (mChangeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            orderId = mChangeModel.serialId;
        }
        // The isHidePay extra overrides status 7, because this check runs last and hides the
        // button again.
        if (getIntent().getBooleanExtra("isHidePay",false)){
            payBtn.setVisibility(View.GONE);
        }
    }

    private void showPayView(){
        // The dialog stays up until the pay-type answer arrives. It is dismissed on success and
        // turned into a failure message otherwise.
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this,"获取支付方式");
        // Registered before the pay-type query so that a finished payment reports back here.
        // Success hides the pay button, posts "paySuccess" on the default Bus and shows a
        // confirmation; failure shows errorMsg.
        payManager.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                if (isSuccess) {
                    String title = "支付成功";
                    payBtn.setVisibility(View.GONE);
                    Bus.getDefault().post("paySuccess");
                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, title).show();
                } else {
                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, errorMsg).show();
                }
            }
        });
        payManager.checkOrderCanPayWithPayString(isPUB, 1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                // Success needs both a response and an errorMsg equal to the fixed success text.
                // If either is missing, errorMsg goes to the progress dialog as a failure.
                if (response != null) {
                    if ("操作成功".equals(errorMsg)) {
                        progressDialog.dismissAllowingStateLoss();
                        // Without any of the three payment permissions, the user only gets a
                        // notice and no choice is offered.
                        if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                            ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this,
                                "您暂无任何支付权限，如有疑问请联系管理员").show();
                        } else {
                            ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    // List positions map to payment methods: 0 is company
                                    // pre-deposit, 1 is company credit and 2 is Alipay. The two
                                    // company methods pass the SMS and password flags from the
                                    // response, and all three use the orderId set in initData and
                                    // type 2.
                                    if (pos == 0) {
                                        payManager.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderId, "PreDeposit", 2);
                                    }
                                    if (pos == 1) {
                                        payManager.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderId, "CreditConsume", 2);
                                    }
                                    if (pos == 2) {
                                        payManager.doALiPay(orderId, 2, "Alipay");
                                    }
                                }
                            });
                        }
                    } else progressDialog.loadFailed(errorMsg);
                } else progressDialog.loadFailed(errorMsg);
            }
        });
    }
    /**
     * These four fields are set in onCreate and initData, and showPayView reads them later when
     * the pay button is tapped.
     */
    private boolean isPUB;
    private String orderId ;
    /**
     * True when the wish section is shown; only initData reads it, to decide whether the change
     * detail block appears.
     */
    private boolean isHope;
    private int changeStuts ;
}
