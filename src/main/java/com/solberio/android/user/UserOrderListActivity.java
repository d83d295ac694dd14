/*
 * An activity that shows the user's orders in swipeable tabs and stacks panels over them as
 * fragments: an order detail, an apply-change form, a date picker and a taxi product detail.
 * Boolean flags record which panels are open, and onBackPressed closes them in a fixed order
 * before leaving the screen. A UnipayHelper payment reports back through onActivityResult, and on
 * success the list fragment that started it reloads. At creation, corporate cost-center data is
 * read from cache or fetched, and getGuests later uses it to build passenger models.
 */
package com.solberio.android.user;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solberio.android.BaseActivity;
import com.solberio.android.IndexActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.helper.AlipayHelper;
import com.solberio.android.helper.UnipayHelper;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.GuestKeeper;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.solberio.android.user.fragment.ApplyChangeFragment;
import com.solberio.android.user.fragment.OrderListFragment;
import com.solberio.android.user.fragment.TaxiOrderDetailFragment;
import com.solberio.android.user.fragment.TaxiOrderListFragment;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class UserOrderListActivity extends BaseActivity {
	
	ViewPager mViewPager;
	/**
	 * Tab to open, read from the "index" extra and -1 when absent; any value other than -1 also
	 * makes back navigation go to IndexActivity.
	 */
	int index;
	/**
	 * Recorded by startPay so the pay callback knows which list to reload; null until the first
	 * payment starts.
	 */
	OrderListFragment orderListFragment;
	
	UnipayHelper payHelper;
	
	AlipayHelper alipayHelper;
	
	/**
	 * Stays null until the cache lookup or the network request succeeds, and getGuests returns
	 * null while it is.
	 */
	GetCorpCostResponse costResponse;
	DatePickerFragment datePicker;
	
	/**
	 * Open-panel flags read by onBackPressed; each add method sets its flag and the matching
	 * remove or hide method clears it.
	 */
	boolean showDetailDown = false;
	boolean isApplyChangeShown = false;
	boolean isDatePickerShown = false;
	
	boolean isTaxiProductsDetailDown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		payHelper = new UnipayHelper(this);
		payHelper.setOnPayFinishedListener(new UnipayHelper.OnPayFinishedListener() {
			
			@Override
			public void onPayfinished(boolean isSuccessed) {
				// Reload only on success, and only when startPay has recorded a fragment.
				if (isSuccessed == true && orderListFragment != null) {
					orderListFragment.reloadData();
				}
			}
		});
		
		alipayHelper = new AlipayHelper(this);
		
		setContentView(R.layout.order_list_activity);
		setUpToolbar();
		getSupportActionBar().setTitle(R.string.user_order_list_title);
		
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager());
		mViewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page alive from any position, so switching
		// tabs never recreates a list.
		mViewPager.setOffscreenPageLimit(3);
		
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// ARGB colors: semi-transparent white for unselected tab text, opaque white for the
		// selected tab.
		tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
		
		tabLayout.setupWithViewPager(mViewPager);
		
		index = getIntent().getIntExtra("index", -1);
		mViewPager.setCurrentItem(index);
		
		getCostCenter();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is handed to the pay helper whatever its request code, since the payment
		// flow is the only one this activity handles here.
		payHelper.processPayResult(data);
	}
		
	private class OrderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The title array's length sets the page count, so adding a title adds a page.
		 */
		String[] mPagerTitleArray = getResources().getStringArray(R.array.order_title_array);
		
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mPagerTitleArray[position];
		}

		@Override
		public Fragment getItem(int pos) {

			Fragment fragment = null;
			
			// Position 3 is the taxi list; every other position gets an OrderListFragment whose
			// type is the position, so position 1 calls setType(1).
			if (pos == 3) {
				fragment = new TaxiOrderListFragment();
			}else {
				fragment = new OrderListFragment();
				((OrderListFragment)fragment).setType(pos);
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return mPagerTitleArray.length;
		}
		
	}
	
	/**
	 * Must be called instead of using payHelper directly, or a successful payment will not reload
	 * the list.
	 */
	public void startPay(OrderListFragment fragment, String paySerialId) {
		orderListFragment = fragment;
		payHelper.startPayOrder(paySerialId);
	}
	
	public void startAlipay(String url) {
		alipayHelper.payOrder(url, "", "", "");
	}
	
	public void addTaxiOrderDetailFragment(TaxiOrderModel orderModel) {
		
		TaxiOrderDetailFragment fragment = new TaxiOrderDetailFragment();
		fragment.setData(orderModel);
		fragment.setOnProductDetailListener(new TaxiOrderDetailFragment.OnProductDetailListener() {
			
			@Override
			public void onPodectDetail(TaxiOrderModel model) {
				addTaxiProductsDetailFragment(model);
			}
		});
		// The tag lets removeFragment find this panel, and the back-stack entry is separate from
		// showDetailDown, which is what onBackPressed checks.
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in_right, 0)
		.add(R.id.layout_container, fragment, "TaxiOrderDetailFragment")
		.addToBackStack(null)
		.commitAllowingStateLoss();
		
		showDetailDown = true;
	}
	
	public void addTaxiProductsDetailFragment(TaxiOrderModel model) {
		
		TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
		fragment.setSelectPruducts(model.zcProducts);
		fragment.setOnClickOutSideListener(new TaxiOrderProductDetailFragment.OnClickOutsideListener() {
			
			@Override
			public void onClickOutside() {
				removeTaxiProductsDetailFragment();
			}
		});
		
		// The panel is added hidden in one transaction and shown in a second, so that the
		// slide_in_bottom animation is what plays when it appears.
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
		.add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment")
		.hide(fragment)
		.commitAllowingStateLoss();
		
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in_bottom, 0)
		.show(fragment)
		.commitAllowingStateLoss();
		
		isTaxiProductsDetailDown = true;
	}
	
	public void removeTaxiProductsDetailFragment() {
		
		Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
		// The flag is cleared only when the panel is found, so a missing panel leaves
		// isTaxiProductsDetailDown as it was.
		if (fragment != null) {
			// Hiding and then removing in separate transactions, each with the slide_out_bottom
			// exit, animates the panel out before it is detached.
			getFragmentManager()
			.beginTransaction()
			.setCustomAnimations(0, R.animator.slide_out_bottom)
			.hide(fragment)
			.commitAllowingStateLoss();
			
			getFragmentManager()
			.beginTransaction()
			.setCustomAnimations(0, R.animator.slide_out_bottom)
			.remove(fragment)
			.commitAllowingStateLoss();
			
			isTaxiProductsDetailDown = false;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Panels close in this order: taxi products, then apply-change, then order detail, with
		// only one closed per press.
		if (isTaxiProductsDetailDown) {
			removeTaxiProductsDetailFragment();
		}else if (isApplyChangeShown) {
			removeApplyChangeFragment();
		}
		else if (showDetailDown) {
			removeFragment();
		}else if (index != -1) {
			cancelAllRequest();
			toIndexPage();
			
		}
		else {
			super.onBackPressed();
		}
	}
	
	private void toIndexPage() {
		// The shared guest list is cleared first so that no guests carry over into the next
		// booking started from the index page.
		GuestKeeper keeper = GuestKeeper.getInstance();
		keeper.guests.clear();
		Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void removeFragment() {
		
		// Each of the four detail tags that is present is removed in its own transaction, so it
		// does not matter which kind of detail is open.
		Fragment flightDetail = getFragmentManager().findFragmentByTag("FlightOrderDetailFragment");
		if (flightDetail != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(flightDetail).commitAllowingStateLoss();
		}
		
		Fragment hotelDetail = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
		if (hotelDetail != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(hotelDetail).commitAllowingStateLoss();
		}
		
		Fragment trainDetail = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
		if (trainDetail != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(trainDetail).commitAllowingStateLoss();
		}
		
		Fragment taxiDetail = getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment");
		if (taxiDetail != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(taxiDetail).commitAllowingStateLoss();
		}
		
		// Restores the list title and drops any subtitle the detail panel set.
		getSupportActionBar().setTitle(R.string.user_order_list_title);
		getSupportActionBar().setSubtitle(null);
		showDetailDown = false;
	}
	
	public void addApplyChangeFragment(FlightOrderModel model) {
		
		ApplyChangeFragment applyChangeFragment = new ApplyChangeFragment();
		applyChangeFragment.setOnDatePickerListener(new ApplyChangeFragment.OnDatePickerListener() {
			
			@Override
			public void onDatePicker(DateTime date) {
				showDataPicker(date);
			}
		});
		applyChangeFragment.setModel(model);
		applyChangeFragment.setOnFinishListener(new ApplyChangeFragment.OnFinishListener() {
			
			@Override
			public void onFinishListener() {
				removeApplyChangeFragment();
				
			}
		});
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in_right, 0)
		.add(R.id.layout_container, applyChangeFragment, "ApplyChangeFragment")
		.addToBackStack("")
		.commitAllowingStateLoss();
		
		getSupportActionBar().setTitle("申请改签");
		
		isApplyChangeShown = true;
	}
	
	public void removeApplyChangeFragment() {
		
		Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		
		// Returns to the order-detail title, since this form opens over a detail panel;
		// removeFragment later restores the list title.
		getSupportActionBar().setTitle(getString(R.string.order_detail_title));
		
		isApplyChangeShown = false;
	}
	
	private void showDataPicker(DateTime date) {
		// Each call puts a new hidden picker in place of the last one, and datePicker refers to it.
		addDatePicker();
		
		datePicker.setSelectedDate(date, null);
		
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in_bottom, 0)
		.show(datePicker)
		.commitAllowingStateLoss();
		
		isDatePickerShown = true;
	}
	
	private void addDatePicker() {
		
		datePicker = new DatePickerFragment();
		// The picker is set to single choice, so only fromDate is used in the selection callback.
		datePicker.setSelectType(3);
		datePicker.setSingleChoice(true);
		datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
			
			@Override
			public void onDateSelected(DateTime fromDate, DateTime toDate) {
				
				Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
				if (fragment != null) {
					ApplyChangeFragment applyChangeFragment = (ApplyChangeFragment)fragment;
					// The chosen date is passed both as formatted text for display and as a
					// DateTime, and the picker hides even when the form is already gone.
					applyChangeFragment.setDatePicker(fromDate.format("YYYY年MM月DD日"), fromDate);
				}
				hideDatePicker();
			}
		});
		datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
			
			@Override
			public void onClickOutside() {
				hideDatePicker();
			}
		});
		
		// Using replace on the container drops any earlier picker, and the new one is hidden until
		// showDataPicker shows it with an animation.
		getFragmentManager()
		.beginTransaction()
		.replace(R.id.date_picker_layout, datePicker, "DatePickerFragment")
		.hide(datePicker)
		.commitAllowingStateLoss();
	}
	
	/**
	 * Hides the picker that datePicker refers to, which is the one created by the latest
	 * showDataPicker call.
	 */
	public void hideDatePicker() {
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(0, R.animator.slide_out_bottom)
		.hide(datePicker)
		.commitAllowingStateLoss();
		
		isDatePickerShown = false;
	}
	
	public ArrayList<PersonModel> getGuests(FlightOrderModel model) {
		
		// Returns null until cost data has loaded; callers must handle that case. A non-null
		// result also needs at least one flight in model.
		if (costResponse == null) return null;
		
		OrderFlightModel order = model.flights.get(0);
		ArrayList<PersonModel> personModels = new ArrayList<PersonModel>();
		
		// One PersonModel is built per passenger. Its cost heads and cost id come from the item in
		// the first cost center whose id matches: costCenterID 5 against item ids 3 and 5 takes
		// item 5. With no match, costCenter stays an empty item.
		for (int i=0;i<model.passengers.size();i++) {
			PersonModel personModel = new PersonModel();
			personModel.approvalType = model.passengers.get(i).approvalType;
			personModel.userName = model.passengers.get(i).passengerName;
			personModel.costCenter = new CostCenterSelectItem();
			
			for (int j=0;j<costResponse.costCenters.get(0).selecteItems.size();j++) {
				CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
				if (model.passengers.get(i).costCenterID == costCenterModel.id)
				{
					personModel.costCenter.costHeads = costCenterModel.costHeads;
					personModel.costId = costCenterModel.id;
				}
				
				// The shared GuestKeeper is cleared and marked as a flight on every inner pass.
				// isLegal is set to false if any of the first flight's three rCof codes is
				// non-empty. When the cost center has no items, the keeper is not touched.
				GuestKeeper keeper = GuestKeeper.getInstance();
				keeper.clear();
				keeper.isFlight = true;
				
				if (order.rCofDaysCode != null && !order.rCofDaysCode.equals("")) {
					keeper.isLegal = false;
				}
				
				if (order.rCofPriceCode != null && !order.rCofPriceCode.equals("")) {
					keeper.isLegal = false;
				}
				if (order.rCofRateCode != null && !order.rCofRateCode.equals("")) {
					keeper.isLegal = false;
				}
				
			}
			personModels.add(personModel);
		}
		
		return personModels;
	}
	
	private void getCostCenter() {
		// The cache is keyed by the response class name, and a hit avoids the network call
		// entirely.
		ResponseData responseData = CacheManager.getInstance().getResponseFromCache(GetCorpCostResponse.class.getName());
		if (responseData != null) {
			costResponse = (GetCorpCostResponse) responseData;
		}else {
			GetCorpCostRequest request = new GetCorpCostRequest();
			request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
			HttpClient.getInstance().sendRequest(UserOrderListActivity.this, request, new ResponseCallback<GetCorpCostResponse>() {
				
				@Override
				public void onSuccess(GetCorpCostResponse response) {
					costResponse = response;
				}
				
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					
				}
			});
		}
	}
}
