/*
 * Lets the user pick a check-in city and then an address in that city, and hands the choice back
 * to the calling screen. Focus on the city field shows a city list fragment, which the city text
 * filters and whose confirmation replaces hotelCityModel. Focus on the address field removes that
 * fragment and shows a result list, fed by an asynchronous AMap POI search run on every keystroke.
 * Picking a result returns the POI and the city, while the confirm menu item returns only the
 * city; both use RESULT_ADDRESS. hotelCityModel is the state all parts share, and it is saved
 * across rotations.
 */
package com.solberio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.hotel.adapter.HotelLocationAdapter;
import com.solberio.android.hotel.fragment.HotelAddressCityFragment;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class HotelAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @Bind(R.id.hotel_choose_city)
    EditText cityText;
    @Bind(R.id.hotel_choose_address)
    EditText addressEdit;
    @Bind(R.id.hotel_address_recyclerView)
    RecyclerView addressRecycler;

    MenuItem confirmItem;

    /**
     * The current city scopes every search and seeds the city fragment. It is returned in both
     * results, replaced when a city is confirmed and saved in onSaveInstanceState.
     */
    HotelCityModel hotelCityModel;

    private HotelLocationAdapter hotelLocationAdapter;

    /**
     * The latest query sent. onPoiSearched applies a response only if its query equals this one,
     * so answers for earlier keystrokes are dropped.
     */
    private PoiSearch.Query query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_address_ativity);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.hotel_city_title));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));

        // The "checkInCity" extra is required (after a rotation, the city picked is kept instead).
        // Its name fills the city field and scopes every POI search, so a missing extra fails here.
        hotelCityModel = savedInstanceState != null ? savedInstanceState.<HotelCityModel>getParcelable("checkInCity")
                : getIntent().<HotelCityModel>getParcelableExtra("checkInCity");
        cityText.setText(hotelCityModel.name);

        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        addressRecycler.setLayoutManager(myLayoutManager);
        hotelLocationAdapter = new HotelLocationAdapter(this);
        hotelLocationAdapter.setOnEditDoneListener(new HotelLocationAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PoiItem model) {
                // setText here also fires the address text watcher, so one more search starts for
                // this text before the activity finishes.
                addressEdit.setText(model.toString());
                invalidateOptionsMenu();
                // The result carries both the POI and the city it was searched in; the confirm
                // menu item sends the city alone.
                Intent intent = new Intent();
                intent.putExtra("poiModel",model);
                intent.putExtra("hotelCityModel",hotelCityModel);
                setResult(HotelSearchActivity.RESULT_ADDRESS, intent);
                finish();
            }
        });
        addressRecycler.setAdapter(hotelLocationAdapter);

        cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the field gains focus and no city fragment is attached, so the
                // list added in onCreate is not added twice. Old address results are cleared and
                // hidden first.
                if (hasFocus) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
                    if (fragment == null) {
                        hotelLocationAdapter.clearData();
                        addressRecycler.setVisibility(View.GONE);
                        addHotelCityListFragment();
                        // Clearing the address also fires its watcher, which starts a search with
                        // an empty keyword.
                        addressEdit.setText("");
                        addressEdit.setHint("填写地址");
                    }
                }
            }
        });
        cityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Does nothing while no city fragment is attached, for example for the name set in
                // onCreate before the fragment is added.
                filterHotelCity(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Switches to the address: the field is emptied, results are shown and the city
                // list slides out. Emptying the field fires its watcher, which searches with an
                // empty keyword.
                if (hasFocus) {
                    addressEdit.setText("");
                    addressRecycler.setVisibility(View.VISIBLE);
                    removeHotelCityListFragment();
                }
            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new search with no delay, and the query field keeps only
                // the newest one.
                doSearchQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The screen opens on the city list, with the address results still empty.
        addHotelCityListFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("checkInCity", hotelCityModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
         // The confirm item is kept in confirmItem and always shown in the action bar.
         confirmItem = menu.findItem(R.id.confirm);
        confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back without setting a result. Confirm returns the current city with no
        // poiModel extra, so the caller can tell it apart from a picked address. Any other item
        // returns false.
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            Intent intent = new Intent();
            intent.putExtra("hotelCityModel",hotelCityModel);
            setResult(HotelSearchActivity.RESULT_ADDRESS, intent);
            finish();
        } else {
            handled = false;
        }
        return handled;
    }

    /***
     * 开始进行poi搜索
     */
    private void doSearchQuery(String keyWord) {
        // hotelCityModel must be set; its name limits the search to that city.
        String city = hotelCityModel.name;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // A new PoiSearch is made per keystroke with this activity as listener. Only the first
        // page, of up to 20 items, is ever requested.
        PoiSearch poiSearch = new PoiSearch(HotelAddressActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // An rCode other than 1000, a null result or a null query leaves the list unchanged.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> list = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // An empty page also leaves the previous results on screen: if "ab" finds
                    // nothing after "a" found five places, those five stay.
                    if (poiItems != null && poiItems.size() > 0) {
                        list.addAll(poiItems);
                        hotelLocationAdapter.clearData();
                        hotelLocationAdapter.addAll(list);
                        hotelLocationAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Required by the listener interface; this screen runs only keyword searches through
     * searchPOIAsyn.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Passes the city text to the fragment's own filter and shows what it returns. It does nothing
     * when no fragment is under the tag.
     */
    private void filterHotelCity(String keyword) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        if (fragment != null) {
            HotelAddressCityFragment addressCityFragment = (HotelAddressCityFragment) fragment;
            ArrayList<HotelCityModel> result = addressCityFragment.filterCityByKeyword(keyword);
            addressCityFragment.refreshFilterResult(result);
        }
    }

    /**
     * Puts a new list fragment under the shared tag, in place of one restored after a rotation
     * (which lacks the city and the listener), at once, before a restored one makes its view.
     * onCreate calls this directly; the focus listener checks the tag first.
     * commitAllowingStateLoss lets this run after state is saved, but the change may then be lost
     * on restore.
     */
    public void addHotelCityListFragment() {
        final HotelAddressCityFragment fragment = new HotelAddressCityFragment();
        fragment.setCityData(hotelCityModel);
        fragment.setOnConfirmedListener(new HotelAddressCityFragment.OnConfirmedListener() {
            // Confirming a city stores it (and in the city history), shows its name, clears the
            // address and refreshes the fragment with the new selection.
            @Override
            public void onConfirmed(HotelCityModel model) {
                hotelCityModel = model;
                new RealmHelper(HotelAddressActivity.this).saveHotelCityHistory(model);
                cityText.setText(model.name);
                addressEdit.setText("");
                fragment.refreshData(hotelCityModel);
            }
        });
        // filterHotelCity, the focus listener and removeHotelCityListFragment all look the
        // fragment up by this shared tag.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .replace(R.id.hotel_city_list_layout, fragment, "HotelAddressCityFragment")
                .commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    /** Tapping the city field shows the city list (see its focus listener). */
    public void chooseCity(View view) {
        cityText.requestFocus();
    }

    /** Tapping the address field shows the address search (see its focus listener). */
    public void chooseAddress(View view) {
        addressEdit.requestFocus();
    }

    /**
     * Removes the city list with a slide-out animation if one is attached. The commit runs later,
     * so the tag can still find the fragment until the transaction executes.
     */
    private void removeHotelCityListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_left).remove(fragment).commitAllowingStateLoss();
        }
    }
}
