/*
 * Lists a user's delivery addresses in swipeable rows; swiping a row open plays an animation on
 * its trash icon and shows a delete button. Tapping that button asks for confirmation, then sends
 * a DeleteDeliverRequest for the row's address. On success the address is removed from the shared
 * list and the list redraws. The list comes in through setData, and while it is null the adapter
 * reports zero rows.
 */
package com.solberio.android.user.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.solberio.android.R;
import com.solberio.android.business.account.DeleteDeliverRequest;
import com.solberio.android.business.account.DeleteDeliverResponse;
import com.solberio.android.business.flight.DeliveryAddressModel;
import com.solberio.android.fragment.ProgressPopDialog;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.user.UserDeliveryAddressActivity;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.viewAnimator.Techniques;
import com.solberio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

public class UserAddressAdapter extends BaseSwipeAdapter implements View.OnClickListener{
	/**
	 * Serves as the context for inflating rows, building dialogs, reading strings and sending
	 * requests.
	 */
	UserDeliveryAddressActivity activity;
	/**
	 * Read by getCount, fillValues and the delete flow; a successful delete removes entries from
	 * this same list object.
	 */
	ArrayList<DeliveryAddressModel> data;
	public UserAddressAdapter(UserDeliveryAddressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data == null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The swipe library uses this id to find the SwipeLayout inside each row; generateView
		// looks it up the same way.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup viewGroup) {
		View v = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.user_address_listitem, null);
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		View deleteBtn = v.findViewById(R.id.delete_btn);
		// onClick reads this tag back as the row index, so the tag must stay an Integer. fillValues
		// sets it again each time the row is bound, since a row view is reused for other positions.
		deleteBtn.setTag(position);
		deleteBtn.setOnClickListener(this);
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				// Once a row is fully open, its trash icon shakes with the Tada effect for 500 ms,
				// starting after a 100 ms delay.
				YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
			}
		});
		return v;
	}

	@Override
	public void fillValues(int position, View view) {
		TextView address_name = (TextView) view.findViewById(R.id.address_name);
		TextView address_province = (TextView) view.findViewById(R.id.address_province);
		TextView address_canton = (TextView) view.findViewById(R.id.address_canton);
		
		view.findViewById(R.id.delete_btn).setTag(position);
		DeliveryAddressModel model = this.data.get(position);
		address_name.setText(model.receiver);
		// Province and canton are joined with no separator.
		address_province.setText(model.provinceName + model.cantonName);
		address_canton.setText(model.address);
	}

	@Override
	public void onClick(View view) {
		// The Integer tag holds the row position that was set when the row was last bound.
		int index = (Integer) view.getTag();
		showConfirmDialog(index);
	}

	public ArrayList<DeliveryAddressModel> getData() {
		return data;
	}

	public void setData(ArrayList<DeliveryAddressModel> data) {
		// Only stores the reference, and nothing redraws until notifyDataSetChanged is called.
		this.data = data;
	}
	
	/**
	 * Shows a progress dialog and sends the address id of the given row. Both callbacks dismiss
	 * the dialog before anything else.
	 */
	private void deleteMemberDelivery(final int position) {
		final ProgressPopDialog dialog = new ProgressPopDialog();
		dialog.setMessage(this.activity.getString(R.string.send_delete));
		dialog.show(activity.getFragmentManager(), "");
				
		DeleteDeliverRequest request = new DeleteDeliverRequest();
		request.AddID = this.data.get(position).id;
		HttpClient.getInstance().sendRequest(activity, request,
				new ResponseCallback<DeleteDeliverResponse>() {

					@Override
					public void onFailure(int code, String errorMsg) {
						dialog.dismiss();
						// A null or empty server message falls back to the local delete_failed
						// text.
						String msg = StringUtils.isEmpty(errorMsg) ?UserAddressAdapter.this.activity.getString(R.string.delete_failed)
								: errorMsg;
						ViewHelper.showToast(activity, msg);
					}

					@Override
					public void onSuccess(DeleteDeliverResponse response) {
						dialog.dismiss();
						// Looks up the element at position and then removes it by object, which
						// removes the first entry equal to it.
						UserAddressAdapter.this.data.remove(UserAddressAdapter.this.data.get(position));
						UserAddressAdapter.this.notifyDataSetChanged();
						ViewHelper.showToast(activity, R.string.delete_success);
					}
				});
	}

	private void showConfirmDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.del_sure);
		builder.setTitle(R.string.hint);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteMemberDelivery(position);
					}
				});
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
}
