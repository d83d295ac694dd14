/*
 * Shows the details of one taxi order and lets the user file a dissent against it. The host calls
 * setData, and optionally setOnProductDetailListener, before the view is created. onCreateView
 * binds the widgets, then onViewCreated fills them from the stored order and the cached user info.
 * The product button passes the order to the listener. The dissent button opens a reason dialog
 * whose choice drives dissentOrder, which signs and sends the request and reports the result
 * through a toast or an error dialog.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.taxi.OrderDissentRequest;
import com.solberio.android.business.taxi.OrderDissentResponse;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.business.taxi.ZcAdjustFeesModel;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.TaxiHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Serves as its own click listener for the product and dissent buttons and tells them apart by
 * view id in onClick.
 */
public class TaxiOrderDetailFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "TaxiOrderDetailFragment";
    TextView orderId;
    TextView status;
    TextView orderCreateDate;
    TextView taxiTpId;
    TextView startLoc;
    TextView destLoc;

    View taxiProductBtn;
    ImageView image;
    TextView taxiType;
    TextView taxiTypePrice;

    TextView driverName;
    TextView driverCarPlate;
    TextView driverStar;
    TextView driverModel;

    View driverLayout;
    /**
     * Container that addAdjustFees appends one inflated row to for each fee adjustment.
     */
    LinearLayout adjustFeeLayout;
    View orderFeeLayout;


    View dissentLayout;
    View dissentBtn;


    /**
     * Assigned only through setData and read without null checks in onViewCreated, so it must be
     * set before the view is created.
     */
    TaxiOrderModel orderModel;
    /**
     * May be null, in which case taps on the product button do nothing.
     */
    OnProductDetailListener onProductDetailListener;

    /**
     * Loaded in onViewCreated and read by dissentOrder, which can only be reached from a button
     * that exists after the view is created.
     */
    UserInfoResponse userinfo;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxi_product_btn: {
                if (onProductDetailListener != null) {
                    onProductDetailListener.onPodectDetail(orderModel);
                }
                break;
            }
            case R.id.dissent_btn : {


                // The dialog only reports a reason code; the request itself is built in
                // dissentOrder once a reason is picked.
                TaxiDissentReasonDialog dialog = new TaxiDissentReasonDialog();
                dialog.setOnSelectedListener(new TaxiDissentReasonDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(int dissent) {
                        dissentOrder(dissent);
                    }
                });
                dialog.show(getFragmentManager(), "");
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.taxi_order_detail_layout, container, false);

        orderId = (TextView) view.findViewById(R.id.order_id);
        status = (TextView) view.findViewById(R.id.status);
        orderCreateDate = (TextView) view.findViewById(R.id.order_create_date);
        taxiTpId = (TextView) view.findViewById(R.id.taxi_tp_id);
        startLoc = (TextView) view.findViewById(R.id.start_loc);
        destLoc = (TextView) view.findViewById(R.id.dest_loc);

        taxiProductBtn = view.findViewById(R.id.taxi_product_btn);
        taxiProductBtn.setOnClickListener(this);
        image = (ImageView) view.findViewById(R.id.image);
        taxiType = (TextView) view.findViewById(R.id.taxi_type);
        taxiTypePrice = (TextView) view.findViewById(R.id.taxi_type_price);

        driverName = (TextView) view.findViewById(R.id.driver_name);
        driverCarPlate = (TextView) view.findViewById(R.id.driver_car_plate);
        driverStar = (TextView) view.findViewById(R.id.driver_star);
        driverModel = (TextView) view.findViewById(R.id.driver_model);
        driverLayout = view.findViewById(R.id.driver_layout);

        dissentBtn = view.findViewById(R.id.dissent_btn);
        dissentBtn.setOnClickListener(this);
        adjustFeeLayout = (LinearLayout) view.findViewById(R.id.adjust_fee_layout);
        orderFeeLayout = view.findViewById(R.id.order_fee_layout);

        dissentLayout = view.findViewById(R.id.dissent_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userinfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        // The order_number string is a format whose placeholder receives OrderId.
        orderId.setText(String.format(getString(R.string.order_number), orderModel.OrderId));
        status.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus));
        // OrderTime carries the epoch millis between parentheses
        String date = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(")+1,orderModel.OrderTime.indexOf(")"));
        // For an OrderTime of "(1500000000000)" this parses 1500000000000. If either parenthesis
        // is missing, substring or parseLong throws.
        long lTime = Long.parseLong(date);
        orderCreateDate.setText(DateUtils.getDateFromLong5(lTime)+ "预订");
        taxiTpId.setText(orderModel.SpecialId);
        try {
            // The addresses arrive URL-encoded. UTF-8 is a charset every Java platform must
            // support, so the catch below is not expected to run.
            startLoc.setText(URLDecoder.decode(orderModel.StartAddr,"utf-8"));
            destLoc.setText(URLDecoder.decode(orderModel.DestAddr,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The first product supplies the photo and the price, so zcProducts must hold at least one
        // entry or get(0) throws.
        if (!StringUtils.isEmpty(orderModel.zcProducts.get(0).Photo)) {
            Picasso.with(getActivity()).load(orderModel.zcProducts.get(0).Photo)
                    .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(image);
        }
        // Exactly one product shows its name; any other count shows a fixed label for several
        // vehicle types.
        if (orderModel.zcProducts.size() == 1) {
            taxiType.setText(orderModel.zcProducts.get(0).Name);
        } else {
            taxiType.setText("多车型");
        }
        taxiTypePrice.setText("预估￥" + orderModel.zcProducts.get(0).Price);

        // Whether DriverName is present decides if the driver block is shown; the other driver
        // fields are set without their own checks.
        if (orderModel.DriverName != null) {
            driverName.setText(orderModel.DriverName);
            driverStar.setText(TaxiHelper.getDriverStar(orderModel.DriverStar));
            driverModel.setText(orderModel.CarModel);
            driverCarPlate.setText(orderModel.CarPlateId);

        } else {
            driverLayout.setVisibility(View.GONE);
        }

        // The fee section appears only when adjustments exist, and zcAdjustFees must not be null.
        if (orderModel.zcAdjustFees.size() != 0) {
            addAdjustFees();
            orderFeeLayout.setVisibility(View.VISIBLE);
        } else {
            orderFeeLayout.setVisibility(View.GONE);
        }
        // Status 43 is the only value that reveals the dissent section; for any other status it
        // keeps whatever visibility the layout gives it.
        if (orderModel.OrderStatus == 43) {
            dissentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are inflated with no parent, so addView passes explicit MATCH_PARENT and WRAP_CONTENT
     * sizes. Rows are only ever added, so calling this twice shows every fee twice.
     */
    public void addAdjustFees() {
        for (ZcAdjustFeesModel item : orderModel.zcAdjustFees) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);
            // adjustValue holds "title#.../#amount"
            feeTitle.setText(item.adjustValue.substring(0, item.adjustValue.indexOf("#")));
            // For "Toll#x/#12" the title is "Toll", which ends at the first '#', and the amount is
            // "12", which starts two characters after the first "/#".
            feeNumber.setText(item.adjustValue.substring(item.adjustValue.indexOf("/#") + 2, item.adjustValue.length()));
            adjustFeeLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Stores only the reference and redraws nothing, so a call after the view exists changes no
     * visible field.
     */
    public void setData(TaxiOrderModel orderModel) {
        this.orderModel = orderModel;
    }


    public void setOnProductDetailListener(OnProductDetailListener listener) {
        this.onProductDetailListener = listener;
    }

    public static interface OnProductDetailListener {
        /**
         * Receives the full order model when the product button is tapped.
         */
        void onPodectDetail(TaxiOrderModel orderModel);
    }



    private void dissentOrder(int reason) {
        // Without a mobile number the method returns silently: no dialog, no request.
        if (userinfo.mobile != null) {

            final ProgressDialog dialog = new ProgressDialog();
            dialog.setInfo("正在申请...");
            // The progress dialog is dismissed in both the failure and the success callback.
            dialog.show(getFragmentManager(), "");

            OrderDissentRequest request = new OrderDissentRequest();

            // Signature: Base64 of the MD5 of the secret-prefixed sorted parameters
            String sig = URLHelper.TAXI_SERCRET + "&appkey=solberio&dissent=" + reason + "&order_id="
                    + orderModel.SpecialId + "&tp_customer_phone=" + userinfo.mobile;

            // SpecialId must be numeric for parseLong, and the same value is the order_id inside
            // the signed string, so the two always match.
            request.orderId = Long.parseLong(orderModel.SpecialId);
            request.tpCustomerPhone = userinfo.mobile;
            request.dissent = reason;
            // sig.getBytes uses the platform default charset; the digest string returned by MD5.a
            // is converted to bytes again before Base64 encoding.
            request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());

            HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<OrderDissentResponse>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    dialog.dismiss();
                    // Falls back to a local failure message when the server sends an empty one.
                    String error = StringUtils.isEmpty(errorMsg) ? getString(R.string.taxi_dissent_failed) : errorMsg;
                    showErrorDialog(error);
                }

                @Override
                public void onSuccess(OrderDissentResponse response) {
                    dialog.dismiss();
                    // Code 0 means success; any other code shows the server's msg in the error
                    // dialog.
                    if (response.code == 0) {
                        ViewHelper.showToast(getActivity(), "申请成功");
                    } else {
                        showErrorDialog(response.msg);
                    }
                }
            });
        }
    }

    /**
     * Shared by both failure paths of dissentOrder to show a message in a new ErrorInfoDialog.
     */
    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");
    }
}
