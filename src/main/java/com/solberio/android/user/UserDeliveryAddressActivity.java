/*
 * Lists the member's delivery addresses and opens an add/edit fragment on top of the list. getData
 * fetches the addresses and then either shows the empty message or builds a
 * CommonDeliveryAddressAdapter. The floating button opens the fragment with no model, in add mode;
 * the adapter's edit callback opens it with a model, in edit mode. While the fragment is attached,
 * hasEditFragmentAdded sends back presses to removeEditFragment, which restores the title and the
 * floating button. When the fragment reports that it has finished, it is removed and the list is
 * fetched again.
 */
package com.solberio.android.user;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetMemberDeliverRequest;
import com.solberio.android.business.account.GetMemberDeliverResponse;
import com.solberio.android.business.flight.CommonDeliveryAddressModel;
import com.solberio.android.flight.adapter.CommonDeliveryAddressAdapter;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;

public class UserDeliveryAddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	Context context;
	RecyclerView mListView;

	CommonDeliveryAddressAdapter userAddressAdapter;
	/**
	 * These values select the title and floating-button state in updateTitle.
	 */
	private static final int EDIT_FLAG = 0;
	private static final int ADD_FLAG = 1;
	private static final int FLAG_NONE = 2;

	Toolbar toolBar;
	LoadingFragment mLoadingFragment;
	/**
	 * True from addEditFragment until removeEditFragment finds and removes the fragment.
	 */
	private boolean hasEditFragmentAdded = false;
	/**
	 * Set to false while the edit fragment is attached and back to true after removal, each time
	 * followed by invalidateOptionsMenu.
	 */
	private boolean hasMenu = true;
	FloatingActionButton floatButton;
	/**
	 * Window coordinates of the floating button, passed to the fragment as its start position.
	 * They are updated only by the button's click, so an edit opens from the last recorded
	 * position, or from 0,0 if the button was never clicked.
	 */
	int downX;
	int downY;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_floating_action:
			// getLocationInWindow fills the array with x at index 0 and y at index 1.
			int[] location = new int[2];
			floatButton.getLocationInWindow(location);
			downX = location[0];
			downY = location[1];
			addEditFragment(null);
			updateTitle(ADD_FLAG);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address_layout);
		setUpToolbar();
		getSupportActionBar().setTitle(R.string.user_address);
		context = this;

		
		floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
		floatButton.setRippleColor(getResources().getColor(R.color.blue));
		floatButton.setOnClickListener(this);
		mListView = (RecyclerView) findViewById(R.id.list_address);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		mListView.setLayoutManager(linearLayoutManager);

		mLoadingFragment = new LoadingFragment();
		getFragmentManager().beginTransaction()
				.add(R.id.address_progress_layout, mLoadingFragment)
				.show(mLoadingFragment).commitAllowingStateLoss();
		// The first fetch is handed to the loading fragment instead of being called from onCreate.
		mLoadingFragment.setLoadTask(new Runnable() {

			@Override
			public void run() {
				getData();

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is routed through onBackPressed, so an open edit fragment is closed before the
		// activity finishes.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_CANCELED shows the loading view and fetches the addresses again.
		if (resultCode == RESULT_CANCELED) {
			showLoadingFragment();
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void getData() {

		// The request is sent without setting any fields.
		GetMemberDeliverRequest deliverRequest = new GetMemberDeliverRequest();
		HttpClient.getInstance().sendRequest(UserDeliveryAddressActivity.this,
				deliverRequest, new ResponseCallback<GetMemberDeliverResponse>() {
					@Override
					public void onFailure(int code, String errorMsg) {
						// The fragment is shown first because an earlier successful fetch may have
						// hidden it.
						showLoadingFragment();
						mLoadingFragment.showErrorView(code, errorMsg, new Runnable() {
							@Override
							public void run() {
								getData();
							}
						}, false);
					}

					@Override
					public void onSuccess(GetMemberDeliverResponse responseObject) {

						// An empty result empties the list and shows the loading fragment with the
						// empty message. Otherwise the loading fragment is hidden before the list is
						// filled.
						if (responseObject.deliverys.size() == 0) {
							// Removing the adapter keeps previously listed addresses from
							// remaining on screen beneath the empty message.
							mListView.setAdapter(null);
							showLoadingFragment();
							mLoadingFragment.showEmptyView(getString(R.string.tip_address_empty),false);
						} else {
							hideLoadingFragment();
							userAddressAdapter = new CommonDeliveryAddressAdapter(
									context, UserDeliveryAddressActivity.this, responseObject.deliverys);
							userAddressAdapter
									.setOnEditDoneListener(new CommonDeliveryAddressAdapter.OnEditDoneListener() {
										@Override
										public void onEditDone(
												CommonDeliveryAddressModel model) {
											addEditFragment(model);
											updateTitle(EDIT_FLAG);
										}
									});
							mListView.setAdapter(userAddressAdapter);
						}
					}
				});
	}

	public void showLoadingFragment() {
		getFragmentManager().beginTransaction().show(mLoadingFragment)
				.commitAllowingStateLoss();
		mLoadingFragment.showLoadingView();
	}

	public void hideLoadingFragment() {
		getFragmentManager().beginTransaction().hide(mLoadingFragment)
				.commitAllowingStateLoss();
	}

	private void addEditFragment(CommonDeliveryAddressModel addressModel) {
		// A null addressModel opens the fragment in add mode.
		UserInfoAddAddressFragment addressFragment = new UserInfoAddAddressFragment();
		addressFragment.setData(addressModel);
		addressFragment.setStartPosition(downX, downY);
		addressFragment
				.setOnEditFinishedListener(new UserInfoAddAddressFragment.OnEditFinishedListener() {
					@Override
					public void setOnEditFinished(boolean hasAdd) {
						removeEditFragment();
						// Both branches fetch again; when hasAdd is true, the loading view is
						// shown first.
						if (!hasAdd) {
							getData();
						} else {
							showLoadingFragment();
							getData();
						}
					}
				});
		// The tag must match the one looked up in removeEditFragment, or the fragment cannot
		// be removed.
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0)
				.add(R.id.layout_container, addressFragment,
						UserInfoAddAddressFragment.TAG).commitAllowingStateLoss();
		hasMenu = false;
		invalidateOptionsMenu();
		hasEditFragmentAdded = true;
	}

	@Override
	public void onBackPressed() {
		// While the edit fragment is attached, back closes it instead of leaving the activity.
		if (hasEditFragmentAdded) {
			removeEditFragment();
		} else {
			super.onBackPressed();
		}
	}

	protected void updateTitle(int opType) {
		switch (opType) {
		case EDIT_FLAG:
			getSupportActionBar().setTitle(
					getString(R.string.user_editAddress));
			// Edit mode hides the floating button, and add mode leaves it visible; FLAG_NONE shows
			// it again.
			floatButton.setVisibility(View.GONE);
			break;
		case ADD_FLAG:
			getSupportActionBar()
					.setTitle(getString(R.string.user_addAddress));
			break;
		case FLAG_NONE:
			getSupportActionBar().setTitle(R.string.user_address);
			floatButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void removeEditFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				UserInfoAddAddressFragment.TAG);
		// If no fragment carries the tag, nothing changes and the flags keep their values.
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(fragment).commitAllowingStateLoss();
			hasMenu = true;
			invalidateOptionsMenu();
			updateTitle(FLAG_NONE);
			hasEditFragmentAdded = false;
			floatButton.setVisibility(View.VISIBLE);
		}
	}
}
