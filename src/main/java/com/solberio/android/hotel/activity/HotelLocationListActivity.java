/*
 * Reads the search condition from the launching intent, then shows a loading view and mounts the
 * business-area list fragment for the condition's city. When an area is picked, its name, id and
 * type are copied into that same condition object. The object goes back in the result intent and
 * the activity closes. Leaving with back sends no result, so the caller gets the platform default
 * RESULT_CANCELED. Both getters read the condition, so they only work once onCreate has stored it.
 */
package com.solberio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;
import com.solberio.android.hotel.fragment.HotelBussineListFragment;
import com.solberio.android.hotel.model.HotelConditionModel;

/**
 * Picks a business area of the condition's city (HotelBussineListFragment). The "condition" extra
 * (HotelConditionModel) gives the city and the area picked so far; a pick is written into it and
 * handed back as "condition" with RESULT_OK.
 */
public class HotelLocationListActivity extends BaseActivity {

    /**
     * Precondition: the caller must pass a "condition" extra whose checkInCity is set. onCreate,
     * the listener and both getters dereference it.
     */
    HotelConditionModel conditionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_location_list_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.hotel_business_title);
        conditionModel = getIntent().getParcelableExtra("condition");

        addLoadingFragment(R.id.location_loading, HotelBussineListFragment.TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        HotelBussineListFragment fragment = new HotelBussineListFragment();
        // The city is handed to the fragment before the transaction below adds it.
        fragment.setCheckInCity(conditionModel.checkInCity);
        fragment.setOnBusinessListener(new HotelBussineListFragment.OnBusinessListener() {
            @Override
            public void onBusiness(GetBusinessAndDistinctList business) {
                // Only the three location fields are overwritten. Dates, price, star and district
                // stay as the caller sent them, so the caller gets its own condition back with
                // just the location changed.
                conditionModel.hotelPosition = business.name;
                conditionModel.hotelPositionId = business.id;
                conditionModel.locationType = business.type;
                Intent intent = new Intent();
                intent.putExtra("condition", conditionModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost that this transaction may be missing from the restored state.
        getFragmentManager().beginTransaction()
                .add(R.id.business_list_container, fragment, HotelBussineListFragment.TAG)
                .commitAllowingStateLoss();
    }

    public int getCityId() {
        return conditionModel.checkInCity.id;
    }

    public String getHotelPositionId() {
        return conditionModel.hotelPositionId;
    }
}
