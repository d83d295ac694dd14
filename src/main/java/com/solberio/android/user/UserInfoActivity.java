/*
 * Shows the signed-in user's profile from a cached user record, then fetches the corporate travel
 * policy over HTTP behind a loading overlay and fills the flight, hotel and train policy rows.
 * onCreate binds the views and, only when a cached record exists, adds the overlay, whose load
 * task calls getPolicy. Both callbacks of that request remove the overlay, and the failure path
 * falls back to policy text built from the cached record. The contact, passenger, address and
 * order rows open their own screens through onClick. The logout menu item goes through a confirm
 * dialog before logout sends its request and, on success, clears session state and returns to the
 * login screen.
 */
package com.solberio.android.user;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.ChangePasswordActivity;
import com.solberio.android.LoginActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.account.LogoutRequest;
import com.solberio.android.business.account.LogoutResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.fragment.ConfirmDialogFragment.OnConfirmedListener;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.BitmapHelper;
import com.solberio.android.helper.FlightHelper;
import com.solberio.android.helper.HotelHelper;
import com.solberio.android.helper.TrainHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.StringUtils;

public class UserInfoActivity extends BaseActivity implements OnClickListener{
	
	TextView userName;
	TextView corpName;
	ImageView corpLogo;
	TextView userMobile;
	
	TextView userCard;
	
	TextView flightPolicy;
	TextView hotelPolicy;
	TextView trainPolicy;

	View myUserContact;
	
	View myUserPassenger;
	
	View myUserAddress;
	
	View myUserOrder;
	
	/**
	 * Cached user record loaded in onCreate; the load task and setDefaultPolicy read it, and both
	 * only run after it was found non-null.
	 */
	UserInfoResponse userInfo;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.my_Contact:
			Intent inContact = new Intent(getApplicationContext(),UserContactActivity.class);
			startActivity(inContact);
			break;
			
		case R.id.my_passenger:
			Intent inPassenger = new Intent(getApplicationContext(),UserPassengerActivity.class);
			startActivity(inPassenger);
			break;

		case R.id.my_address:
			Intent inAddress = new Intent(getApplicationContext(),UserDeliveryAddressActivity.class);
			startActivity(inAddress);
			break;
			
		case R.id.my_order:
			Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		
		setUpToolbar();
		getSupportActionBar().setTitle(R.string.user_info);
		
		userName = (TextView)findViewById(R.id.name);
		corpName = (TextView)findViewById(R.id.dept_name);
		corpName = (TextView)findViewById(R.id.corp_name);
		corpLogo = (ImageView)findViewById(R.id.user_image);
		
		userMobile = (TextView)findViewById(R.id.user_mobile);
		userCard = (TextView)findViewById(R.id.user_card);
		flightPolicy = (TextView)findViewById(R.id.flight_policy);
		
		hotelPolicy = (TextView)findViewById(R.id.hotel_policy);
		trainPolicy = (TextView)findViewById(R.id.train_policy);
		
		myUserContact = findViewById(R.id.my_Contact);
		myUserContact.setOnClickListener(this);
		
		myUserPassenger = findViewById(R.id.my_passenger);
		myUserPassenger.setOnClickListener(this);
		
		myUserAddress = findViewById(R.id.my_address);
		myUserAddress.setOnClickListener(this);
		myUserOrder = findViewById(R.id.my_order);
		myUserOrder.setOnClickListener(this);
		
		// When no cached record is found, the profile fields keep their layout contents and no
		// policy request is made, because the overlay is only added inside the branch below.
		userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
		
		if(userInfo != null) {
			userName.setText(userInfo.userName);
			corpName.setText(userInfo.corpName);
			
			userMobile.setText(userInfo.mobile);
			
			// Called before mSelectedCard is read below; when mSelectedCard is null, the card row
			// keeps its layout text.
			FlightHelper.getDefaultCard(userInfo);
			
			if(userInfo.mSelectedCard != null){
				// The card row shows two lines: the localized name for the card type, then the
				// card number.
				userCard.setText(StringUtils.getIDCardNamebyId(getApplicationContext() ,userInfo.mSelectedCard.cardType) + "\n"
						+userInfo.mSelectedCard.cardNumber);
			}
			
			// The logo is stored as a string in the user record and decoded here; when decoding
			// yields null, the image view keeps its default image.
			Bitmap logo = BitmapHelper.getImageFromStr(userInfo.logo);			
			if(logo != null){
				logo = BitmapHelper.getRoundedCornerBitmap(logo);
				corpLogo.setImageBitmap(logo);
			}
	
			addLoadingFragment();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.log_out, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the logout item is handled, and the confirm dialog holds back the request until the
		// user agrees; returning false lets normal menu processing continue.
		if(item.getItemId() == R.id.item_logout) {
			showConfirmDialog();
		} 
		
		return false;
	}	
	
