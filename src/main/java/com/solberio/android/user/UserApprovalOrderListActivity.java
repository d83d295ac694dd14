/*
 * Shows the signed-in user's approval items as a paged list with pull-to-refresh, and lets the
 * user pass or reject each item. getApproveList loads page 1 into a new shared request, and the
 * scroll listener calls loadNextPage, which advances pageIndex on that same object; isLoading and
 * hasMoreItems decide when paging may run. A LoadingFragment covers the list until the first page
 * arrives, and it also hosts the empty and error views. Both actions start from the adapter's
 * listener, which opens a dialog whose OK calls reject(); removeModel then drops the item. The
 * fields data and isreject carry the chosen item and action between those calls.
 */
package com.solberio.android.user;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.ApprovalSearchRequest;
import com.solberio.android.business.comm.ApprovalSearchResponse;
import com.solberio.android.business.flight.ApprovalOperateRequest;
import com.solberio.android.business.flight.ApprovalOperateResponse;
import com.solberio.android.business.flight.GetRejectReasonRequest;
import com.solberio.android.business.flight.GetRejectReasonResponse;
import com.solberio.android.fragment.ApprovalDetailFragment;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.user.adapter.UserApprovalOrderAdapter;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

/**
 * 审批订单列表
 */
public class UserApprovalOrderListActivity extends BaseActivity {

    RecyclerView listView;
    MyLayoutManager myLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    UserApprovalOrderAdapter approvalOrderAdapter;
    /**
     * Shared by getApproveList and loadNextPage: the first replaces it with a page-1 request, and
     * the second changes pageIndex on it in place, so paging continues from the last page
     * requested.
     */
    ApprovalSearchRequest request;

    /**
     * Set by rejectDialog for the dialog that is open; reject() reads both when OK is pressed.
     */
    TextView remarkReason;
    String reasonString;
    /**
     * Reason texts from the server, in the order the spinner lists them after its prompt entry.
     */
    ArrayList<String> rejectReasons;
    /**
     * Item last chosen through the adapter listener or the detail screen; reject() takes
     * approvalID from it and onActivityResult removes it.
     */
    ApprovalItemModel data;

    /**
     * Cleared when a page returns fewer than 10 rows, which stops the scroll listener from asking
     * for more.
     */
    boolean hasMoreItems = true;
    /**
     * Starts true so scrolling cannot page before the first page has loaded. Reset after the first
     * load succeeds or fails, in initNextData, and when a next page fails.
     */
    boolean isLoading = true;
    /**
     * Read by onBackPressed to decide whether back closes the detail fragment or leaves the
     * activity.
     */
    boolean isApprovalDetailShown = false;
    /**
     * True for reject and false for pass; set by the adapter listener before either dialog opens,
     * and read by reject() both to build the request and to choose the success toast.
     */
    boolean isreject = false;

