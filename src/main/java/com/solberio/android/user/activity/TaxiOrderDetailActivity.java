/*
 * Shows one taxi order in TaxiOrderDetailFragment, either straight from the "data" extra or after
 * loading it by "orderId". A load needs the cached user, whose mobile goes into both the request
 * and the signed string. While the load runs, a loading fragment fills the same container that
 * showOrder later replaces. The fragment's products callback opens TaxiOrderProductDetailFragment
 * as a panel that slides in, and slides out again on a tap outside it.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.alipay.MD5;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.taxi.GetTaxiOrderDetailRequest;
import com.solberio.android.business.taxi.GetTaxiOrderDetailResponse;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.user.fragment.TaxiOrderDetailFragment;
import com.solberio.android.utils.StringUtils;

/**
 * A taxi order: the "data" order, or the one with the "orderId" loaded from the server (signed as
 * the other taxi calls are), shown in TaxiOrderDetailFragment, which also files a dissent; its
 * products button shows the order's car types in a panel over it.
 */
public class TaxiOrderDetailActivity extends BaseActivity {

    private static final String TAG = "TaxiOrderDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail_activity);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.order_detail_title);
        }
        TaxiOrderModel data = (TaxiOrderModel) getIntent().getSerializableExtra("data");
        // A passed order is shown as is, with no network call and no loading view.
        if (data != null) {
            showOrder(data);
        } else {
            loadOrder(getIntent().getStringExtra("orderId"));
        }
    }

    private void loadOrder(final String orderId) {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Without cached user info the load never starts: there is no loading view and no request,
        // and the container stays empty.
        if (user == null) {
            return;
        }
        addLoadingFragment(R.id.taxi_detail_container, TAG, ContextCompat.getColor(this, R.color.white));
        // The signed string is built from TAXI_SERCRET, the fixed appkey, and the same order id
        // and mobile that the request below carries.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=solberio&order_id=" + orderId + "&tp_customer_phone=" + user.mobile;
        GetTaxiOrderDetailRequest request = new GetTaxiOrderDetailRequest();
        request.orderId = orderId;
        request.tpCustomerPhone = user.mobile;
        // sig is the Base64 encoding of the bytes of the string MD5.a returns for the signed
        // string's bytes.
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        TaxiBusinessHelper.queryTaxiOrderDetail(request, new ResponseCallback<GetTaxiOrderDetailResponse>() {
            @Override
            public void onSuccess(GetTaxiOrderDetailResponse response) {
                removeLoadingFragment();
                showOrder(response.order);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback's errorCode is passed on to the error view; an empty errorMsg falls
                // back to get_taxi_order_failed, and retry reloads the same orderId.
                LoadingFragment loading = findLoadingFragment();
                if (loading != null) {
                    loading.showErrorView(errorCode, StringUtils.isEmpty(errorMsg) ? getString(R.string.get_taxi_order_failed) : errorMsg,
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadOrder(orderId);
                                }
                            }, true);
                }
            }
        });
    }

    private void showOrder(TaxiOrderModel order) {
        TaxiOrderDetailFragment fragment = new TaxiOrderDetailFragment();
        fragment.setData(order);
        fragment.setOnProductDetailListener(new TaxiOrderDetailFragment.OnProductDetailListener() {
            @Override
            public void onPodectDetail(TaxiOrderModel model) {
                showProducts(model);
            }
        });
        // The fragment replaces rather than adds, so whatever is in taxi_detail_container gives
        // way to it.
        getFragmentManager().beginTransaction().replace(R.id.taxi_detail_container, fragment, TaxiOrderDetailFragment.TAG)
                .commitAllowingStateLoss();
    }

    private void showProducts(TaxiOrderModel order) {
        final TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
        fragment.setSelectPruducts(order.zcProducts);
        fragment.setOnClickOutSideListener(new TaxiOrderProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                // Removes the same panel instance captured above, with slide_out_bottom as its
                // exit animation.
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                        .remove(fragment).commitAllowingStateLoss();
            }
        });
        // The panel goes into product_detail_layout, over the order fragment, and enters with
        // slide_in_bottom.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment").commitAllowingStateLoss();
    }
}
