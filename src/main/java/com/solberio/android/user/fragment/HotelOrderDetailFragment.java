/*
 * Shows one hotel order's details and lets the user pay for it, cancel it, or open the hotel's
 * page. onCreate reads the HotelOrderModel from the intent extra "data", binds the views, and
 * calls initData. initData fills the views from that model and decides which buttons are shown. A
 * successful payment or cancel hides both action buttons and calls reloadListData, which returns
 * result code 100 and closes the screen. Payment goes through PayHelper, which is given callbacks
 * that reach the UnionPay or Alipay helper.
 */
package com.solberio.android.user.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.CancelHotelOrderRequest;
import com.solberio.android.business.hotel.CancelHotelOrderResponse;
import com.solberio.android.business.hotel.HotelOrderGuest;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.common.fragment.CorpPayDialogFragment;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.AlipayHelper;
import com.solberio.android.helper.PayHelper;
import com.solberio.android.helper.UnipayHelper;
import com.solberio.android.hotel.activity.HotelDetailActivity;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotelOrderDetailFragment extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "HotelOrderDetailFragment";
	/**
	 * The single order shown here; initData, onClick and cancelOrder all read it.
	 */
	HotelOrderModel orderModel;
	TextView orderNumber;
	TextView status;
	TextView orderAmount;

	TextView hotelName;
	TextView hotelAddress;
	TextView checkDate;
	TextView nights;
	TextView roomName;
	TextView arrvieAtTime;
	TextView contactText;
	TextView singlePriceDay;
	LinearLayout consumerList;
	OrderListFragment orderListFragment;

	View hotelLayout;
	View cancelBtn;
	TextView orderCreateTime;

	RelativeLayout serviceFeeLayout;
	TextView serviceFeeText;

	TextView reasonPrice;
	LinearLayout reasonLayout;
	/**
	 * Created in onCreate and used by startPay and startAlipay, which PayHelper's callbacks
	 * invoke.
	 */
	UnipayHelper payHelper;
	AlipayHelper alipayHelper;

	View payBtn;

	@Override
	@Nullable
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_order_detail_layout);
		setUpToolbar();

		// The extra must hold a HotelOrderModel, because orderID is read from it on the next
		// lines.
		orderModel = (HotelOrderModel) getIntent().getSerializableExtra("data");
		getSupportActionBar().setTitle(getString(R.string.order_detail_title));

		getSupportActionBar().setSubtitle(
				String.format(getString(R.string.order_number),
						orderModel.orderID));
		payHelper = new UnipayHelper(this);
		payHelper
				.setOnPayFinishedListener(new UnipayHelper.OnPayFinishedListener() {

					@Override
					public void onPayfinished(boolean isSuccessed) {
					}
				});
		alipayHelper = new AlipayHelper(this);

		orderNumber = (TextView) findViewById(R.id.order_id);
		status = (TextView) findViewById(R.id.status);
		orderAmount = (TextView) findViewById(R.id.order_amount);

		hotelName = (TextView) findViewById(R.id.hotel_name);
		hotelAddress = (TextView) findViewById(R.id.hotel_address);
		checkDate = (TextView) findViewById(R.id.date);
		nights = (TextView) findViewById(R.id.nights);
		roomName = (TextView) findViewById(R.id.room_name);

		contactText = (TextView) findViewById(R.id.contactor);
		consumerList = (LinearLayout) findViewById(R.id.consumer_list);

		hotelLayout = findViewById(R.id.hotel_layout);
		hotelLayout.setOnClickListener(this);
		cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);

		serviceFeeLayout = (RelativeLayout) findViewById(R.id.serverfee_layout);
		serviceFeeText = (TextView) findViewById(R.id.serverfee_price);

		orderCreateTime = (TextView) findViewById(R.id.order_create_date);
		arrvieAtTime = (TextView) findViewById(R.id.arrvieAt_time);
		singlePriceDay = (TextView) findViewById(R.id.single_price);
		reasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
		reasonPrice = (TextView) findViewById(R.id.reason_price);

		payBtn = findViewById(R.id.pay_btn);
		// onClick reads the model back from this tag to get paySerialId and payString.
		payBtn.setTag(orderModel);
		payBtn.setOnClickListener(this);

		initData();
	}

	/**
	 * onCreate replaces orderModel from the intent extra, so a model set here before onCreate is
	 * overwritten. initData reads orderModel, so a later call changes nothing on screen until
	 * initData runs again.
	 */
	public void setData(HotelOrderModel model) {
		orderModel = model;
	}

	private void initData() {
		orderNumber.setText(String.format(getString(R.string.order_number),
				orderModel.orderID));
		status.setText(String.format(getString(R.string.order_status),
				getOrderStatus(orderModel.status)));

		if(StringUtils.isEmpty(orderModel.arrivedAt)){
			arrvieAtTime.setText(null);
		}else{
			// If arrivedAt contains a space, the text from that space onward is shown, for example
			// "day 18:00" becomes " 18:00". With no space, index stays 0 and the whole string is
			// shown.
			int index = 0;
			if(orderModel.arrivedAt.contains(" ")){
				index = orderModel.arrivedAt.indexOf(" ");
			}
			arrvieAtTime.setText(String.format(getString(R.string.arrvie_date),
					orderModel.arrivedAt.substring(index, orderModel.arrivedAt.length())   ));
		}

		// 订单金额
		String amount = String.format(getString(R.string.order_amount2),
				orderModel.amount);
		// The one character right after the full-width colon gets text_rmb_style, and everything
		// after it gets text_price_style. If there is no colon, startIndex is -1, so the first
		// character and the rest are styled instead.
		int startIndex = amount.indexOf("：");
		SpannableString ss = new SpannableString(amount);
		ss.setSpan(new TextAppearanceSpan(getApplicationContext(),
				R.style.text_rmb_style), startIndex + 1, startIndex + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(getApplicationContext(),
				R.style.text_price_style), startIndex + 2, amount.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderAmount.setText(ss);

		hotelName.setText(orderModel.hotelName);
		hotelAddress.setText(orderModel.hotelAddress);

		DateTime arrivalDate = new DateTime(orderModel.comeDate);
		DateTime leaveDate = new DateTime(orderModel.leaveDate);
		// The number of days from comeDate to leaveDate is the nights count. It is used both for
		// the nights label and as the divisor in the per-night price.
		int days = arrivalDate.numDaysFrom(leaveDate);
		checkDate.setText(arrivalDate.format("YYYY年MM月DD日") + "-"
				+ leaveDate.format("YYYY年MM月DD日"));
		nights.setText(days + "晚");

		if(orderModel.orderDate!=null){
			DateTime orderDateTime = new DateTime(orderModel.orderDate);
			String date=orderModel.orderDate;
			// The text from the first space onward, which is the time part, is appended after the
			// formatted date; a date without a time appends nothing.
			int index=date.indexOf(" ");
			String dateTime=index < 0 ? "" : date.substring(index,date.length());
			orderCreateTime.setText(orderDateTime.format("YYYY年MM月DD日")+dateTime+"预订");
		}

		// Removes the total service fee (servicePrice per night per room) and then divides by
		// nights and rooms. For example, amount 500, servicePrice 10, 2 nights and 2 rooms give
		// (500 - 40) / 2 / 2 = 115, which is shown as "115.0".
		Float singlePrice = (orderModel.amount - orderModel.servicePrice * days
				* orderModel.roomNumber)
				/ days
				/ orderModel.roomNumber;
		DecimalFormat df=new DecimalFormat("##0.0");
		String singleprice= df.format(singlePrice);
		String avgPrice = "";
		// Stays more than one night are marked as an average, since the price is averaged over the
		// nights.
		if (days > 1)
			avgPrice = " (均价)";
		roomName.setText(orderModel.roomTypeName + " " + orderModel.roomNumber
				+ "间 " + avgPrice);
		singlePriceDay.setText("￥" + singleprice);

		contactText.setText(orderModel.contactName + "   "
				+ orderModel.contactMobile);
		addConsumer(orderModel.guests);

		// Each button follows its server flag first. The status and orderType checks below can
		// then hide cancel further.
		if (orderModel.canPay)
			payBtn.setVisibility(View.VISIBLE);
		else
			payBtn.setVisibility(View.GONE);

		if (orderModel.canCancel)
			cancelBtn.setVisibility(View.VISIBLE);
		else
			cancelBtn.setVisibility(View.GONE);
		// On top of canCancel, only status 1, 3 or 6 shows cancel. orderType 1 then hides it
		// regardless.
		if (!(orderModel.status == 1 || orderModel.status == 6
				|| orderModel.status == 3))
			cancelBtn.setVisibility(View.GONE);

		// When the fee is zero or less the layout is left as inflated, and no fee text is set.
		if (orderModel.servicePrice>0) {
			serviceFeeLayout.setVisibility(View.VISIBLE);
			serviceFeeText.setText("￥" + orderModel.servicePrice);
		}
		if (orderModel.orderType==1) {
			cancelBtn.setVisibility(View.GONE);
		}
		// The reason row is shown only when reasonCode is non-null and non-empty.
		if (orderModel.reasonCode != null && !orderModel.reasonCode.equals("")) {
			reasonLayout.setVisibility(View.VISIBLE);
			reasonPrice.setText(orderModel.reasonCode);
		}
	}

	@SuppressLint("InflateParams")
	private void addConsumer(ArrayList<HotelOrderGuest> consumerList) {
		// Clears earlier rows so that a repeated call does not duplicate guests.
		this.consumerList.removeAllViews();
		HotelOrderGuest guest;
		int size = consumerList.size();
		for (int i = 0; i < size; i++) {
			guest = consumerList.get(i);
			View v = getLayoutInflater().inflate(
					R.layout.hotel_consumer_orderitem, null, false);
			TextView name = (TextView) v.findViewById(R.id.name);
			TextView costCenter = (TextView) v.findViewById(R.id.dept);
			String costCenterText = "";
			View line = v.findViewById(R.id.line);

			name.setText(guest.userName);

			// A guest without a cost center keeps the row's default text in that field.
			if (guest.costCenter != null && !guest.costCenter.equals("")) {
				costCenterText += String.format(
						getString(R.string.flight_cost_center), guest.costCenter);
				costCenter.setText(costCenterText);
			}

			// The last guest's divider line is hidden.
			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}

			// Each row is full width with a fixed height of 100 pixels.
			this.consumerList.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 100);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_btn:
				// The tag is the orderModel set in onCreate.
				final HotelOrderModel model = (HotelOrderModel) v.getTag();
				PayHelper helper = new PayHelper(this,
						new PayHelper.OnStartUniPayListener() {

							@Override
							public void startUniPay() {
								// UnionPay payment is started with the order's paySerialId.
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
								// After a company-paid order succeeds, both buttons are hidden
								// before the screen closes through reloadListData.
								cancelBtn.setVisibility(View.GONE);
								payBtn.setVisibility(View.GONE);
								reloadListData();
							}
						});
				// payString is passed to PayHelper, and PayHelper decides which of the three
				// callbacks above will run.
				helper.checkCanPay(model.payString);
				break;
			case R.id.cancel_btn:
				HotelCancelReasonDialog dialog = new HotelCancelReasonDialog();
				dialog.setOnSelectedListener(new HotelCancelReasonDialog.OnSelectedListener() {

					@Override
					public void OnSelected(int index) {
						// The dialog index starts at 0 and the server reason id starts at 1, so
						// the first reason is sent as 1.
						cancelOrder(index + 1);
					}
				});
				dialog.show(getFragmentManager(), "");
				break;
			case R.id.hotel_layout:
				Intent intent = new Intent(this, HotelDetailActivity.class);
				// HotelDetailActivity receives the hotel id, name and address as extras.
				intent.putExtra("id", orderModel.hotelId);
				intent.putExtra("name", orderModel.hotelName);
				intent.putExtra("address", orderModel.hotelAddress);
				startActivity(intent);
				break;
		}

	}

	/**
	 * Maps the server status codes 1 through 11 to display strings. Any other code gives an empty
	 * string.
	 */
	private String getOrderStatus(int status) {
		String orderStatus = "";
		switch (status) {
			case 1:
				orderStatus = getString(R.string.handle_ing);
				break;
			case 2:
				orderStatus = getString(R.string.already_cancel);
				break;
			case 3:
				orderStatus = getString(R.string.hotel_confirm);
				break;
			case 4:
				orderStatus = getString(R.string.consumer_in);
				break;
			case 5:
				orderStatus = getString(R.string.consumer_already_in);
				break;
			case 6:
				orderStatus = getString(R.string.temporary_storage);
				break;
			case 7:
				orderStatus = getString(R.string.already_pay);
				break;
			case 8:
				orderStatus = getString(R.string.refund_money_ing);
				break;
			case 9:
				orderStatus = getString(R.string.already_refund_money);
				break;
			case 10:
				orderStatus = getString(R.string.already_del);
				break;
			case 11:
				orderStatus = getString(R.string.refund_money_failed);
				break;
		}
		return orderStatus;
	}

	public void startPay(String payStr) {
		payHelper.startPayOrder(payStr);
	}

	public void startAlipay(String url) {
		alipayHelper.payOrder(url, "", "", "");
	}

	/**
	 * Shows a progress dialog, then sends the order id with the chosen reason id. Both callbacks
	 * dismiss the dialog first.
	 */
	private void cancelOrder(int reasonId) {
		final ProgressDialog dialog = new ProgressDialog();
		dialog.setInfo(getString(R.string.cancel_order_progress));
		dialog.show(getFragmentManager(), "");

		CancelHotelOrderRequest request = new CancelHotelOrderRequest();
		request.orderId = orderModel.orderID;
		request.reasonId = reasonId;

		HttpClient.getInstance().sendRequest(this, request,
				new ResponseCallback<CancelHotelOrderResponse>() {

					@Override
					public void onFailure(int code, String errorMsg) {
						dialog.dismiss();
						// A null or empty server message falls back to cancel_order_failed, which
						// is shown in an error dialog rather than a toast.
						String msg = StringUtils.isEmpty(errorMsg) ? getString(R.string.cancel_order_failed)
								: errorMsg;
						showErrorDialog(msg);
					}

					@Override
					public void onSuccess(CancelHotelOrderResponse response) {
						dialog.dismiss();
						Toast.makeText(getApplicationContext(),
								R.string.cancel_order_success,
								Toast.LENGTH_SHORT).show();
						cancelBtn.setVisibility(View.GONE);
						payBtn.setVisibility(View.GONE);
						reloadListData();
						// The status text is set directly to the cancelled wording, not through
						// getOrderStatus.
						status.setText("已取消");
					}
				});

	}

	private void reloadListData() {
		// Result code 100 tells the starting activity that the order changed. finish then closes
		// this screen.
		setResult(100);
		finish();
	}

	private void showErrorDialog(String msg) {
		ErrorInfoDialog dialog = new ErrorInfoDialog();
		dialog.setErrorText(msg);
		dialog.show(getFragmentManager(), "");
	}
	
}
