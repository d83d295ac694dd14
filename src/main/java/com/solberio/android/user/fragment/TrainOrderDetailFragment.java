/*
 * Shows the details of one train order, passed in as the serializable "data" intent extra, and
 * offers pay and cancel actions for it. onCreate binds every view and then calls initData, which
 * fills them from orderModel; addPassenger builds one row per passenger and addSeatType builds one
 * row per distinct seat type. A pay click goes through PayHelper, which calls back into startPay
 * (UnipayHelper) or startAlipay, or reports a corporate payment success. A cancel click asks for
 * confirmation and then sends a CancelOrderRequest. A successful payment or cancel ends in
 * reloadListData, which returns result code 100 and closes the screen; a refund dialog and a
 * partial refund request for one passenger are also built here.
 */
package com.solberio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.train.CancelOrderRequest;
import com.solberio.android.business.train.CancelOrderResponse;
import com.solberio.android.business.train.PartRefundRequest;
import com.solberio.android.business.train.PartRefundResponse;
import com.solberio.android.business.train.TrainOrderPassengerModel;
import com.solberio.android.common.fragment.CorpPayDialogFragment;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.AlipayHelper;
import com.solberio.android.helper.PayHelper;
import com.solberio.android.helper.UnipayHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.user.model.TrainOrderItemViewModel;
import com.solberio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TrainOrderDetailFragment extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "TrainOrderDetailFragment";

    TextView orderNumber;

    TextView status;

    TextView orderDate;

    TextView orderAmount;

    LinearLayout passengerList;

    View contactLayout;

    TextView contactText;

    TextView trainNumber;

    TextView departTime;

    TextView fromStation;

    TextView arriveTime;

    TextView toStation;

    LinearLayout seatList;

    RelativeLayout service_fee_layout;

    TextView service_fee_text;

    TextView tripManagePrice;

    TextView orderCreateTime;

    LinearLayout reasonLayout;

    TextView reasonSeat;

    View payBtn;

    /**
     * The order being displayed, read from the intent in onCreate. The setData overloads replace
     * it, but only onCreate calls initData, so a later setData does not redraw the views.
     */
    TrainOrderItemViewModel orderModel;

    View cancelBtn;

    OrderListFragment orderListFragment;

    /**
     * Created in initData, so startPay must not run before onCreate has finished.
     */
    UnipayHelper payHelper;

    AlipayHelper alipayHelper;

    /**
     * Seat-type summary text built up by addSeatType, one "type count张 " piece per distinct seat
     * type.
     */
    String seatType="";

    /**
     * Set only by setData(ScheduletemViewModel).
     */
    ScheduletemViewModel viewModel;


    @Override
    @Nullable
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        setUpToolbar();
        // The intent must carry the order under "data"; the next lines and initData dereference
        // orderModel with no null check.
        orderModel = (TrainOrderItemViewModel) getIntent().getSerializableExtra("data");
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        getSupportActionBar().setSubtitle(String.format(getString(R.string.order_number), orderModel.id));

        orderNumber = (TextView) findViewById(R.id.order_id);
        status = (TextView) findViewById(R.id.status);
        orderDate = (TextView) findViewById(R.id.order_create_date);
        orderAmount = (TextView) findViewById(R.id.order_amount);
        passengerList = (LinearLayout) findViewById(R.id.passenger_list);
        contactLayout = findViewById(R.id.contactor_layout);
        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        contactText = (TextView) findViewById(R.id.contactor);
        trainNumber = (TextView) findViewById(R.id.number);
        departTime = (TextView) findViewById(R.id.depart_time);
        fromStation = (TextView) findViewById(R.id.depart_station);
        arriveTime = (TextView) findViewById(R.id.arrive_time);
        toStation = (TextView) findViewById(R.id.arrive_station);
        service_fee_text = (TextView) findViewById(R.id.serverfee_price);
        service_fee_layout = (RelativeLayout) findViewById(R.id.serverfee_layout);

        tripManagePrice = (TextView) findViewById(R.id.tripManage_price);
        orderCreateTime = (TextView) findViewById(R.id.tripManage_price);
        reasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
        reasonSeat = (TextView) findViewById(R.id.reason_seat);
        payBtn = findViewById(R.id.pay_btn);
        // The order rides on the button's tag so onClick can read it back from the clicked view.
        payBtn.setTag(orderModel);
        payBtn.setOnClickListener(this);
        seatList = (LinearLayout) findViewById(R.id.seatType_layout);
        // Must run after all the findViewById calls above, because initData writes into those
        // views.
        initData();
    }

    public void setData(TrainOrderItemViewModel model) {
        orderModel = model;
    }

    public void setData(ScheduletemViewModel viewModel) {
        this.viewModel = viewModel;
        orderModel = viewModel.trainOrderItemModel;
    }

    private void initData() {
        payHelper = new UnipayHelper(this);
        alipayHelper = new AlipayHelper(this);
        orderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));

        // Status codes that getOrderStatus does not map show an empty status.
        status.setText(String.format(getString(R.string.order_status), getOrderStatus(orderModel.status)));

        // createDate must hold a date, a space and a time. The time part is taken from the first
        // space onward, space included, and appended after the formatted date. With no space,
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        DateTime checkOrderDate = new DateTime(orderModel.createDate);
        String createDate = orderModel.createDate;
        int spaceIndex = createDate.indexOf(" ");
        String createTime = createDate.substring(spaceIndex, createDate.length());
        orderDate.setText(String.format(checkOrderDate.format("YYYY年MM月DD日") + createTime + "预订"));

        // Styles the formatted amount around its full-width colon. If the colon sits at index 4,
        // the single character at index 5 gets text_rmb_style and the range from 6 to the end gets
        // text_price_style. With no colon, startIndex is -1 and the spans begin at 0 and 1.
        String amount = String.format(getString(R.string.order_amount2), orderModel.amount);
        int startIndex = amount.indexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style), startIndex + 2, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderAmount.setText(ss);

        tripManagePrice.setText("￥" + orderModel.corpServiceFee);

        trainNumber.setText(orderModel.trainNumber);

        DateTime checkDate = new DateTime(orderModel.departDate);
        departTime.setText(String.format(checkDate.format("YYYY年MM月DD日")) + " " + orderModel.departTime);

        DateTime checkArriveDate = new DateTime(orderModel.arriveDate);
        arriveTime.setText(String.format(checkArriveDate.format("YYYY年MM月DD日")) + " " + orderModel.arriveTime);


        fromStation.setText(orderModel.fromStation);
        toStation.setText(orderModel.toStation);
        // Both builders read the same passenger list, so it must be non-null.
        addPassenger(orderModel.passengers);
        addSeatType(orderModel.passengers);
        contactText.setText(orderModel.contactName + "   " + orderModel.contactMobile);
        // The service fee row is shown only for a positive fee; otherwise it keeps the visibility
        // it has in the layout.
        if (orderModel.serverFee > 0) {
            service_fee_layout.setVisibility(View.VISIBLE);
            service_fee_text.setText("￥" + orderModel.serverFee);
        }
        // Status 1 is the waiting-for-payment state in getOrderStatus; only then can the order be
        // cancelled or paid.
        if (orderModel.status == 1) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        // A null or empty rcCode hides the reason block; otherwise the code itself is shown as the
        // reason.
        if (orderModel.rcCode == null || orderModel.rcCode.equals("")) {
            reasonLayout.setVisibility(View.GONE);
        } else {
            reasonSeat.setText(orderModel.rcCode);
        }
        if (orderModel.status == 1) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one row per distinct seat type, showing the ticket count and unit price, and appends
     * the same text to seatType. For example, seats A, B, A first give (A,2), (B,1), (A,2); the
     * dedupe pass removes the later A, leaving (A,2) and (B,1). Each type's price is taken from
     * its first passenger.
     */
    private void addSeatType(ArrayList<TrainOrderPassengerModel> passengers) {
        int count = passengers.size();
        int seatTypeCount = 0;
        ArrayList<TrainOrderPassengerModel> seatTypeList = new ArrayList<>();

        // one entry per passenger, with the number of tickets of that seat type kept in id
        for (TrainOrderPassengerModel m : passengers) {
            for (TrainOrderPassengerModel other : passengers) {
                // The count comes from comparing against every passenger, the passenger itself
                // included, so it is always at least 1.
                if (m.realSeatType.equals(other.realSeatType)) {
                    seatTypeCount++;
                }
            }
            TrainOrderPassengerModel trainOrderPassengerModel = new TrainOrderPassengerModel();
            trainOrderPassengerModel.id = seatTypeCount;
            trainOrderPassengerModel.realSeatType = m.realSeatType;
            trainOrderPassengerModel.realUnitPrice = m.realUnitPrice;
            seatTypeList.add(trainOrderPassengerModel);
            // Reset so the next passenger starts its own count.
            seatTypeCount = 0;
        }

        // drop duplicate seat types, keeping the first occurrence
        for (int i = 0; i < seatTypeList.size() - 1; i++) {
            // Walks j downward, so removing index j never shifts an index that the loop has yet to
            // visit.
            for (int j = seatTypeList.size() - 1; j > i; j--) {
                if (seatTypeList.get(j).realSeatType.equals(seatTypeList.get(i).realSeatType)) {
                    seatTypeList.remove(j);
                }
            }
        }

        for (TrainOrderPassengerModel m : seatTypeList) {
            View markerView = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            TextView seatName = (TextView) markerView.findViewById(R.id.seat_name);
            TextView price = (TextView) markerView.findViewById(R.id.price);
            seatName.setText(m.realSeatType + " " + m.id + "张");
            price.setText("￥" + m.realUnitPrice);
            seatList.addView(markerView, MATCH_PARENT, WRAP_CONTENT);
            // Produces text such as "A 2张 " per type, with a trailing space after each piece.
            seatType += m.realSeatType + " " + m.id + "张" + " ";
        }
    }


    /**
     * Rebuilds the passenger rows from scratch; removeAllViews keeps a repeated call from
     * duplicating rows.
     */
    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<TrainOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        int paddingHor = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);
        int count = passengers.size();
        for (int i = 0; i < count; i++) {
            TrainOrderPassengerModel passenger = passengers.get(i);
            View markerView = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = (TextView) markerView.findViewById(R.id.name);
            TextView cardName = (TextView) markerView.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) markerView.findViewById(R.id.card_number);
            TextView info = (TextView) markerView.findViewById(R.id.info);
            String cardInfo = "";
            View line = markerView.findViewById(R.id.line);

            // Codes 7, 8, 10 and 11 are the refund states in getOrderStatus, so those passengers
            // get their refund status on a second line under the name.
            if (passenger.status == 7 || passenger.status == 8 || passenger.status == 10 || passenger.status == 11) {
                name.setText(passenger.passengerName + "\n" + getOrderStatus(passenger.status));
            } else {
                name.setText(passenger.passengerName);
            }
            // With one passenger the row shows only card type and number. With several, the first
            // line shows seat type and seat number (blank when seatNo is null) and the second
            // shows the card.
            if (count == 1) {
                cardName.setText(passenger.cardTypeName);
                cardNumber.setText(passenger.cardTypeNumber);
            } else {
                cardName.setText("座位类型:" + passenger.realSeatType + " " + (passenger.seatNo != null ? passenger.seatNo : ""));
                cardNumber.setText(passenger.cardTypeName + " " + passenger.cardTypeNumber);
            }
            // The last row hides its divider line.
            if (i == count - 1) {
                line.setVisibility(View.GONE);
            }
            // The cost-center line is filled only when customizeItem1 is present.
            if (passenger.customizeItem1 != null) {
                cardInfo += String.format(getString(R.string.flight_cost_center), passenger.customizeItem1);
                info.setText(cardInfo);
            }
            passengerList.addView(markerView, MATCH_PARENT, WRAP_CONTENT);
        }
    }

    /**
     * Maps an order or passenger status code to its display string. Codes 3, 0 and any unlisted
     * value return an empty string.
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
            default:
                break;
        }
        return string;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                // The order comes from the tag set in onCreate. As a local that is never
                // reassigned, it can be captured by the listeners below.
                TrainOrderItemViewModel model = (TrainOrderItemViewModel) v.getTag();
                PayHelper payHelper = new PayHelper(this, new PayHelper.OnStartUniPayListener() {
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
                // checkCanPay decides which of the three listeners above gets called. A corporate
                // payment success hides both buttons and closes the screen through reloadListData.
                payHelper.checkCanPay(model.payString);
                break;
            case R.id.cancel_btn:
                // The cancel request is sent only after the user confirms in this dialog.
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setText(getString(R.string.cancel_order_confirm_text));
                dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        cancelOrder();
                    }
                });
                dialog.show(getFragmentManager(), "");
                break;
        }
    }

    /**
     * Sends the cancel request behind a progress dialog that is dismissed on both outcomes. On
     * success the pay and cancel buttons are hidden and the screen closes with the reload result.
     * On failure the server message is shown, or a default text when it is empty.
     */
    private void cancelOrder() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderID = orderModel.id;
        HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<CancelOrderResponse>() {
            @Override
            public void onSuccess(CancelOrderResponse response) {
                dialog.dismiss();
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.cancel_order_success,
                        Toast.LENGTH_SHORT).show();
                reloadListData();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dialog.dismiss();
                String error = StringUtils.isEmpty(errorMsg) ? getString(R.string.cancel_order_failed) : errorMsg;
                showErrorDialog(error);
            }
        });
    }

    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "'");

    }

    /**
     * Result code 100 is the one signal sent back to the caller after a successful payment or
     * cancel.
     */
    private void reloadListData() {
        setResult(100);
        finish();
    }

    /**
     * Builds a refund dialog listing one radio button per passenger who is not in a refund state;
     * the remark views are hidden. Clicking a radio copies that passenger's card number, name and
     * order id into the shared passengerModel, which is what the positive button reads.
     */
    public Dialog onCreateRefundDialog(final ArrayList<TrainOrderPassengerModel> passengers) {
        final TrainOrderPassengerModel passengerModel = new TrainOrderPassengerModel();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView remarkTV = (TextView) dialogView.findViewById(R.id.refund_dialog_bottom_view);
        remarkTV.setVisibility(View.GONE);
        EditText remarkEdit = (EditText) dialogView.findViewById(R.id.remark_reason_edit);
        remarkEdit.setVisibility(View.GONE);
        final RadioGroup passengerListRadio = (RadioGroup) dialogView.findViewById(R.id.passengerList_layout);
        for (final TrainOrderPassengerModel model : passengers) {
            // passengers already refunded or in refund are not offered
            if (model.status == 7 || model.status == 8 || model.status == 10 || model.status == 11) {
            } else {
                RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Margins are given in pixels, as RadioGroup.LayoutParams.setMargins expects.
                params_rb.setMargins(30, 30, 30, 20);
                final RadioButton radio = new RadioButton(this);
                radio.setText("   " + model.passengerName);
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        passengerModel.cardTypeNumber = model.cardTypeNumber;
                        passengerModel.passengerName = model.passengerName;
                        passengerModel.orderID = model.orderID;
                    }
                });
                passengerListRadio.addView(radio, params_rb);
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.return_title);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(dialogView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // orderID stays null until some radio has been clicked, so it serves as the "a
                // passenger was selected" check; with no selection an error dialog is shown.
                if (passengerModel.orderID != null) {

                } else {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });

        return builder.build();
    }

    /**
     * Hands the serial id to the UnipayHelper made in initData.
     */
    public void startPay(String serialId) {
        payHelper.startPayOrder(serialId);
    }

    public void startAlipay(String url) {
        // Only the URL is passed; the other three arguments are empty strings.
        alipayHelper.payOrder(url, "", "", "");
    }


    /**
     * Requests a refund for one passenger, identified by order id, card number and name. Both
     * outcomes dismiss the progress dialog and the refund dialog. Success shows a toast with the
     * passenger's name; failure shows the server message, or a default text when it is empty.
     */
    private void refundTicketOrder(final TrainOrderPassengerModel model, Dialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        PartRefundRequest partRefundRequest = new PartRefundRequest();
        partRefundRequest.orderID = model.orderID;
        partRefundRequest.pCardNo = model.cardTypeNumber;
        partRefundRequest.pname = model.passengerName;
        HttpClient.getInstance().sendRequest(this, partRefundRequest, new ResponseCallback<PartRefundResponse>() {
            @Override
            public void onSuccess(PartRefundResponse response) {
                progressDialog.dismiss();
                dialog.dismiss();
                ViewHelper.showToast(TrainOrderDetailFragment.this, model.passengerName + "申请退票成功");
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismiss();
                dialog.dismiss();
                String error = StringUtils.isEmpty(errorMsg) ? getString(R.string.select_refundticket_error) : errorMsg;
                showErrorDialog(error);
            }
        });

    }


}
