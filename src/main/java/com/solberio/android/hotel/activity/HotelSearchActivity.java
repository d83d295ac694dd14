/*
 * Picks the city to show at creation and, in parallel, starts device location. Each fix runs an
 * AMap reverse geocode, and its callback matches the resulting city name against the hotel city
 * list. That list comes from the memory cache, or from a request whose reply also fills the cache.
 * A match is kept in currentCity. Both text views open the same address screen, and its result
 * replaces the city and the address text. currentCity is only sent along if this chain has
 * finished before the tap.
 */
package com.solberio.android.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewHotelCityListResponse;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.helper.LocationHelper;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.storage.CacheManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The home screen's hotel tile: the check-in city (the one picked last, else the default) and the
 * address near which to stay. A tap opens HotelAddressActivity with the city ("checkInCity") and,
 * once the device's city is located and found in the hotel city list, that city ("currentCity");
 * the city and address picked there (result 501) are shown.
 */
public class HotelSearchActivity extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * onActivityResult reacts only to this request code combined with RESULT_ADDRESS. A plain
     * RESULT_OK or a back press from the address screen changes nothing here.
     */
    public static final int REQUEST_ADDRESS = 500;
    public static final int RESULT_ADDRESS = 501;

    /**
     * Never null after onCreate. It is sent on every tap as "checkInCity".
     */
    private HotelCityModel city;
    /**
     * Stays null until a located name matches a list entry. It is a fresh copy holding only the
     * entry's id and name.
     */
    private HotelCityModel currentCity;
    private GeocodeSearch geocoderSearch;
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
        // An empty history falls back to the resource defaults. The other fields of that default
        // model keep their Java defaults: false flags and null strings.
        if (history.size() != 0) {
            city = history.get(0);
        } else {
            city = new HotelCityModel();
            city.id = getResources().getInteger(R.integer.hotel_default_city_id);
            city.name = getString(R.string.hotel_default_city);
        }
        cityView.setText(city.name);

        // The geocoder and its listener are set up before location starts, because the location
        // callback uses the geocoder right away.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.setOnLocationChangedListener(new LocationHelper.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LatLng location) {
                // Every location update issues a new query with range 300 in AMap coordinates.
                // Each answer runs onRegeocodeSearched, so a later fix that matches a different
                // city replaces currentCity.
                geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.latitude, location.longitude), 300, GeocodeSearch.AMAP));
            }
        });
        locationHelper.startLocation(this);
    }

    /** The located city is taken from the hotel city list by name, so that it carries its id. */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any code other than 1000, or a missing result or address, leaves currentCity as it was.
        if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        // When the address has an empty city, the province name is matched against the list
        // instead.
        final String cityName = regeocodeResult.getRegeocodeAddress().getCity().equals("")
                ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
        // A list already cached (the key the city list fragment reads) is used without a request.
        GetNewHotelCityListResponse cached = (GetNewHotelCityListResponse) CacheManager.getInstance().getResponseFromMemoryCache("hotelCities");
        // An empty cached list is treated like no cache and triggers a request.
        if (cached != null && cached.list.size() > 0) {
            pickCurrentCity(cached, cityName);
            return;
        }
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "H";
        CommonBusinessHelper.getNewHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {
            @Override
            public void call(GetNewHotelCityListResponse response) {
                // The reply is cached under the same key before matching, so later fixes reuse it
                // without a new request.
                CacheManager.getInstance().putBeanToMemoryCache("hotelCities", response);
                pickCurrentCity(response, cityName);
            }
        }, new Action1<Throwable>() {
            // A failed request is dropped. currentCity stays as it was, and if never set the
            // address screen opens without "currentCity".
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Matching is by substring, and the first entry in list order wins. For example, a located
     * name "Suzhou City" matches an entry "Suzhou". With no match, currentCity is left untouched.
     */
    private void pickCurrentCity(GetNewHotelCityListResponse cities, String cityName) {
        for (HotelCityModel model : cities.list) {
            if (cityName.contains(model.name)) {
                currentCity = new HotelCityModel();
                currentCity.id = model.id;
                currentCity.name = model.name;
                break;
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onClick(View v) {
        // The city and address views share this handler, so a tap on either opens the same screen
        // with the same extras.
        Intent intent = new Intent(this, HotelAddressActivity.class);
        intent.putExtra("checkInCity", city);
        if (currentCity != null) {
            intent.putExtra("currentCity", currentCity);
        }
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or any other code pair leaves both texts unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_ADDRESS && data != null) {
            HotelCityModel picked = data.getParcelableExtra("hotelCityModel");
            // A missing city keeps the current one. The address text is replaced either way, and
            // is cleared to "" when no place came back.
            if (picked != null) {
                city = picked;
                cityView.setText(city.name);
            }
            Object poi = data.getParcelableExtra("poiModel");
            addressView.setText(poi == null ? "" : poi.toString());
        }
    }
}