    /**
     * Wires the list, the paging scroll listener, the item actions and pull-to-refresh, then
     * starts the two first requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_order_list_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);
        listView = (RecyclerView) findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        myLayoutManager = new MyLayoutManager(this);
        listView.setLayoutManager(myLayoutManager);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only on downward scrolls (dy > 0) that reveal the last adapter position:
                // with 10 items, totalItemCount - 1 is 9, so showing position 9 triggers it.
                // isLoading is set before the call so later scroll events in the same gesture
                // don't request the same page again.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    isLoading = true;
                    loadNextPage();
                }
            }
        });

        approvalOrderAdapter = new UserApprovalOrderAdapter(this);
        approvalOrderAdapter.setOnEditFinishedListener(
                new UserApprovalOrderAdapter.OnEditFinishedListener() {
                    @Override
                    public void setOnEditFinished(ApprovalItemModel model, boolean isrejext) {
                        // Both dialogs end in reject(), which reads data and isreject as stored
                        // here, so these two fields must be set before either dialog opens.
                        data = model;
                        isreject = isrejext;
                        if (isreject){
                            rejectDialog(model).show();
                        }else {
                            creatDialog(model);
                        }
                    }
                });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the adapter first and puts the loader back for its empty or error
                // view, and getApproveList then starts again from page 1.
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                showLoadingFragment();
                getApproveList();
            }
        });
        listView.setAdapter(approvalOrderAdapter);
        showLoadingFragment();
        // Reject reasons are fetched once, in parallel with the list. rejectReasons stays null
        // until that response arrives.
        rejectReason();
        getApproveList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so an open detail fragment is closed
        // before the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches showApprovalDetailFragment. Result 100 removes the item saved
        // in the data field, not the Intent passed here; the parameter named data hides the field,
        // hence this.data.
        if (requestCode == 200 && resultCode == 100) {
            removeModel(this.data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取审批列表
     */
    private void getApproveList() {
        // Each call builds a new request at page 1, so a refresh or retry never continues from an
        // older page index.
        request = new ApprovalSearchRequest();
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(this);
        // With no cached user no request is sent and nothing further happens.
        if (userInfoResponse != null) {
            request.approvalPersonUID = userInfoResponse.uid;
            request.pageIndex = 1;
            // Page size 10 is the threshold both callbacks compare against when they set
            // hasMoreItems.
            request.pageSize = 10;
            request.approvalStatus = "";
            request.businessType = 1;
            HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<ApprovalSearchResponse>() {
                @Override
                public void onFailure(int errorcode, String errorMsg) {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    String s = StringUtils.isEmpty(errorMsg) ? "获取审批订单失败" : errorMsg;
                    // The retry Runnable calls getApproveList again, which starts a new page-1
                    // request.
                    showErrorView(errorcode, s, new Runnable() {@Override public void run() {getApproveList(); } });
                }

                @Override
                public void onSuccess(ApprovalSearchResponse response) {
                    // The empty view is shown when the first page has no rows.
                    if (request.pageIndex == 1 && (response.approvalList == null || response.approvalList.isEmpty())) {
                        showEmptyView(getString(R.string.can_not_find_approval_order));
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // A full page means more rows may exist. For example, 7 rows sets
                        // hasMoreItems to false and the scroll listener stops, while 10 rows keeps
                        // it true.
                        if (response.approvalList.size() < 10) {
                            hasMoreItems = false;
                            approvalOrderAdapter.setHasMoreItems(false);
                        } else {
                            hasMoreItems = true;
                            approvalOrderAdapter.setHasMoreItems(true);
                        }
                        approvalOrderAdapter.addAll(response.approvalList);
                        approvalOrderAdapter.notifyDataSetChanged();
                        // The loader is removed only here, after rows were added; in the empty
                        // branch it stays up to show the empty view.
                        hideLoadingFragment();
                        swipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }
                }
            });
        }
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Advances the shared request in place; onFailure steps it back so the same page is asked
        // for next time.
        request.pageIndex++;
        HttpClient.getInstance().sendRequest(UserApprovalOrderListActivity.this, request,
                new ResponseCallback<ApprovalSearchResponse>() {
                    @Override
                    public void onFailure(int errorcode, String errorMsg) {
                        request.pageIndex--;
                        // After a failure the adapter is told more items exist again, and clearing
                        // isLoading lets the next scroll retry.
                        approvalOrderAdapter.setHasMoreItems(true);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(ApprovalSearchResponse response) {
                        // A null list only removes the adapter's last row and adds nothing,
                        // leaving hasMoreItems unchanged.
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
                });
    }

    public void showApprovalDetailFragment(ApprovalItemModel approvalItemModel) {
        // ApprovalDetailFragment is an Activity: it takes the item as "model" and answers 100 once
        // the item is passed or rejected; onActivityResult then removes it from this list as well.
        data = approvalItemModel;
        startActivityForResult(new Intent(this, ApprovalDetailFragment.class).putExtra("model", approvalItemModel), 200);
    }

    /**
     * Removes the fragment tagged ApprovalDetailFragment with a slide animation if one is
     * attached, and clears the flag either way. commitAllowingStateLoss lets this run after the
     * activity state has been saved.
     */
    public void removeApprovalDetailFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApprovalDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
        }
        isApprovalDetailShown = false;
    }

    @Override
    public void onBackPressed() {
        if (isApprovalDetailShown) {
            removeApprovalDetailFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Appends a loaded page: it drops the adapter's last row, adds the new rows, and clears
     * isLoading so the scroll listener can page again.
     */
    public void initNextData(ApprovalSearchResponse response) {
        if (request.pageIndex == 1 && response.approvalList.size() == 0) {
            showEmptyView("暂无审批订单");
        } else {
            // getItemCount() - 1 gives the same index on both lines, because notifyItemRemoved
            // does not change the adapter's data. For example, with 11 rows both calls refer to
            // position 10.
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(response.approvalList);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    private void showErrorView(int code, String msg, Runnable task) {
        // The loading fragment exists only until hideLoadingFragment removes it, and a refresh puts
        // it back. Without it, error views are silently skipped.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            ((LoadingFragment) fragment).showErrorView(code, msg, task, false);
    }

    /**
     * Like showErrorView, this only works while a LoadingFragment is attached; otherwise the
     * message is dropped.
     */
    private void showEmptyView(String msg) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            ((LoadingFragment) fragment).showEmptyView(msg, false);
    }

    /**
     * Each call adds a new LoadingFragment tagged "LoadingFragment" to the loading_fragment
     * container, on a white background that covers the list beneath it.
     */
    private void showLoadingFragment() {
        LoadingFragment mLoadingFragment  = new LoadingFragment();
        mLoadingFragment.setHasBackground(true);
        mLoadingFragment.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        getFragmentManager().beginTransaction()
                .add(R.id.loading_fragment, mLoadingFragment, "LoadingFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Fades the loader out; if none is attached, nothing happens.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds the reject dialog but does not show it; the caller shows it. remarkReason and
     * reasonString are fields so that reject() can read this dialog's inputs when OK is pressed.
     */
    public Dialog rejectDialog(final ApprovalItemModel model) {
        View contentView = LayoutInflater.from(UserApprovalOrderListActivity.this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReason = (TextView) contentView.findViewById(R.id.remark_reason_edit);
        // Each dialog starts with the prompt shown, so no reason is chosen yet.
        reasonString = null;
        Spinner spinnerReason = (Spinner) contentView.findViewById(R.id.spinner_reason);

        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(
                UserApprovalOrderListActivity.this,
                spinnerReason.getPrompt().toString());
        // Fills the spinner from rejectReasons as fetched by rejectReason; until they have
        // arrived, the prompt is alone.
        if (rejectReasons != null)
            rejectReasonAdapter.addAll(rejectReasons);
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry passed to ReasonAdapter, so reason indexes are
                // shifted by one. For example, position 3 maps to rejectReasons.get(2). Picking
                // the prompt keeps the previous reasonString.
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
        builder.customView(contentView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            // dismiss is called only when reject() returns true; false means no reason was chosen,
            // and the user is told to pick one.
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (reject(model)) {
                    dialog.dismiss();
                }
            }
        });

        return builder.build();
    }

    //审批操作接口(通过或驳回)
    private boolean reject(final ApprovalItemModel model) {
        UserInfoResponse user=CacheManager.getInstance().getUserInfo(this);
        ApprovalOperateRequest request = new ApprovalOperateRequest();
        request.approvalPersonUID=user.uid;
        request.approvalID=data.approvalID;
        if(isreject){
            // The remark is copied before validation, but the request is sent only if validation
            // passes.
            if(remarkReason.getText()!=null){
                request.rejectRemark=String.valueOf(remarkReason.getText());
            }
            if(!checkValue()){
                return false;
            }else {
                request.rejectReason=reasonString;
                // operationType 2 is a reject and 1 a pass, matching the success toasts below.
                request.operationType=2;
            }
        }else {
            request.operationType=1;
        }
        HttpClient.getInstance().sendRequest(this, request, new ResponseCallback<ApprovalOperateResponse>() {
            @Override
            public void onFailure(int errorcode, String errorMsg) {
                // On failure the server's message is shown and the item stays in the list.
                ViewHelper.showToast(UserApprovalOrderListActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(ApprovalOperateResponse response) {
                if (isreject){
                    ViewHelper.showToast(UserApprovalOrderListActivity.this,"驳回审批");
                }else{ ViewHelper.showToast(UserApprovalOrderListActivity.this,"通过审批");}
                // Cleared on success; each new reject dialog clears it as well.
                reasonString="";
                removeModel(model);
            }
        });
        return true;
    }

    /**
     * Removes the item from the list returned by the adapter's getData, then redraws every row.
     */
    public void removeModel(ApprovalItemModel model) {
        approvalOrderAdapter.getData().remove(model);
        approvalOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Accepts any non-empty reasonString. Both null (a new dialog) and "" (after a successful
     * operation) fail with a toast.
     */
    private boolean checkValue() {
        boolean isOk=true;
        if(reasonString==null||reasonString.equals("")){
            isOk=false;
            ViewHelper.showToast(UserApprovalOrderListActivity.this,"请选择驳回原因");
        }
        return isOk;
    }


    /**
     * Confirmation for a pass. It has the same buttons as the reject dialog but only a fixed
     * message, and it shows itself. OK calls reject(), which with isreject false skips validation,
     * so the dialog is dismissed once the request is sent.
     */
    public void creatDialog(final ApprovalItemModel model){
        View contentView = LayoutInflater.from(UserApprovalOrderListActivity.this).inflate(R.layout.back_layout, null, false);
        TextView textView=(TextView)contentView.findViewById(R.id.message);
        textView.setText("确认通过审批吗?");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(contentView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (reject(model)) {
                    dialog.dismiss();
                }
            }
        });

        builder.build().show();

    }

    /**
     * 拒绝理由
     */
    private void rejectReason(){
        GetRejectReasonRequest request=new GetRejectReasonRequest();
        HttpClient.getInstance().sendRequest(UserApprovalOrderListActivity.this, request, new ResponseCallback<GetRejectReasonResponse>() {
            @Override
            public void onSuccess(GetRejectReasonResponse resp) {
                // Replaced only on success. On failure rejectReasons keeps its previous value.
                rejectReasons = resp.reasonList;
            }

            // A failure is ignored. With no reasons loaded, the reject dialog shows only the
            // prompt, reasonString stays null, and checkValue blocks every reject.
            @Override
            public void onFailure(int status, String errorMsg) {

            }
        });
    }


}