	/**
	 * The overlay covers the layout container with a white background while its load task runs
	 * getPolicy. The tag "LoadingFragment" is how removeLoadingFragment finds it again.
	 * commitAllowingStateLoss lets the transaction commit even after the activity state was saved,
	 * in which case the change is not restored.
	 */
	private void addLoadingFragment() {
		LoadingFragment loadingFragment = new LoadingFragment();
		loadingFragment.setHasBackground(true);
		loadingFragment.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		loadingFragment.setLoadTask(new Runnable() {

			@Override
			public void run() {
				getPolicy(userInfo.policyID);
			}
		});
		
		getFragmentManager().beginTransaction().add(R.id.layout_container, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
	}
	
	public void removeLoadingFragment() {
		// Looks the overlay up by tag, so calling this when no overlay was added, or after it was
		// already removed, does nothing.
		Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
		if(fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}
	
	private void showConfirmDialog() {
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setText(getString(R.string.log_out_confirm));
		fragment.setListener(new OnConfirmedListener() {

			@Override
			public void onConfirmed() {
				logout();
			}
		});
		fragment.show(getFragmentManager(), "");
	}
	
	/**
	 * Fallback for a failed policy request: all three descriptions are built from the cached user
	 * record instead of a server response.
	 */
	private void setDefaultPolicy() {
		flightPolicy.setText(FlightHelper.createPolicyDesc(getApplicationContext(), userInfo));
		hotelPolicy.setText(HotelHelper.getHotelPolicyDesc(getApplicationContext(), userInfo));		
		trainPolicy.setText(TrainHelper.getTrainPolicy(getApplicationContext(), userInfo));
	}
	
	public void getPolicy(int policyId) {
		CorpPolicyRequest request = new CorpPolicyRequest();
		request.policyId = policyId;
		// Both callbacks remove the overlay. On success, the response is first stored in
		// CacheManager under CorpPolicyResponse's class name, and each row is then filled from the
		// response.
		HttpClient.getInstance().sendRequest(UserInfoActivity.this, request, new ResponseCallback<CorpPolicyResponse>() {

			@Override
			public void onFailure(int code, String errorMsg) {
				setDefaultPolicy();
				removeLoadingFragment();
			}

			@Override
			public void onSuccess(CorpPolicyResponse response) {
				
				CacheManager.getInstance().putBeanToCache(CorpPolicyResponse.class.getName(), response);

				removeLoadingFragment();
				String flightPolicyDesc = FlightHelper.createPolicyDesc(getApplicationContext(),response);	
				flightPolicy.setText(flightPolicyDesc);
				
				hotelPolicy.setText(HotelHelper.getHotelDisplayPolicyDesc(getApplicationContext(), response));

				String trainPolicyDesc = TrainHelper.getTrainPolicy(getApplicationContext(), response);
				trainPolicy.setText(trainPolicyDesc);
			}
			
		});
	}
	
	private void logout() {
		// Final so both callbacks can dismiss the dialog before doing anything else.
		final ProgressDialog progressDialog = new ProgressDialog();
		progressDialog.setInfo(getString(R.string.log_out_ing));
		progressDialog.show(getFragmentManager(), "");
		
		LogoutRequest request = new LogoutRequest();
		HttpClient.getInstance().sendRequest(UserInfoActivity.this, request, new ResponseCallback<LogoutResponse>() {

			@Override
			public void onFailure(int code, String errorMsg) {
				progressDialog.dismiss();
				
				String errorText;
				
				// The server's message is shown when StringUtils.isEmpty rejects it as empty;
				// otherwise the generic logout-failed string is used.
				if(StringUtils.isEmpty(errorMsg)) {
					errorText = getString(R.string.log_out_failed);
				} else {
					errorText = errorMsg;
				}
				
				ErrorInfoDialog dialog = new ErrorInfoDialog();
				dialog.setErrorText(errorText);
				dialog.show(getFragmentManager(), "");
			}

			@Override
			public void onSuccess(LogoutResponse response) {
				progressDialog.dismiss();
				
				// Order matters here. The application session is ended and the cached user record
				// deleted before the login screen starts with FLAG_ACTIVITY_CLEAR_TOP.
				// finishAllActivity then closes the remaining screens.
				final SolberioApplication application = (SolberioApplication) getApplication();
				application.logout();
				
				CacheManager.getInstance().deleteUserInfo(getApplicationContext());
				
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				application.finishAllActivity();
			}});
	}
	
	/**
	 * Opens the password change screen with the uid under the extra key "uId"; the receiving
	 * activity must read that exact key.
	 */
	private void toChangePasswordPage(String uid) {
		Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
		intent.putExtra("uId", uid);
		startActivity(intent);
	}
}
