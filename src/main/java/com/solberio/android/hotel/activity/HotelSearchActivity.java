package com.solberio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * The home screen's hotel tile: the check-in city (the one picked last, else the default) and the
 * address near which to stay. A tap opens HotelAddressActivity with the city ("checkInCity"); the
 * city and address picked there (result 501) are shown.
 */
public class HotelSearchActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_ADDRESS = 500;
    public static final int RESULT_ADDRESS = 501;

    private HotelCityModel city;
    private TextView cityView;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.hotel_search_title));
        cityView = (TextView) findViewById(R.id.hotel_search_city);
        addressView = (TextView) findViewById(R.id.hotel_search_address);
        cityView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        ArrayList<HotelCityModel> history = new RealmHelper(this).getHotelCityHistory();
        if (history.size() != 0) {
            city = history.get(0);
        } else {
            city = new HotelCityModel();
            city.id = getResources().getInteger(R.integer.hotel_default_city_id);
            city.name = getString(R.string.hotel_default_city);
        }
        cityView.setText(city.name);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, HotelAddressActivity.class);
        intent.putExtra("checkInCity", city);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_ADDRESS && data != null) {
            HotelCityModel picked = data.getParcelableExtra("hotelCityModel");
            if (picked != null) {
                city = picked;
                cityView.setText(city.name);
            }
            Object poi = data.getParcelableExtra("poiModel");
            addressView.setText(poi == null ? "" : poi.toString());
        }
    }
}
