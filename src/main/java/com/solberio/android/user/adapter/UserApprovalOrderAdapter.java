/*
 * Keeps one growing list of approval items for paged loading, with a null entry at the end
 * standing for the loading row while more pages are expected. setHasMoreItems must be set before
 * addAll, and callers remove the trailing null through getData and removePositon before appending
 * the next page. Binding fills item rows only. Pass and reject taps go to the edit listener with
 * the model bound to that row, and a row tap is routed to whichever of the two list activities
 * hosts the adapter.
 */
package com.solberio.android.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalItemModel;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The paged approval list of both approval screens. Each row shows what is approved and its
 * state; a waiting row has pass and reject buttons, which go to the edit listener (isReject false
 * or true). A row tap opens the approval detail through its screen. While more pages are expected
 * the list ends in a loading row (a null entry), which the screens remove before the next page.
 */
public class UserApprovalOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: a null entry in data is the loading row, any other entry an approval item.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    public interface OnEditFinishedListener {
        void setOnEditFinished(ApprovalItemModel approvalItemModel, boolean isReject);
    }

    private final Activity activity;
    /**
     * Owned here and exposed live through getData, so the screens edit this same list.
     */
    private final ArrayList<ApprovalItemModel> data = new ArrayList<>();
    private boolean hasMoreItems;
    private OnEditFinishedListener onEditFinishedListener;

    public UserApprovalOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener listener) {
        this.onEditFinishedListener = listener;
    }

    /** Whether the next addAll ends the list with a loading row. */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Only appends; with hasMoreItems true, a page of 10 gives 11 new entries, the last being
     * null.
     */
    public void addAll(Collection<ApprovalItemModel> items) {
        data.addAll(items);
        if (hasMoreItems) {
            data.add(null);
        }
    }

    public ArrayList<ApprovalItemModel> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Out-of-range positions are ignored, so removing the loading row when none was added does
     * nothing.
     */
    public void removePositon(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.load_more_item, parent, false)) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.approval_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have no fields to bind.
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        final ApprovalItemModel model = data.get(position);
        ItemHolder item = (ItemHolder) holder;
        item.travelInfo.setText(model.travelInfo);
        item.applyUser.setText(String.format(activity.getString(R.string.approval_apply_user), model.applyUserName,
                StringUtils.formatEmptyString(model.createTime)));
        item.amount.setText("￥" + StringUtils.formatDouble1(model.amount));
        item.status.setText(statusText(activity, model));
        // Uses the same code 1 that statusText shows as waiting, so the buttons appear exactly on
        // waiting rows.
        boolean waiting = model.approvalStatus == 1;
        item.buttons.setVisibility(waiting ? View.VISIBLE : View.GONE);
        // The model is captured at bind time, so the listener receives the item this row shows,
        // not one looked up at tap time.
        item.pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model, false);
                }
            }
        });
        item.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model, true);
                }
            }
        });
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two host activities share a simple name in different packages; each opens
                // details its own way, and any other host ignores the tap.
                if (activity instanceof com.solberio.android.user.UserApprovalOrderListActivity) {
                    ((com.solberio.android.user.UserApprovalOrderListActivity) activity).showApprovalDetailFragment(model);
                } else if (activity instanceof com.solberio.android.user.activity.UserApprovalOrderListActivity) {
                    ((com.solberio.android.user.activity.UserApprovalOrderListActivity) activity).toApprovalDetailActivity(model);
                }
            }
        });
    }

    /** The state as shown: waiting, passed, or rejected with its reason. */
    public static String statusText(Activity activity, ApprovalItemModel model) {
        // Code 3 appends the reason when present, e.g. the rejected text followed by ": " and the
        // reason; unknown codes give empty text.
        switch (model.approvalStatus) {
            case 1:
                return activity.getString(R.string.approval_state_waiting);
            case 2:
                return activity.getString(R.string.approval_state_passed);
            case 3:
                return activity.getString(R.string.approval_state_rejected)
                        + (StringUtils.isEmpty(model.rejectReason) ? "" : ": " + model.rejectReason);
            default:
                return "";
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView travelInfo;
        final TextView applyUser;
        final TextView amount;
        final TextView status;
        final View buttons;
        final View pass;
        final View reject;

        ItemHolder(View itemView) {
            super(itemView);
            travelInfo = (TextView) itemView.findViewById(R.id.approval_travel_info);
            applyUser = (TextView) itemView.findViewById(R.id.approval_apply_user);
            amount = (TextView) itemView.findViewById(R.id.approval_amount);
            status = (TextView) itemView.findViewById(R.id.approval_status_text);
            buttons = itemView.findViewById(R.id.approval_buttons);
            pass = itemView.findViewById(R.id.approval_pass);
            reject = itemView.findViewById(R.id.approval_reject);
        }
    }
}
