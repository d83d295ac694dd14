/*
 * Shows the approval of a train order, whose id comes as the "approvalId" extra. onCreate only
 * shows a loading fragment; the request is made when a bus String event equal to TAG arrives. The
 * answer fills the order number, both people, the state text and the remark, and then the loading
 * view is removed. A failure leaves the loading fragment in place with an error view.
 */
package com.solberio.android.user.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetApprovalInfoRequest;
import com.solberio.android.business.account.GetApprovalInfoResponse;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.rx.RequestErrorThrowable;

import rx.functions.Action1;

/**
 * The approval of a train order ("approvalId"), from GetApprovalInfo: the order, who asked, who
 * approves, its state and remark.
 */
public class TrainApprovalDetailActivity extends BaseActivity {

    public static final String TAG = "TrainApprovalDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_approval_detail_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.train_approval_title);
        // No request is made here; the fields stay behind this loading view until onStringEvent
        // sees TAG.
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Other String events are ignored, and each matching event sends one request.
        if (TAG.equals(event)) {
            getApprovalInfo();
        }
    }

    private void getApprovalInfo() {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        // A missing "approvalId" is sent as 0.
        request.approvalId = getIntent().getIntExtra("approvalId", 0);
        CommonBusinessHelper.getApprovalInfo(request).subscribe(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse response) {
                ((TextView) findViewById(R.id.order_id)).setText(String.format(getString(R.string.order_number), response.orderId));
                ((TextView) findViewById(R.id.apply_person)).setText(response.applyPerson);
                ((TextView) findViewById(R.id.approval_person)).setText(response.approvalPerson);
                ((TextView) findViewById(R.id.approval_status)).setText(response.approvalStatusStr);
                ((TextView) findViewById(R.id.remark_text)).setText(response.approvalRemark);
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LoadingFragment loadingFragment = findLoadingFragment();
                if (loadingFragment != null) {
                    // A RequestErrorThrowable's own message is shown as it is, even if empty;
                    // other errors show train_approval_failed. This showErrorView call passes no
                    // retry action.
                    String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : getString(R.string.train_approval_failed);
                    loadingFragment.showErrorView(-1, message, true);
                }
            }
        });
    }
}
