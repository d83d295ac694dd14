/*
 * Shows a paged list of approval items for the signed-in user and lets them approve or reject each
 * one. Loading runs through a LoadingFragment: loadData puts it in place, its task calls
 * getApproveList for page 1, and the scroll listener then calls loadNextPage, which reuses and
 * advances the same request object. The isLoading and hasMoreItems flags are shared by the
 * listener and the callbacks, and they keep only one page request running at a time. An approve or
 * reject from the adapter opens a dialog and goes through reject, and on success the list clears
 * and reloads from page 1.
 */
package com.solberio.android.user.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.ApprovalOperateRequest;
import com.solberio.android.business.flight.ApprovalOperateResponse;
import com.solberio.android.business.flight.ApprovalSearchRequest;
import com.solberio.android.business.flight.ApprovalSearchResponse;
import com.solberio.android.business.flight.GetRejectReasonRequest;
import com.solberio.android.business.flight.GetRejectReasonResponse;
import com.solberio.android.flight.helper.FlightBussinessHelper;
import com.solberio.android.fragment.ApprovalDetailFragment;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.adapter.UserApprovalOrderAdapter;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

/*
 * 有审核权限的用户审核单据
 */

public class UserApprovalOrderListActivity extends BaseActivity {

    @Bind(R.id.list_view)
    RecyclerView mRecyclelistView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;
    UserApprovalOrderAdapter approvalOrderAdapter;
    /**
     * Shared by getApproveList and loadNextPage. Page 1 creates it and later pages increment its
     * pageIndex, so loadNextPage needs getApproveList to have set it first.
     */
    ApprovalSearchRequest request;
    MyLayoutManager myLayoutManager;
    /**
     * Cleared when a page returns fewer than 10 rows (the page size), which stops the scroll
     * listener from asking for more.
     */
    boolean hasMoreItems = true;
    /**
     * Starts true so the scroll listener cannot request page 2 before the first page has answered.
     * The first-page callbacks clear it, and so does a next page that fails.
     */
    boolean isLoading = true;
    // 是否ApprovalDetailFragment 显示于前台
    boolean isApprovalDetailShown = false;
    /**
     * Reason picked in the reject dialog's spinner. checkValue refuses a reject while it is null
     * or empty.
     */
    String reasonString;
    /**
     * Free-text remark read from the reject dialog when OK is pressed. It is sent only if
     * non-empty.
     */
    String remarkString;
    /**
     * Set by the adapter's edit listener. reject and its success callback read it to choose
     * operation type 2 or 1 and the matching toast.
     */
    boolean isreject = false;
    /**
     * Item from the last approve or reject action. reject takes the approvalID from this field.
     */
    ApprovalItemModel data;
    /**
     * Reasons shown in the reject spinner, in server order. Spinner position p maps to index p -
     * 1.
     */
    ArrayList<String> rejectReasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_order_list_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);
        myLayoutManager = new MyLayoutManager(this);
        mRecyclelistView.setLayoutManager(myLayoutManager);
        mRecyclelistView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the last item is visible and the user scrolls down. For
                // example, with 10 items, position 9 visible meets 9 >= 10 - 1.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                if (!isLoading
                        && hasMoreItems
                        && lastVisibleItem >= totalItemCount - 1
                        && dy > 0) {
                    // Set before the request so that further scroll events during the call fail
                    // the check above.
                    isLoading = true;
                    loadNextPage();
                }
            }
        });
        approvalOrderAdapter = new UserApprovalOrderAdapter(this);
        // The adapter reports the item and whether the action is a reject. Both are kept in fields
        // because reject and its callback read them later.
        approvalOrderAdapter.setOnEditFinishedListener(new UserApprovalOrderAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ApprovalItemModel approvalItemModel, boolean isReject) {
                data = approvalItemModel;
                isreject = isReject;
                if (isreject)
                    rejectDialog(approvalItemModel).show();
                else creatDialog(approvalItemModel);
            }
        });

        // A pull to refresh empties the adapter and starts a fresh loader, which requests page 1
        // again.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cancelAllRequest();
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        mRecyclelistView.setAdapter(approvalOrderAdapter);
        // The reject reasons are requested once, alongside the first page.
        rejectReason();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches toApprovalDetailActivity. A result code of 100 from that screen
        // clears the list and reloads page 1.
        if (requestCode == 200 && resultCode == 100) {
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh request for page 1 with ten rows for the cached user. With no cached user,
     * nothing is sent and the loader stays as it is.
     */
    private void getApproveList() {
        request = new ApprovalSearchRequest();
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(this);
        if (user != null) {
            request.approvalPersonUID = user.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.approvalStatus = "";
            request.businessType = 1;
            FlightBussinessHelper.approvalSearch(request, new ResponseCallback<ApprovalSearchResponse>() {
                @Override
                public void onSuccess(ApprovalSearchResponse response) {
                    // No rows on page 1 means there is nothing to approve, and the empty view
                    // replaces the loader.
                    if (request.pageIndex == 1 && (response.approvalList == null || response.approvalList.isEmpty()))
                        showEmptyView(getString(R.string.can_not_find_approval_order));
                    else {
                        // Fewer than 10 rows means this was the last page. The adapter gets the
                        // same flag as the field.
                        if (response.approvalList.size() < 10) {
                            hasMoreItems = false;
                            approvalOrderAdapter.setHasMoreItems(false);
                        } else {
                            hasMoreItems = true;
                            approvalOrderAdapter.setHasMoreItems(true);
                        }
                        approvalOrderAdapter.addAll(response.approvalList);
                        approvalOrderAdapter.notifyDataSetChanged();
                        // The loader is removed only now, so the list appears with its first page
                        // already filled.
                        hideLoadingFragment();
                        mLayoutSwipeRefresh.setRefreshing(false);
                        isLoading = false;
                    }
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // Clearing isLoading keeps scrolling from being blocked. The retry in the
                    // error view calls getApproveList, which rebuilds the request from page 1.
                    isLoading = false;
                    if (StringUtils.isEmpty(errorMsg))
                        errorMsg = getString(R.string.user_violation_order_fail);
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(code, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                getApproveList();
                            }
                        }, false);
                    }
                }
            });
        }
    }

    /**
     * Advances the shared request by one page before sending it, and the failure path undoes the
     * increment. For example, after page 1 this sends pageIndex 2, and a failure sets it back to
     * 1, so the next qualifying scroll asks for page 2 again.
     */
    public void loadNextPage() {
        request.pageIndex++;
        FlightBussinessHelper.approvalSearch(request, new ResponseCallback<ApprovalSearchResponse>() {
            @Override
            public void onSuccess(ApprovalSearchResponse response) {
                // A null list adds no rows. It only removes the adapter's last position.
                if (response.approvalList == null) {
                    approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.notifyDataSetChanged();
                } else {
                    if (response.approvalList.size() < 10) {
                        hasMoreItems = false;
                        approvalOrderAdapter.setHasMoreItems(false);
                    } else {
                        hasMoreItems = true;
                        approvalOrderAdapter.setHasMoreItems(true);
                    }
                    initNextData(response);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                request.pageIndex--;
                // The listener called this only while hasMoreItems was true, and that field is
                // untouched here, so a later scroll can retry.
                approvalOrderAdapter.setHasMoreItems(true);
                isLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isApprovalDetailShown)
            super.onBackPressed();
    }

    /**
     * Appends a further page. The new rows take the place of the adapter's last position, and
     * isLoading is cleared so the scroll listener can ask for the next page.
     */
    public void initNextData(ApprovalSearchResponse response) {
        if (request.pageIndex == 1 && response.approvalList.size() == 0)
            showEmptyView(getString(R.string.can_not_find_approval_order));
        else {
            // Both calls read getItemCount() before anything is removed, so they name the same
            // index. For example, 11 positions gives index 10 for each.
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(response.approvalList);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    /**
     * Does nothing when no fragment tagged LoadingFragment is attached, for example after
     * hideLoadingFragment has removed it.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showErrorView(code, msg, task, false);
        }
    }

    /**
     * Like showErrorView, this is silent when the loader is no longer attached.
     */
    private void showEmptyView(String msg) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showEmptyView(msg, false);
        }
    }

    /**
     * commitAllowingStateLoss lets this run from a network callback even after the activity's
     * state has been saved. The loader fades out as it goes.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Builds the reject dialog without showing it, so the caller must call show. Row 0 of the
     * spinner is the prompt, so position p > 0 maps to rejectReasons[p - 1]. For example, position
     * 2 yields the second reason.
     */
    public Dialog rejectDialog(final ApprovalItemModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        final TextView remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        // Each dialog starts with the prompt shown, so no reason is chosen yet.
        reasonString = null;
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        // The adapter takes the spinner prompt as its first row, alone until the reasons arrive.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(this, spinnerReason.getPrompt().toString());
        if (rejectReasons != null)
            rejectReasonAdapter.addAll(rejectReasons);
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the prompt row again leaves any earlier choice in reasonString.
                if (position != 0) {
                    reasonString = rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.rejection_reason);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                remarkString = remarkReason.getText().toString();
                // The dialog stays open when reject returns false, which happens when no reason is
                // chosen, so the user can pick one and press OK again.
                if (reject(model))
                    dialog.dismiss();
            }
        });
        return builder.build();

    }

    /**
     * Sends an approve or a reject for the item in data, chosen by isreject. It returns false only
     * when a reject has no reason, after checkValue shows its toast. Otherwise it returns true
     * right after sending, before the server answers, so the dialog closes whatever the outcome.
     */
    private boolean reject(final ApprovalItemModel model) {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(this);
        ApprovalOperateRequest request = new ApprovalOperateRequest();
        request.approvalPersonUID = user.uid;
        request.approvalID = data.approvalID;
        if (isreject) {
            // The remark is optional, and an empty box sends none.
            if (remarkString != null && !remarkString.equals(""))
                request.rejectRemark = remarkString;
            if (!checkValue())
                return false;
            request.rejectReason = reasonString;
            request.operationType = 2;
        } else request.operationType = 1;
        FlightBussinessHelper.approvalOperate(request, new ResponseCallback<ApprovalOperateResponse>() {
            @Override
            public void onSuccess(ApprovalOperateResponse response) {
                if (isreject)
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.reject_application));
                else
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.y_approval));
                // Resets the chosen reason, then empties the adapter and reloads from page 1 with
                // a fresh loader.
                reasonString = "";
                cancelAllRequest();
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Only the server's message is shown, and the list is left as it was.
                ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
            }
        });
        return true;
    }

    /**
     * Removes the item from the adapter's backing list by equals and redraws every row. Nothing
     * here asks the server again.
     */
    public void removeModel(ApprovalItemModel model) {
        approvalOrderAdapter.getData().remove(model);
        approvalOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Only reasonString is checked, so the remark may be empty.
     */
    private boolean checkValue() {
        boolean result;
        if (reasonString != null && !reasonString.equals(""))
            result = true;
        else {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_rejection_reason));
            result = false;
        }
        return result;
    }

    /**
     * Confirms an approval. Unlike rejectDialog, it shows itself. With isreject false, reject
     * always returns true on OK, so the dialog closes once the request is sent.
     */
    public void creatDialog(final ApprovalItemModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.pass_approval_sure));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (reject(model))
                    dialog.dismiss();
            }
        });
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Each call puts a new loader tagged "LoadingFragment" in place of any earlier one, and its load
     * task starts the page 1 request. The helpers above find the loader by that tag.
     */
    public void loadData() {
        LoadingFragment mLoadingFragment = new LoadingFragment();
        mLoadingFragment.setHasBackground(true);
        mLoadingFragment.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // getApproveList is handed to the loader as its task rather than called directly here.
        mLoadingFragment.setLoadTask(new Runnable() {
            @Override
            public void run() {
                getApproveList();
            }
        });
        getFragmentManager().beginTransaction().replace(R.id.loading_fragment, mLoadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * Fills rejectReasons once. A failure or a null response leaves it null, and the reject dialog
     * then lists only its prompt.
     */
    private void rejectReason() {
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(request, new ResponseCallback<GetRejectReasonResponse>() {
            @Override
            public void onSuccess(GetRejectReasonResponse response) {
                if (response != null)
                    rejectReasons = response.reasonList;
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }

    /**
     * Opens the detail screen for one item with request code 200, which onActivityResult checks
     * before reloading.
     */
    public void toApprovalDetailActivity(ApprovalItemModel model) {
        Intent intent = new Intent();
        intent.setClass(UserApprovalOrderListActivity.this, ApprovalDetailFragment.class);
        intent.putExtra("model", model);
        UserApprovalOrderListActivity.this.startActivityForResult(intent, 200);
    }

}
