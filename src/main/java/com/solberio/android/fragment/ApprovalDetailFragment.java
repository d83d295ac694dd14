/*
 * Fills its views once in onCreate from the model, then reacts only to the pass and reject
 * buttons. When the approval is still waiting (status 1), the reject reasons are fetched in the
 * background into rejectReasons, which stays null until that call succeeds. Both buttons lead to
 * operate, which reads the cached user and posts ApprovalOperate. On success it ends the screen;
 * on failure the screen stays open so the user can try again.
 */
package com.solberio.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.ApprovalOperateRequest;
import com.solberio.android.business.flight.ApprovalOperateResponse;
import com.solberio.android.business.flight.GetRejectReasonRequest;
import com.solberio.android.business.flight.GetRejectReasonResponse;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.adapter.UserApprovalOrderAdapter;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * One approval, an Activity despite its name: shows the ApprovalItemModel of the "model" extra
 * and, while it waits, passes or rejects it (ApprovalOperate; a rejection takes one of the
 * GetRejectReason reasons). Once the server has it, the screen closes with result 100 so the list
 * reloads.
 */
public class ApprovalDetailFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate; every view and the request in operate take their values
     * from it.
     */
    private ApprovalItemModel model;
    /**
     * Filled only by the GetRejectReason callback; null means the reasons have not arrived or the
     * call failed.
     */
    private ArrayList<String> rejectReasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_layout);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.approval_detail_title);
        }
        // The caller must put the ApprovalItemModel under "model", since every line below reads
        // it.
        model = (ApprovalItemModel) getIntent().getSerializableExtra("model");
        ((TextView) findViewById(R.id.approval_travel_info)).setText(model.travelInfo);
        ((TextView) findViewById(R.id.approval_order_id)).setText(String.format(getString(R.string.order_number), model.orderId));
        ((TextView) findViewById(R.id.approval_apply_user)).setText(String.format(getString(R.string.approval_apply_user),
                model.applyUserName, StringUtils.formatEmptyString(model.createTime)));
        ((TextView) findViewById(R.id.approval_amount)).setText("￥" + StringUtils.formatDouble1(model.amount));
        TextView violation = (TextView) findViewById(R.id.approval_violation);
        // With no violation reason the whole line is hidden; otherwise the reason is formatted
        // into the approval_violation text.
        if (StringUtils.isEmpty(model.violationReason)) {
            violation.setVisibility(View.GONE);
        } else {
            violation.setText(String.format(getString(R.string.approval_violation), model.violationReason));
        }
        ((TextView) findViewById(R.id.approval_status_text)).setText(UserApprovalOrderAdapter.statusText(this, model)
                + (StringUtils.isEmpty(model.rejectRemark) ? "" : "\n" + model.rejectRemark));
        // Only status 1 shows the buttons. For any other status they are hidden, so the listeners
        // set below can never be reached.
        findViewById(R.id.approval_buttons).setVisibility(model.approvalStatus == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.approval_pass).setOnClickListener(this);
        findViewById(R.id.approval_reject).setOnClickListener(this);
        // The reasons are fetched only when the buttons are shown, because only a rejection needs
        // them.
        if (model.approvalStatus == 1) {
            FlightBussinessHelper.getRejectReason(new GetRejectReasonRequest(), new ResponseCallback<GetRejectReasonResponse>() {
                @Override
                public void onSuccess(GetRejectReasonResponse response) {
                    // The reject button reads this list when tapped, so a tap before this callback
                    // runs sees null.
                    rejectReasons = response.reasonList;
                }

                // A failure leaves rejectReasons null, so a later reject tap ends in the toast
                // below rather than a dialog.
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.approval_pass) {
            operate(1, null);
        } else if (v.getId() == R.id.approval_reject) {
            // This covers reasons not yet loaded, a failed load and an empty list. Each shows a
            // toast and opens no dialog.
            if (rejectReasons == null || rejectReasons.isEmpty()) {
                ViewHelper.showToast(this, getString(R.string.select_rejection_reason));
                return;
            }
            // Rows appear in the server's list order, and the tapped row's text is sent as the
            // reject reason.
            new MaterialDialog.Builder(this).title(R.string.rejection_reason)
                    .items(rejectReasons.toArray(new String[rejectReasons.size()]))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Picking a row rejects at once; there is no second confirmation.
                            operate(2, text.toString());
                        }
                    }).show();
        }
    }

    /** operationType 1 passes, 2 rejects with the reason. */
    private void operate(final int operationType, String reason) {
        // Without a cached user nothing is sent and no progress dialog appears, so the tap does
        // nothing visible.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(this);
        if (user == null) {
            return;
        }
        // Final so both callbacks can dismiss it; each branch dismisses it before showing its
        // toast.
        final ProgressDialog dialog = ViewHelper.showProgressDialog(this, getString(R.string.send_submit));
        ApprovalOperateRequest request = new ApprovalOperateRequest();
        request.approvalPersonUID = user.uid;
        request.approvalID = model.approvalID;
        request.operationType = operationType;
        // Null for a pass; for a rejection it is the row text picked in the dialog.
        request.rejectReason = reason;
        FlightBussinessHelper.approvalOperate(request, new ResponseCallback<ApprovalOperateResponse>() {
            @Override
            public void onSuccess(ApprovalOperateResponse response) {
                dialog.dismissAllowingStateLoss();
                ViewHelper.showToast(ApprovalDetailFragment.this,
                        getString(operationType == 1 ? R.string.y_approval : R.string.reject_application));
                // The result must be set before finish() for the calling screen to receive it.
                setResult(100);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dialog.dismissAllowingStateLoss();
                // The server's message is preferred; an empty one falls back to the generic
                // failure text, and the screen stays open.
                ViewHelper.showToast(ApprovalDetailFragment.this,
                        StringUtils.isEmpty(errorMsg) ? getString(R.string.user_violation_order_fail) : errorMsg);
            }
        });
    }
}
