/*
 * Shows the given delivery addresses in a RecyclerView with swipeable rows. onBindViewHolder fills
 * each row, sends a tap on its surface to the edit listener and sends its delete button to
 * showConfirmDialog. Confirming calls deleteDeliver, which shows a progress dialog and sends
 * DeleteDeliverRequest with the address id; on success it removes the model and notifies the
 * removed position. The list passed in is held, not copied, so removals also change the caller's
 * list.
 */
package com.solberio.android.flight.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.solberio.android.R;
import com.solberio.android.business.account.DeleteDeliverRequest;
import com.solberio.android.business.account.DeleteDeliverResponse;
import com.solberio.android.business.flight.CommonDeliveryAddressModel;
import com.solberio.android.fragment.ProgressPopDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.UserDeliveryAddressActivity;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.viewAnimator.Techniques;
import com.solberio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

/**
 * The delivery addresses: a row tap hands the address to the edit listener; swiping a row uncovers
 * its delete button, which asks for confirmation, deletes on the server and drops the row once the
 * server agrees.
 */
public class CommonDeliveryAddressAdapter extends RecyclerView.Adapter<CommonDeliveryAddressAdapter.ViewHolder> {

    public interface OnEditDoneListener {
        void onEditDone(CommonDeliveryAddressModel model);
    }

    private final Context context;
    /**
     * The hosting screen supplies the dialogs' context, strings and fragment manager, and is
     * passed to HttpClient with each request.
     */
    private final UserDeliveryAddressActivity activity;
    private final ArrayList<CommonDeliveryAddressModel> data;
    private OnEditDoneListener onEditDoneListener;

    public CommonDeliveryAddressAdapter(Context context, UserDeliveryAddressActivity activity,
                                        ArrayList<CommonDeliveryAddressModel> data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
    }

    /**
     * Without a listener, a tap on a row does nothing.
     */
    public void setOnEditDoneListener(OnEditDoneListener listener) {
        this.onEditDoneListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_address_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommonDeliveryAddressModel model = data.get(position);
        // The name line is the receiver, two spaces, then the mobile; province, city and district
        // are joined with no separator.
        holder.name.setText(model.receiver + "  " + StringUtils.formatEmptyString(model.mobile));
        holder.province.setText(StringUtils.formatEmptyString(model.provinceName)
                + StringUtils.formatEmptyString(model.cityName) + StringUtils.formatEmptyString(model.cantonName));
        holder.address.setText(model.address);
        holder.surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditDoneListener != null) {
                    // getAdapterPosition is read at tap time instead of the bound position,
                    // because notifyItemRemoved shifts later rows without binding them again.
                    onEditDoneListener.onEditDone(data.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    private void showConfirmDialog(final int position) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.hint)
                .setMessage(R.string.del_sure)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is the one read when the delete button was tapped.
                        deleteDeliver(position);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteDeliver(final int position) {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));
        // The progress dialog is dismissed in both callbacks.
        dialog.show(activity.getFragmentManager(), "");
        // The model is captured before the request so that success can find it again with indexOf,
        // which still works if other rows moved while the request ran.
        final CommonDeliveryAddressModel model = data.get(position);
        DeleteDeliverRequest request = new DeleteDeliverRequest();
        request.AddID = model.addId;
        HttpClient.getInstance().sendRequest(activity, request, new ResponseCallback<DeleteDeliverResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                dialog.dismiss();
                ViewHelper.showToast(activity, StringUtils.isEmpty(errorMsg) ? activity.getString(R.string.delete_failed) : errorMsg);
            }

            @Override
            public void onSuccess(DeleteDeliverResponse response) {
                dialog.dismiss();
                int index = data.indexOf(model);
                // If the model is no longer in the list, nothing is removed, but the success toast
                // still shows.
                if (index >= 0) {
                    data.remove(index);
                    // notifyItemRemoved, rather than notifyDataSetChanged, lets only this row
                    // animate out.
                    notifyItemRemoved(index);
                }
                ViewHelper.showToast(activity, activity.getString(R.string.delete_success));
            }
        });
    }

    /**
     * Holds one row's views; the swipe listener is added once per holder, not on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView province;
        final TextView address;
        final View surface;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.address_name);
            province = (TextView) itemView.findViewById(R.id.address_province);
            address = (TextView) itemView.findViewById(R.id.address_canton);
            surface = itemView.findViewById(R.id.address_surface);
            delete = itemView.findViewById(R.id.delete_btn);
            ((SwipeLayout) itemView.findViewById(R.id.swipe)).addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // When a row's swipe opens fully, its trash icon plays the Tada animation for
                    // 500 ms after a 100 ms delay.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
                }
            });
        }
    }
}
