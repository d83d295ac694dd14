/*
 * Runs a two-tab airport taxi booking screen. Tab 0 books a ride from a chosen airport to a
 * searched destination. Tab 1 books a ride from a start point, which defaults to the
 * reverse-geocoded current location, to a chosen airport. The boolean isFromPoiItem tells every
 * shared handler which side to write to, so it has to be set before the search, airport, city,
 * cost-center or time pickers open. Start-up loads cities from the local database and airports
 * from the network, then runs city filtering, cost-center loading and itinerary prefill; a price
 * estimate, a product choice and checkValue come before submitOrder signs and sends the order.
 */
package com.solberio.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.encrypt.MD5;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.CostCenterModel;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.GetCorpCostRequest;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.FlightDynamicModel;
import com.solberio.android.business.taxi.AirportListModel;
import com.solberio.android.business.taxi.GetAirportResponse;
import com.solberio.android.business.taxi.GetTaxiTypeResponse;
import com.solberio.android.business.taxi.PlaceOrderSolberioRequest;
import com.solberio.android.business.taxi.PlaceOrderSolberioResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.business.taxi.TaxiProductModel;
import com.solberio.android.fragment.ErrorInfoDialog;
import com.solberio.android.fragment.ProgressDialog;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.helper.LocationHelper;
import com.solberio.android.helper.TaxiHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.helper.ViewHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.taxi.adapter.QueryPoiItemAdapter;
import com.solberio.android.taxi.adapter.TaxiAirportAdapter;
import com.solberio.android.taxi.adapter.TaxiCityAdapter;
import com.solberio.android.taxi.fragment.TaxiCityListFragment;
import com.solberio.android.taxi.fragment.TaxiDatePickerFragment;
import com.solberio.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.solberio.android.taxi.fragment.TaxiProductDetailFragment;
import com.solberio.android.taxi.fragment.TaxiProductListFragment;
import com.solberio.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.taxi.model.TaxiProductPriceAsceComparator;
import com.solberio.android.user.helper.UserBusinessHelper;
import com.solberio.android.utils.DateUtils;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.ListIndexView;
import com.solberio.android.widget.MyLayoutManager;
import com.solberio.android.widget.MyViewPager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 租车下单选择上下机页页.
 */
public class TaxiPickAirportActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * True while the date-picker fragment is on screen. It is set in addTaxiDatePickerFragment,
     * cleared in removeTaxiDatePickerFragment, and read by onBackPressed so that back closes the
     * picker before anything else behind it.
     */
    boolean isTaxiDatePickerFragment = false;
    /**
     * Mode switch read by nearly every handler. True sends results to the see-off side (start
     * point to airport, the carry fragment, the from* and seeOff* fields); false sends them to the
     * pick-up side (airport to destination, the pick fragment, the to* and pickUp* fields). It is
     * set through setIsFrom and, for itinerary launches, from the intent in initTravel.
     */
    boolean isFromPoiItem = false;
    /**
     * True while the place-search overlay is visible; onBackPressed closes that overlay before any
     * other.
     */
    boolean isSearchLayoutShow = false;
    /**
     * Booking time per side, holding either the localized "now" string or a formatted date. An
     * empty value keeps the submit button disabled and stops checkSelectCarTypeValue with a toast.
     */
    String pickUpBookingTimeStr = "";
    String seeOffBookingTimeStr = "";

    @Bind(R.id.search_text)
    MaterialEditText mEditSearchView;
    /**
     * Tapping the search box focuses it and toggles the soft keyboard.
     */
    @OnClick(R.id.search_text) void searchText(){
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
    }
    @Bind(R.id.airport_city_view)
    TextView mTvAirportCity;
    @Bind(R.id.airport_search_text)
    TextView mTvAirportSearch;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.airport_list_layout)
    View mLayoutAirportList;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    @Bind(R.id.sliding_tabs) TabLayout tabLayout;
    /**
     * Holds both tab fragments; the activity reaches them only through getPickFragment and
     * getCarryFragment, which create a page on demand.
     */
    TaxiPickPagerAdapter adapter;

    /**
     * Overlay flags read by onBackPressed in a fixed priority: search overlay, airport list, city
     * list, date picker, product detail, product list.
     */
    boolean isTaxiProductsDown = false;
    boolean isAirportListLayoutShown = false;
    boolean isCityListLayoutShown = false;
    /**
     * Whether each side bills the company (true) or the user. setPickCost and setSeeCost set these
     * flags. When a flag is true, a cost center is required by updateSubmitBtn, by checkValue and
     * by the signed order text in submitOrder.
     */
    boolean isPickForPublic = true;
    boolean isSeeForPublic = true;
    boolean isTaxiProductsDetailDown = false;

    /**
     * Set in submitOrder to 1 for an immediate ride or 2 for a scheduled one, and later passed to
     * the order page.
     */
    int orderType;
    /**
     * Pay type per side: 1 for company payment and 2 for personal payment. initPayType chooses the
     * starting value, and setPickCost or setSeeCost can replace it.
     */
    int pickPayType;
    int seePayType;

    /**
     * Short product summary built when products are confirmed in the product list; it is handed to
     * the order page.
     */
    String carDetail;
    /**
     * Flight number, flight time and the departure and arrival codes come from setFlightData. They
     * matter only on the pick-up side, where a non-empty flightNum presets the date picker and
     * adds the flight fields to the signed order.
     */
    String flightNum;
    String flightNumTime;
    String depCode;
    String arrCode;
    /**
     * Snapshot of the inputs used for the last price estimate, written by reSetValues.
     * isValueChanged compares against it so that an unchanged request reuses taxiTypeResponse.
     * Because these start as empty strings, the first estimate is always requested.
     */
    String fromAddress = "";
    String seeTime = "";
    String seeAirport = "";
    String toAddress = "";
    String pickTime = "";
    String pickAirport = "";

    /**
     * Coordinates of the chosen airport for each side. They fill the lat and lng of the airport
     * end in the start and destination location strings.
     */
    double seeOffLatitude;
    double seeOffLongitude;
    double pickUpLatitude;
    double pickUpLongitude;

    /**
     * City used for see-off searches (fromTaxiCityModel), for pick-up searches (toTaxiCityModel),
     * and for the airport list (selectAirportCityModel, which falls back to fromTaxiCityModel in
     * initAirportData).
     */
    TaxiCityModel fromTaxiCityModel;
    TaxiCityModel toTaxiCityModel;
    TaxiCityModel selectAirportCityModel;

    /**
     * The latest POI query is kept so onPoiSearched can drop results that belong to an earlier
     * keystroke.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    PoiResult poiResult;
    QueryPoiItemAdapter queryPoiItemAdapter;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.airport_recyclerView)
    RecyclerView mRecViewAirportList;
    @Bind(R.id.airport_search_marker)
    ImageView mIvAirportSearchMarker;
    TaxiAirportAdapter airportAdapter;
    /**
     * Created only in initTravel, and getAddress uses it. Reverse geocoding therefore runs only
     * for itinerary-driven launches.
     */
    GeocodeSearch geocoderSearch;



    /**
     * Products confirmed for each side. An empty list blocks checkValue, and the list becomes the
     * order's product list in submitOrder.
     */
    ArrayList<TaxiProductModel> pickSelectProducts;
    ArrayList<TaxiProductModel> seeSelectProducts;

    /**
     * Passenger name and phone for each side. They are prefilled from the cached user in onCreate
     * and replaced by setBookingPersonModel.
     */
    PersonModel  pickUpBookingPersonModel;
    PersonModel  seeOffBookingPersonModel;
    /**
     * Last successful estimate, reused by checkSelectCarTypeValue when isValueChanged reports no
     * change.
     */
    GetTaxiTypeResponse taxiTypeResponse;

    UserInfoResponse userInfo;
    PoiItem fromPoiItem; // 上车点

    /**
     * Display names of the chosen airports; a null or empty value means no airport has been chosen
     * for that side yet.
     */
    String pickUpAirportText;
    String seeOffAirportText;
    PoiItem toPoiItem;  // 下车点

    /**
     * Items of the first cost-center group, loaded from the memory cache or the network. The value
     * is null until loaded, and showCostCenterDialog reports that case with a toast.
     */
    ArrayList<CostCenterSelectItem> costCenterItems;
    CostCenterSelectItem pickUpSelectedCostCenter;
    CostCenterSelectItem seeOffSelectedCostCenter;
    /**
     * Item built from the reverse-geocoded address and tagged with adCode "location". It is placed
     * first in every see-off suggestion list.
     */
    PoiItem locationPoiItem;  // 当前位置，
    RelativeLayout cityListLayout;
    RecyclerView cityRecyclerView;
    LocationHelper mLocationHelper;
    /**
     * Built by initIndex. indexLetters holds only the letters that have at least one city, and
     * indexPositions holds, at the same index, the allData row of that letter's first city.
     */
    ArrayList<String> indexLetters;
    ArrayList<Integer> indexPositions;
    /**
     * allData is the letter-grouped list shown in the city picker, citysList is the full list from
     * the local database, and airportData is the airport list from the network.
     */
    ArrayList<TaxiCityModel> allData;
    ArrayList<TaxiCityModel> citysList;
    ArrayList<AirportListModel> airportData;
    ListIndexView mIndexView;
    TaxiCityAdapter taxiCityadapter;
    /**
     * Cities owning at least one airport, built by FilterCityData and fed to initIndex.
     */
    ArrayList<TaxiCityModel> filterCityData;
    /**
     * Airports of the currently selected city, built by airportMatching and narrowed further by
     * doAirportSearchQuery.
     */
    ArrayList<AirportListModel> airporlist;


    /**
     * Wires views, tabs and list adapters, loads cities and starts the airport request, applies
     * the optional city and location extras, and prefills both passengers from the cached user.
     * The order matters: the city-matching loop reads citysList, which getCityList has just filled
     * synchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pick_up_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        pickSelectProducts = new ArrayList<>();
        seeSelectProducts = new ArrayList<>();
        pickUpBookingPersonModel = new PersonModel();
        seeOffBookingPersonModel = new PersonModel();
        adapter = new TaxiPickPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // ViewPager raises an offscreen limit below 1 to 1, so with two pages both tab fragments
        // stay alive while either is shown.
        mViewPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);  // 固定模式，适用于较少的标签
        tabLayout.setTabTextColors(0xff616161, 0xff000000);   // setting the normal and active color
        tabLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));

        // Tab titles come from TaxiPickPagerAdapter.getPageTitle once the tab layout is linked to
        // the pager.
        tabLayout.setupWithViewPager(mViewPager);  // 和ViewPager联动
        mViewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));// 会得到 selected 事件
        // A bookingTime extra marks an itinerary-driven launch. The see-off tab is forced, swiping
        // is locked and the tabs are hidden; initTravel fills in the fields once the airports have
        // loaded.
        if(getIntent().getStringExtra("bookingTime") != null){
            mViewPager.setCurrentItem(1);
            mViewPager.setCanScroll(false);
            tabLayout.setVisibility(View.GONE);
        }

        // The cached user supplies the passenger defaults, the pay rules in initPayType and the
        // customer phone sent in every signed request.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mIvSearchMarker.setClickable(false);
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(myLayoutManager);
        queryPoiItemAdapter = new QueryPoiItemAdapter(this);
        // A picked suggestion goes to the side chosen by isFromPoiItem and sets that tab's place
        // text. It then closes the search overlay and keyboard and rechecks the submit button.
        queryPoiItemAdapter.setOnEditDoneListener(new QueryPoiItemAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PoiItem model) {
                if(isFromPoiItem){
                    fromPoiItem = model;
                    adapter.getCarryFragment().setDepartString(model.toString());
                }
                else{
                    toPoiItem = model;
                    adapter.getPickFragment().setDepartString(model.toString());

                }
                mLayoutSearchList.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));

                isSearchLayoutShow = false;
                hideInput(mEditSearchView);
                updateSubmitBtn();
            }
        });
        searchRecyclerView.setAdapter(queryPoiItemAdapter);

        // Each edit starts a new POI search, except when the text equals the selected item's text.
        // That case arises when setSeeOffValue or setPickUpValue writes the chosen item into the
        // box, so no search runs for text the user did not type.
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(isFromPoiItem){
                    if(fromPoiItem != null && charSequence.toString().equals(fromPoiItem.toString())){
                        return;
                    }
                }
                else{
                    if(toPoiItem != null && charSequence.toString().equals(toPoiItem.toString())){
                        return;
                    }
                }
                doSearchQuery(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The airport box filters the current city's airports locally on every change. When the
        // text is reset to an empty string, every airport matches and the full city list comes
        // back.
        mTvAirportSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                doAirportSearchQuery(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mIvAirportSearchMarker.setClickable(false);
        MyLayoutManager airportLayoutManager = new MyLayoutManager(this);
        mRecViewAirportList.setLayoutManager(airportLayoutManager);
        airportAdapter = new TaxiAirportAdapter(this);
        // A picked airport stores its name and coordinates for the active side, updates that tab's
        // airport text, closes the airport overlay and rechecks the submit button.
        airportAdapter.setOnEditDoneListener(new TaxiAirportAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(AirportListModel model) {
                if(isFromPoiItem){
                    adapter.getCarryFragment().setAirportString(model.name);
                    seeOffAirportText = model.name;
                    seeOffLatitude = model.lat;
                    seeOffLongitude = model.lng;
                }
                else{
                    adapter.getPickFragment().setAirportString(model.name);
                    pickUpAirportText = model.name;
                    pickUpLatitude = model.lat;
                    pickUpLongitude = model.lng;
                }

                isAirportListLayoutShown = false;
                getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
                mLayoutAirportList.setVisibility(View.GONE);
                hideInput(mEditSearchView);
                updateSubmitBtn();
            }
        });
        mRecViewAirportList.setAdapter(airportAdapter);
        // getCityList finishes before the next line runs. getAirport answers later and triggers
        // the steps that need airport data.
        getCityList();
        getAirport();

        // The incoming city is replaced by a stored city whose name it contains, so later cityId
        // lookups use the database model. Each match becomes the base for the next comparison in
        // the loop. Both sides start from the same city.
        fromTaxiCityModel = (TaxiCityModel)getIntent().getSerializableExtra("fromTaxiCity");
        if(fromTaxiCityModel != null){

            toTaxiCityModel = fromTaxiCityModel;
            for(TaxiCityModel model : citysList){
                if(fromTaxiCityModel.name.contains(model.name))
                    fromTaxiCityModel = model;
                if(toTaxiCityModel != null){
                    if(toTaxiCityModel.name.contains(model.name))
                        toTaxiCityModel = model;
                }
            }
        }
        // A start point and a current location may arrive from the caller; the location is read
        // only when the start point is present.
        if(getIntent().getParcelableExtra("fromPoiItem") != null){
            fromPoiItem = getIntent().getParcelableExtra("fromPoiItem");
            locationPoiItem = getIntent().getParcelableExtra("location");
        }

        pickUpBookingPersonModel.userName = userInfo.userName;
        pickUpBookingPersonModel.mobile = userInfo.mobile;

        seeOffBookingPersonModel.userName = userInfo.userName;
        seeOffBookingPersonModel.mobile = userInfo.mobile;

        cityListLayout = (RelativeLayout) findViewById(R.id.city_list_layout);
        cityRecyclerView = (RecyclerView) findViewById(R.id.city_recycle);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        cityRecyclerView.setLayoutManager(llm);

        mIndexView = (ListIndexView) findViewById(R.id.city_index);

        // The payment tip dialog appears only until showPayTipsDialog has recorded that it was
        // shown.
        if(!PreferencesKeeper.getHasTaxiPayTipsShown(getApplicationContext())){
            showPayTipsDialog();
        }
        initPayType();
    }

    /**
     * The city picker fragment opens only once the database city list has been loaded.
     */
    @OnClick(R.id.city_view) void cityView(){
        if(citysList != null)
            addTaxiCityListFragment();
    }

    @OnClick(R.id.airport_city_view) void airportCityView(){
        toCityPage();
    }

    /**
     * Opens the airport list for the remembered city, or for the see-off city when none is
     * remembered. If airports have not arrived, it shows a toast and requests them again. Clearing
     * the search text fires the airport TextWatcher, which filters the airporlist that
     * airportMatching has just built.
     */
    public void initAirportData(){
        if(airportData == null){
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_airport_error));
            getAirport();
        }
        else{
            if(selectAirportCityModel == null)
                selectAirportCityModel = fromTaxiCityModel;
            airportMatching(selectAirportCityModel);
            mTvAirportCity.setText(selectAirportCityModel.name);
            mTvAirportSearch.setText("");
            cityListLayout.setVisibility(View.GONE);
            mRecViewAirportList.setVisibility(View.VISIBLE);
            isAirportListLayoutShown = true;
            isCityListLayoutShown = false;
            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
            airport(selectAirportCityModel);
        }
    }

    /**
     * Shows the city list inside the airport overlay. Cities and airports must both be loaded, and
     * each missing one has its own toast.
     */
    public void toCityPage(){
        if(citysList == null){
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error));
        }
        else if(airportData == null){
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_airport_error));
        }
        else{
            mLayoutAirportList.setVisibility(View.VISIBLE);
            cityListLayout.setVisibility(View.VISIBLE);
            mRecViewAirportList.setVisibility(View.GONE);
            isAirportListLayoutShown = false;
            isCityListLayoutShown = true;
            getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        }
    }

    /**
     * Copies a chosen contact's name and mobile number into the passenger of the active side.
     */
    public void setBookingPersonModel(ContactModel data){
        if(isFromPoiItem){
            seeOffBookingPersonModel.userName = data.userName;
            seeOffBookingPersonModel.mobile = data.mobilephone;
        }
        else{
            pickUpBookingPersonModel.userName = data.userName;
            pickUpBookingPersonModel.mobile = data.mobilephone;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with result 10 returns a city. The city goes to the active side and the
        // search box and suggestions are cleared. For see-off, the current-location item is put
        // back as the only suggestion, and then the box gets focus.
        if (requestCode == 100 && resultCode == 10) {
            if(data == null)
                return;
            TaxiCityModel model = (TaxiCityModel)data.getSerializableExtra("model");
            if(isFromPoiItem)
                fromTaxiCityModel = model;
            else
                toTaxiCityModel = model;
            mTvCityView.setText(model.name);
            mEditSearchView.setText("");
            queryPoiItemAdapter.clearData();
            if(isFromPoiItem)
                queryPoiItemAdapter.add(locationPoiItem);

            queryPoiItemAdapter.notifyDataSetChanged();
            mEditSearchView.requestFocus();
            showInput(mEditSearchView);
        }
        // Request code 107 returns a flight. Its arrival city becomes the pick-up city before
        // setFlightData matches the airport and fills the pick tab.
        if(requestCode == 107 && resultCode == TaxiFlightInformationActivity.RESULT_FLIGHT){
            if(data == null)
                return;
            FlightDynamicModel model = (FlightDynamicModel)data.getSerializableExtra("flightDynamic");
            macArrCity(model.flightArr);
            setFlightData(model.flightNo, model.flightArrAirport, model.flightTerminal,
                    model.flightArrtimePlanDate, model.flightDepcode, model.flightArrcode);
        }
    }

    public void setIsFrom(boolean isFrom){
            this.isFromPoiItem = isFrom;
    }

    /**
     * Records whether the pick-up side uses company billing and which pay type it uses; setSeeCost
     * does the same for the see-off side.
     */
    public void setPickCost(boolean isForPublic, int payType){
        isPickForPublic = isForPublic;
        pickPayType = payType;
    }

    public void setSeeCost(boolean isForPublic, int payType){
        isSeeForPublic = isForPublic;
        seePayType = payType;
    }

    /**
     * Without booking access, both sides pay personally (2). With access, company payment (1)
     * needs both canUserCorpPay and zcUseCorpPay above zero. For example, canUserCorpPay 1 with
     * zcUseCorpPay 0 gives 2 on both sides.
     */
    public void initPayType(){
        if(!TaxiHelper.hasBookingAccess(userInfo.orderRange)){
            pickPayType = 2;   // 个人支付
            seePayType = 2;
            return;
        }
        if(userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0){
            pickPayType = 1;   // 公司支付
            seePayType = 1;
        }else{
            pickPayType = 2;   // 个人支付
            seePayType = 2;
        }
    }

    /**
     * Opens the search overlay for the see-off start point. Suggestions are rebuilt only when a
     * current location exists: the location item first, then this side's stored history. Without a
     * location the list stays empty until the user types.
     */
    public void setSeeOffValue(){
        isSearchLayoutShow = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if(fromTaxiCityModel != null)
            mTvCityView.setText(fromTaxiCityModel.name);

        mIvSearchMarker.setImageResource(R.drawable.marker_start);
        queryPoiItemAdapter.clearData();
        if(locationPoiItem != null){
            mEditSearchView.setText(fromPoiItem != null ? fromPoiItem.toString() : "");
            queryPoiItemAdapter.add(locationPoiItem);
            DBHelper dbHelper = new DBHelper(this);
            ArrayList<PoiItem> poiItemList = dbHelper.getTaxiSiteHistory(isFromPoiItem);
            queryPoiItemAdapter.addAll(poiItemList);
        }
        queryPoiItemAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the search overlay for the pick-up destination, with this side's stored history as
     * suggestions. Writing the chosen item into the box starts no search, because the TextWatcher
     * skips text equal to toPoiItem.
     */
    public void setPickUpValue(){
        isSearchLayoutShow = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        queryPoiItemAdapter.clearData();
        DBHelper dbHelper = new DBHelper(this);
        ArrayList<PoiItem> poiItemList = dbHelper.getTaxiSiteHistory(isFromPoiItem);
        queryPoiItemAdapter.addAll(poiItemList);
        queryPoiItemAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        if(toPoiItem != null){
            mEditSearchView.setText(toPoiItem.toString());
        }

        if(toTaxiCityModel != null)
            mTvCityView.setText(toTaxiCityModel.name);
        mIvSearchMarker.setImageResource(R.drawable.marker_end);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Shows the date picker for one side. isPick is captured, so the chosen date goes to that side
     * even if isFromPoiItem changes meanwhile. When the pick-up side has a flight, the picker
     * starts at the flight time.
     */
    public void addTaxiDatePickerFragment(final boolean isPick){
        TaxiDatePickerFragment fragment = new TaxiDatePickerFragment();
        if(flightNum != null && !flightNum.equals("") && isPick){
            fragment.setflightNumDateTime(flightNumTime);
        }
        fragment.setOnClickOutSideListener(new TaxiDatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiDatePickerFragment();
            }
        });
        fragment.setOnDateSelectedListener(new TaxiDatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date, String dateView) {
                if(isPick){
                    TaxiPicUpkAirportFragment airportFragment = adapter.getPickFragment();
                    pickUpBookingTimeStr = date;
                    airportFragment.setBookingTime(dateView);
                }
                else{
                    TaxiSeeOffAirportFragment airportFragment = adapter.getCarryFragment();
                    seeOffBookingTimeStr = date;
                    airportFragment.setBookingTime(dateView);
                }
                removeTaxiDatePickerFragment();
                updateSubmitBtn();
            }
        });

        // The fragment is added hidden and then shown in a second transaction, so the slide-in
        // animation runs on show. commitAllowingStateLoss lets both commits run even after the
        // activity state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, fragment, "TaxiDatePickerFragment")
                .hide(fragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiDatePickerFragment =true;

    }

    /**
     * Hides the picker and then removes it with the slide-out animation. The flag is cleared only
     * when the tagged fragment is found.
     */
    public void removeTaxiDatePickerFragment(){
        Fragment fragment =
                getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            isTaxiDatePickerFragment =false;
        }

    }

    /**
     * Passes the loaded airport list to the flight screen; the chosen flight comes back to
     * onActivityResult with code 107.
     */
    public void toFlightNumInfoPage(){
        Intent intent = new Intent(this,TaxiFlightInformationActivity.class);
        intent.putExtra("airportData",airportData);
        startActivityForResult(intent, 107);
    }
    /**
     * Matches the flight's airport and terminal against the airport list, then fills the pick
     * tab's flight, time and airport. The flight time also becomes the pick-up booking time, so
     * the submit button can enable without opening the date picker.
     */
    public void setFlightData(String flightNumString,String airportString,
                              String flightTerminal,String time, String departCode, String arriveCode){
        flightNumMatchAirport(airportString, flightTerminal);
        TaxiPicUpkAirportFragment airportFragment = adapter.getPickFragment();
        airportFragment.setFlightNumString(flightNumString, time);
        airportFragment.setBookingTime(time);
        adapter.getPickFragment().setAirportString(pickUpAirportText);
        flightNum = flightNumString;
        flightNumTime = time;
        pickUpBookingTimeStr = time;
        depCode = departCode;
        arrCode = arriveCode;
        updateSubmitBtn();
    }

    /**
     * Finds the first airport whose short name appears in the flight's shortened airport name, and
     * writes its coordinates and name into the active side. The first match ends the loop; with no
     * match, the side keeps its previous values.
     */
    public void flightNumMatchAirport(String airportString, String flightTerminal){
        String flightAirportName;
        // The 机场 marker is appended when missing, and the characters just before it are kept. For
        // an 8-character name ending in the marker, index is 6 and the characters at 2..5 are
        // kept. For a name of 6 or fewer characters, such as 4, index is 2 and the characters at
        // 0..1 are kept.
        if(!airportString.contains("机场")){
            airportString = airportString + "机场";
        }
        int index = airportString.indexOf("机场");
        if(airportString.length() > 6)
            flightAirportName = airportString.substring(Math.max(index - 4, 0), index);
        else
            flightAirportName = airportString.substring(Math.max(index - 2, 0), index);
        String name;
        // Each candidate gets a short name: the 3 characters before the marker when more than 3
        // precede it and the name has no "(", otherwise the 2 characters before it. Names without
        // the marker are skipped.
        for(AirportListModel model : airportData){
            int nameIndex = model.name.indexOf("机场");
            if(nameIndex != -1){
                if(model.name.substring(0, nameIndex).length() > 3 && !model.name.contains("("))
                    name = model.name.substring(nameIndex - 3,nameIndex);
                else
                    name = model.name.substring(nameIndex - 2, nameIndex);
            }
            else
                continue;

            // With a terminal given, airport names containing "T" must also contain that terminal,
            // while names without "T" match on the short name alone. With no terminal, only the
            // short name counts.
            if(flightTerminal != null && !flightTerminal.equals("")){
                if(model.name.contains("T")){
                    if(flightAirportName.contains(name) && model.name.contains(flightTerminal)){
                        if(isFromPoiItem){
                            seeOffLatitude = model.lat;
                            seeOffLongitude = model.lng;
                            seeOffAirportText = model.name;
                        }
                        else{
                            pickUpLatitude = model.lat;
                            pickUpLongitude = model.lng;
                            pickUpAirportText = model.name;
                        }
                        break;
                    }
                }
                else{
                    if(flightAirportName.contains(name)){
                        if(isFromPoiItem){
                            seeOffLatitude = model.lat;
                            seeOffLongitude = model.lng;
                            seeOffAirportText = model.name;
                        }
                        else{
                            pickUpLatitude = model.lat;
                            pickUpLongitude = model.lng;
                            pickUpAirportText = model.name;
                        }
                        break;
                    }
                }

            }else{
                if(flightAirportName.contains(name)){
                    if(isFromPoiItem){
                        seeOffLatitude = model.lat;
                        seeOffLongitude = model.lng;
                        seeOffAirportText = model.name;
                    }
                    else{
                        pickUpLatitude = model.lat;
                        pickUpLongitude = model.lng;
                        pickUpAirportText = model.name;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the pick-up city to the stored city whose name exactly equals the flight's arrival
     * city; without an exact match, the previous city stays.
     */
    public void macArrCity(String fltArrCity){
        for(TaxiCityModel cityModel : citysList){
            if(cityModel.name.equals(fltArrCity)){
                toTaxiCityModel = cityModel;
                break;
            }
        }
    }

    /**
     * Back closes the topmost open overlay, checked in the order of these branches, and leaves the
     * activity only when none is open.
     */
    @Override
    public void onBackPressed() {
        if (isSearchLayoutShow) {
           mLayoutSearchList.setVisibility(View.GONE);
            isSearchLayoutShow = false;
            hideInput(mEditSearchView);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        }
        else if(isAirportListLayoutShown){
            mLayoutAirportList.setVisibility(View.GONE);
            isAirportListLayoutShown = false;
            hideInput(mTvAirportSearch);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        }
        else if(isCityListLayoutShown){
            isCityListLayoutShown = false;
            mLayoutAirportList.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        }
        else if(isTaxiDatePickerFragment){
            removeTaxiDatePickerFragment();
        }
        else if(isTaxiProductsDetailDown){
            removeTaxiProductsDetailFragment();
        }

        else if(isTaxiProductsDown){
            removeTaxiProductsFragment();
        }
        else {
            super.onBackPressed();
        }
    }
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * toggleSoftInput flips the keyboard state rather than forcing it on, and the view only
     * supplies the context for the input service.
     */
    public void showInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 输入提示查询。
     */
    public void doSearchQuery(String keyWord) {
        // Starts an asynchronous POI search for the keyword in the active side's city, first page,
        // up to 20 results. With no city chosen, an error dialog asks for one and no search is
        // sent.
        String keyCityName;
        if(isFromPoiItem){
            if(fromTaxiCityModel == null){
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
            keyCityName=  fromTaxiCityModel.name;

        }
        else{
            if(toTaxiCityModel == null){
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
            keyCityName = toTaxiCityModel.name;
        }
        query = new PoiSearch.Query(keyWord, "", keyCityName);  // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }
    /**
     * Result code 1000 is handled as success and 27 as a network failure. Results from an older
     * query are dropped. The rest are kept only when their city name contains the active city's
     * name, and see-off lists get the current-location item first. An empty page leaves the
     * previous suggestions on screen.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // 搜索poi的结果
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;
                    ArrayList<PoiItem> poiItemsList = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    String key;
                    if(isFromPoiItem)
                        key = fromTaxiCityModel.name;
                    else
                        key = toTaxiCityModel.name;

                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem poi : poiItems) {
                            if (poi.getCityName().contains(key)) {
                                poiItemsList.add(poi);
                            }
                        }
                        queryPoiItemAdapter.clearData();
                        if(isFromPoiItem){
                            queryPoiItemAdapter.add(locationPoiItem);
                        }
                        queryPoiItemAdapter.addAll(poiItemsList);
                        queryPoiItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.none));
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    /**
     * Reads the taxi city list from the local database synchronously; citysList is what city
     * matching, filtering and reverse geocoding search through.
     */
    public void getCityList(){
        DBHelper dbHelper = new DBHelper(this);
        citysList =  dbHelper.getTaxiCityData();
    }
    /**
     * Requests the airport list behind a progress dialog that cannot be cancelled. The signature
     * is the MD5 helper's output over TAXI_SERCRET plus the appkey parameter, Base64 encoded. On
     * success three steps run in order: FilterCityData builds the city index, getCostCenter loads
     * cost centers, and initTravel uses the airports to prefill an itinerary launch.
     */
    public void getAirport(){
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.taxi_wait));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        String sig = URLHelper.getInstance().TAXI_SERCRET +
                "&appkey=" + "solberio";
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "solberio");
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
        TaxiBusinessHelper.queryYihaoAirPort(map, new ResponseCallback<GetAirportResponse>(){
            @Override
            public void onSuccess(GetAirportResponse response) {
                progressDialog.dismissAllowingStateLoss();
                // A non-zero retCode shows the server message, and airportData stays null, so
                // later airport actions keep showing the airport error.
                if (response.retCode.code == 0) {
                    airportData = response.data.airportList;
                    FilterCityData();
                    getCostCenter();
                    initTravel();
                }
                else{
                    ViewHelper.showToast(getWindow().getDecorView(), response.retCode.msg);
                }
            }
            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getWindow().getDecorView(), errorMsg);

            }
        });
    }

    /**
     * For an itinerary-driven launch, prefills the see-off tab. It sets the side from the intent
     * and the booking time, shows a placeholder start text until reverse geocoding answers, and
     * sets the departure airport matched from the intent's airport name and terminal.
     */
    public void initTravel(){

        if(getIntent().getStringExtra("bookingTime") != null){
            isFromPoiItem = getIntent().getBooleanExtra("isFromPoiItem", false);
            TaxiSeeOffAirportFragment airportFragment = adapter.getCarryFragment();
            String bookingTime = getIntent().getStringExtra("bookingTime");
            // When DateUtils.isPassBookingTime accepts the booking time with a span of 7,200,000
            // ms (2 hours), the ride is scheduled 2 hours earlier, so 18:00 becomes 16:00.
            // Otherwise the "now" string is used.
            if(DateUtils.isPassBookingTime(DateUtils.dateFromString4(bookingTime), 2*60*60*1000L)){
                long date = DateUtils.dateFromString4(bookingTime).getTime() - 2* 3600*1000;
                airportFragment.setBookingTime(DateUtils.getDateFromLong2(date));
                seeOffBookingTimeStr = DateUtils.getDateFromLong2(date);
            }
            else{
                airportFragment.setBookingTime(getString(R.string.now));
                seeOffBookingTimeStr = getString(R.string.now);
            }
            adapter.getCarryFragment().setDepartString(getString(R.string.taxi_gain_address));

            // Location tracking starts here, and checkLocation turns each fix into a
            // reverse-geocode request.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            mLocationHelper = new LocationHelper();
            mLocationHelper.startLocation(this);
            checkLocation();

            if (getIntent().getStringExtra("airportString") != null &&
                    getIntent().getStringExtra("departAirportBuilding") != null){
                flightNumMatchAirport(getIntent().getStringExtra("airportString"),
                        getIntent().getStringExtra("departAirportBuilding"));
                adapter.getCarryFragment().setAirportClick(seeOffAirportText);
            }
        }
    }

    /**
     * Registers the location listener only while no fix has been obtained; each later fix calls
     * getAddress with its coordinates.
     */
    private void checkLocation() {
        if (!mLocationHelper.hasGetLocation()) {
            mLocationHelper.setOnLocationChangedListener(new LocationHelper.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(LatLng location) {
                    getAddress(new LatLonPoint(location.latitude, location.longitude));
                }
            });
        }
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Asks AMap to reverse-geocode the point within a 300 range in its own coordinate system;
        // the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Shows the airport overlay for a city: it sets the title, hint, city label and marker, and
     * raises isAirportListLayoutShown for back handling.
     */
    public void airport(TaxiCityModel model){
        isAirportListLayoutShown =true;
        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
        mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
        mTvAirportCity.setText(model.name);
        mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
        mLayoutAirportList.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps the current city's airports whose name contains the keyword; an empty keyword keeps
     * them all.
     */
    public void doAirportSearchQuery(String keyWord) {

        ArrayList<AirportListModel> airportArray = new ArrayList<>();
        for(AirportListModel model : airporlist){
            if(model.name.contains(keyWord)){
                airportArray.add(model);
            }
        }
        airportAdapter.clearData();
        airportAdapter.addAll(airportArray);
        airportAdapter.notifyDataSetChanged();
    }
    /**
     * Rebuilds airporlist from the airports sharing the city's cityId and refreshes the airport
     * list with them.
     */
    public void airportMatching(TaxiCityModel model){ // 机场匹配
        airporlist =  new ArrayList<>();
        for(AirportListModel airportListModel : airportData){
            if(model.cityId == airportListModel.cityId)
                airporlist.add(airportListModel);
        }
        airportAdapter.clearData();
        airportAdapter.addAll(airporlist);
        airportAdapter.notifyDataSetChanged();


    }

    /**
     * Keeps, in citysList order, every city that has at least one airport with the same cityId.
     * isAdded stops a city with several airports from being added twice. With no airports, the
     * method returns before building either the list or the index.
     */
    public void FilterCityData(){ // 过滤掉没有机场的城市
        if(airportData == null || airportData.size() == 0)
            return;
        filterCityData = new ArrayList<>();
        boolean isAdded;
        for(TaxiCityModel cityModel : citysList){
             isAdded = false;
            for(AirportListModel airportModel : airportData){
                if(cityModel.cityId == airportModel.cityId){
                    if(!isAdded){
                        filterCityData.add(cityModel);
                        isAdded = true;
                    }
                }
            }
        }
        initIndex();
    }

    /**
     * Shows the cost-center item texts as a list. The tapped position indexes back into
     * costCenterItems for the active side, that tab's cost text is updated and the submit button
     * is rechecked.
     */
    public void showCostCenterDialog() {
        if(costCenterItems == null){
            ViewHelper.showToast(getWindow().getDecorView(),getString(R.string.taxi_cost_error));
            return;
        }

        String[] items = new String[costCenterItems.size()];
        for (int i =0; i < costCenterItems.size(); i++) {
            items[i] = costCenterItems.get(i).itemText;
        }

        MaterialDialog dialog = ViewHelper.buildListDialog(
                this,
                R.string.select_costCenter_hint,
                items,
                new ViewHelper.OnListItemClickedListener(){
                    @Override
                    public void onListItemClicked(int pos, String value) {
                        if(isFromPoiItem){
                            seeOffSelectedCostCenter = costCenterItems.get(pos);
                            adapter.getCarryFragment().setCostString(seeOffSelectedCostCenter.itemText);
                        }
                        else{
                            pickUpSelectedCostCenter = costCenterItems.get(pos);
                            adapter.getPickFragment().setCostString(pickUpSelectedCostCenter.itemText);
                        }
                        updateSubmitBtn();
                    }
                }
        );

        dialog.show();
    }

    /**
     * Preselects the user's default cost center on both sides. With no matching id nothing is set;
     * with several matches the last one stays, since the loop does not stop.
     */
    public void initCostCenter(){

        for(int n = 0; n<costCenterItems.size(); n++){

            if(userInfo.defaultCostCenter == costCenterItems.get(n).id){
                pickUpSelectedCostCenter = costCenterItems.get(n);
                seeOffSelectedCostCenter = costCenterItems.get(n);
                adapter.getPickFragment().setCostString(pickUpSelectedCostCenter.itemText);
                adapter.getCarryFragment().setCostString(seeOffSelectedCostCenter.itemText);
            }
        }
    }

    /**
     * Cost centers come from the memory cache when present, and otherwise from the network, which
     * stores the response under its class name. Both paths use only the first cost-center group.
     */
    private void getCostCenter() {
        // 先看缓存有没有成本中心
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            GetCorpCostResponse model = (GetCorpCostResponse) response;
            costCenterItems = model.costCenters.get(0).selecteItems;
            initCostCenter();
            return;
        }
        // 获取成本中心
        final GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = PreferencesKeeper.getUserCropId(this);
        UserBusinessHelper.getCorpCost(request, new ResponseCallback<GetCorpCostResponse>() {
            @Override
            public void onSuccess(GetCorpCostResponse response) {
                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                CostCenterModel model = response.costCenters.get(0);
                costCenterItems = model.selecteItems;
                initCostCenter();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
               ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
            }
        });
    }

    /**
     * Validates the active side's phone, start point or airport, destination or airport, and time,
     * stopping at the first failure with a toast. It then shows the product list, with a fresh
     * estimate when the inputs differ from the last one, or the cached products otherwise.
     */
    public void checkSelectCarTypeValue(){   // 查看车型
        if(userInfo.mobile == null || "".equals(userInfo.mobile)){
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_phone_error));
            return;
        }

        if(isFromPoiItem){
            if(fromPoiItem == null){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start_error));
                return;
            }
            if(seeOffAirportText == null || seeOffAirportText.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_select_airport_error));
                return;
            }
            if(seeOffBookingTimeStr == null || seeOffBookingTimeStr.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_select_time));
                return;
            }

        }
        else{
            if(pickUpAirportText == null || pickUpAirportText.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start_airport_error));
                return;
            }
            if(toPoiItem == null){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.choose_arrive));
                return;
            }
            if(pickUpBookingTimeStr == null || pickUpBookingTimeStr.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_select_time));
                return;
            }

        }
        if(isValueChanged()){
            getTaxiTypePrice();
        }else
            addTaxiProductsFragment(taxiTypeResponse.data.products);
    }

    /**
     * Compares the active side's place text, time and airport with the snapshot from reSetValues;
     * any difference returns true. The first call always returns true, because the snapshot starts
     * empty and validation requires a non-empty time and airport.
     */
    public boolean isValueChanged(){ // 判断与上次查询价格时的值是否不同

        if(isFromPoiItem)
            if(!fromAddress.equals(fromPoiItem.toString()) || !seeTime.equals(seeOffBookingTimeStr) || !seeAirport.equals(seeOffAirportText))
                return true;
            else
                return false;
        else{
            if(!toAddress.equals(toPoiItem.toString()) || !pickTime.equals(pickUpBookingTimeStr) || !pickAirport.equals(pickUpAirportText))
                return true;
            else
                return false;
        }



    }

    /**
     * Records the active side's inputs once the product list closes, so the next check can reuse
     * the estimate.
     */
    public void reSetValues(){
        if(isFromPoiItem){
            fromAddress = fromPoiItem.toString();
            seeTime = seeOffBookingTimeStr;
            seeAirport = seeOffAirportText;
        }
        else{

            toAddress = toPoiItem.toString();
            pickTime = pickUpBookingTimeStr;
            pickAirport = pickUpAirportText;
        }
    }

    /**
     * Requests price estimates for the active side. The "now" string is replaced by
     * DateUtils.getProcessTime with order type 1; any other time is sent as is with type 2.
     */
    public void getTaxiTypePrice(){  // 获取车型预估价格
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.forecast));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        String orderTime;
        int order_type;
        if(isFromPoiItem){
            if(seeOffBookingTimeStr.equals(getString(R.string.now))){
                orderTime = DateUtils.getProcessTime();
                order_type = 1;
            }else{
                orderTime = seeOffBookingTimeStr;
                order_type = 2;
            }
        }
        else{
            if(pickUpBookingTimeStr.equals(getString(R.string.now))){
                orderTime = DateUtils.getProcessTime();
                order_type = 1;
            }else{
                orderTime = pickUpBookingTimeStr;
                order_type = 2;
            }
        }
        String startLoc;
        String destLoc;

        // Locations are sent as text of the form {addr:"name",lat:..,lng:..}. See-off runs from
        // the chosen place to the airport, and pick-up from the airport to the chosen place. An
        // airport named A at 31.1, 121.8 gives {addr:"A",lat:31.1,lng:121.8}.
        if(isFromPoiItem){
            startLoc = "{addr:"+"\"" + fromPoiItem.toString()+"\",lat:" + fromPoiItem.getLatLonPoint().getLatitude() +
                    ",lng:" + fromPoiItem.getLatLonPoint().getLongitude() +"}";
            destLoc = "{addr:"+"\"" + seeOffAirportText+"\",lat:" + seeOffLatitude + ",lng:" + seeOffLongitude +"}";
        }
        else{
            startLoc = "{addr:"+"\"" + pickUpAirportText+"\",lat:" + pickUpLatitude + ",lng:" + pickUpLongitude +"}";
            destLoc = "{addr:"+"\"" + toPoiItem.toString()+"\",lat:" + toPoiItem.getLatLonPoint().getLatitude() +
                    ",lng:" + toPoiItem.getLatLonPoint().getLongitude() +"}";
        }

        // The signed text lists the same parameters as the map, after TAXI_SERCRET and in
        // alphabetical key order, so every value here has to match the map entry sent below.
        String sig = URLHelper.getInstance().TAXI_SERCRET +
                "&appkey=" + "solberio" + "&city_id=" + (isFromPoiItem ? fromTaxiCityModel : toTaxiCityModel).cityId + "&dest_loc=" + destLoc +
                "&order_time=" + orderTime + "&order_type=" + order_type +
                "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "solberio");
        map.put("city_id",(isFromPoiItem ? fromTaxiCityModel : toTaxiCityModel).cityId + "");
        map.put("dest_loc", destLoc);
        map.put("order_time", orderTime);
        map.put("order_type", order_type + "");
        map.put("start_loc", startLoc);
        map.put("tp_customer_phone", userInfo.mobile);

        // The signature is the MD5 helper's output over the signed text, Base64 encoded.
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
        URLHelper.getInstance().getUrlByTaxi("/yhzc/estFee");
        TaxiBusinessHelper.queryYihaoEstFee(map, new ResponseCallback<GetTaxiTypeResponse>(){
            @Override
            public void onSuccess(GetTaxiTypeResponse response) {
                progressDialog.dismissAllowingStateLoss();
                if (response.retCode.code == 0) {
                    // Only a successful estimate is cached for reuse by checkSelectCarTypeValue.
                    taxiTypeResponse = response;
                    addTaxiProductsFragment(response.data.products);

                }

                else{
                    ViewHelper.showToast(getWindow().getDecorView(), response.retCode.msg);
                }
            }
            @Override
            public void onFailure(int code, String errorMsg) {
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
            }
        });

    }


    /**
     * Styles a price label starting from the first ￥ sign: the text appearance runs to the end,
     * with 10dp for the sign and 16dp for the digits after it. For "Car   ￥45" the sign is at
     * index 6, so 6..7 gets 10dp and 7..9 gets 16dp.
     */
    public SpannableString processPriceStyle(String str){

        SpannableString ss = new SpannableString(str);
        int yuanIndex = ss.toString().indexOf("\uffe5");
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style),
                yuanIndex, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(10, true), yuanIndex, yuanIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), yuanIndex+1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * add taxi products Fragment.
     */
    public void addTaxiProductsFragment(final ArrayList<TaxiProductModel> products) {
        // Opens the product list with the first product preselected. On confirm, an empty choice
        // is ignored; otherwise the side's products, tab label and carDetail are set and the list
        // closes, which snapshots the inputs through reSetValues.
        final ArrayList<TaxiProductModel> select = new ArrayList<>();
        if(products.size() > 0)
            select.add(products.get(0));
        TaxiProductListFragment fragment = new TaxiProductListFragment();
        fragment.setData(products, select);
        fragment.setOnFinishedListener(new TaxiProductListFragment.OnFinishedListener() {
            @Override
            public void setOnEditFinished(ArrayList<TaxiProductModel> data) {
                if(data.size() == 0)
                    return;

                // Several products are sorted by price, so index 0 is the cheapest, and the label
                // shows the generic car-type text with that price. A single product shows its own
                // name and price.
                if(data.size() > 1){
                    sortByPriceAsce(data);
                    carDetail = getString(R.string.taxi_car_type) + " " +
                            getString(R.string.taxi_estimate) +data.get(0).price;
                } else{
                    carDetail = data.get(0).name + " " +
                            getString(R.string.taxi_estimate) +data.get(0).price;
                }
                if (data.size() == 1)  {
                    if(isFromPoiItem){
                        seeSelectProducts = data;
                        adapter.getCarryFragment().setTaxiTypeString(
                                processPriceStyle(seeSelectProducts.get(0).name + "   " +
                                        getString(R.string.taxi_estimate) + "\uffe5" +
                                        seeSelectProducts.get(0).price).toString());

                    }

                    else{
                        pickSelectProducts = data;
                        adapter.getPickFragment().setTaxiTypeString(
                                processPriceStyle(pickSelectProducts.get(0).name + "   " +
                                        getString(R.string.taxi_estimate) + "\uffe5" +
                                        pickSelectProducts.get(0).price).toString());
                    }
                }
                else{

                    sortByPriceAsce(data);
                    if(isFromPoiItem){
                        seeSelectProducts = data;
                        adapter.getCarryFragment().setTaxiTypeString(
                                processPriceStyle(getString(R.string.taxi_car_type) + "   \uffe5" +
                                        seeSelectProducts.get(0).price).toString());
                    }
                    else{
                        pickSelectProducts = data;
                        adapter.getPickFragment().setTaxiTypeString(
                                processPriceStyle(getString(R.string.taxi_car_type) + "   \uffe5" +
                                        pickSelectProducts.get(0).price).toString());
                    }

                }
                removeTaxiProductsFragment();

            }
        });
        // The detail overlay opens above the list for the products the list passes back.
        fragment.setOnClickDetailListener(new TaxiProductListFragment.OnClickDetailListener() {
            @Override
            public void setOnClickDetail(ArrayList<TaxiProductModel> products) {
                addTaxiProductsDetailFragment(products);
            }
        });

        // The title changes while the list is open; removeTaxiProductsFragment restores it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.products_layout, fragment, "TaxiProductListFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.taxi_select_car));

        isTaxiProductsDown = true;

    }

    /**
     * Removing the list also calls reSetValues. Closing it by back press or by confirming
     * therefore both mark the current inputs as estimated.
     */
    public void removeTaxiProductsFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
            isTaxiProductsDown = false;
            reSetValues();
        }
    }

    /**
     * Uses the same add-hidden-then-show pattern as the date picker, in the product detail
     * container, and raises the flag that back handling checks.
     */
    public void addTaxiProductsDetailFragment(ArrayList<TaxiProductModel> model){
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setSelectPruducts(model);
        fragment.setOnClickOutSideListener(new TaxiProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiProductsDetailFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_product_detail_layout, fragment, "TaxiProductDetailFragment")
                .hide(fragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiProductsDetailDown =true;
    }

    public void removeTaxiProductsDetailFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            isTaxiProductsDetailDown = false;
        }
    }


    //city
    private void addTaxiCityListFragment() {
        // Opens the city picker over the search overlay with the keyboard hidden. The confirmed
        // city goes to the active side and the city label, the keyboard is toggled back, and the
        // picker is removed.
        TaxiCityListFragment fragment = new TaxiCityListFragment();
        fragment.setData(null);
        fragment.setOnConfirmedListener(new TaxiCityListFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(TaxiCityModel data) {
                // 从来区分是上车点还是下车点.
                if(isFromPoiItem){
                    fromTaxiCityModel = data;
                    mTvCityView.setText(data.name);
                }
                else{
                    toTaxiCityModel = data;
                    mTvCityView.setText(data.name);
                }
                showInput(mTvCityView);
                removeTaxiCityListFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.taxi_airport_city_list_layout, fragment, "TaxiCityListFragment")
                .commitAllowingStateLoss();
        hideInput(mEditSearchView);
    }

    /**
     * Removes the city picker with the slide-out animation, and only when the tagged fragment
     * exists.
     */
    public void removeTaxiCityListFragment() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
    }
    /**
     * Sorts in place by exchange: for each position, any later item the comparator ranks lower
     * (compare returns 1) is swapped into it. Prices 30, 10, 20 become 10, 30, 20 at position 0,
     * then 10, 20, 30 at position 1.
     */
    public void sortByPriceAsce(ArrayList<TaxiProductModel> data){
        TaxiProductPriceAsceComparator priceAsceComparator = new TaxiProductPriceAsceComparator();
        for(int pos =0; pos < data.size(); pos++){
            for(int i= pos; i < data.size(); i++){
                TaxiProductModel model = data.get(pos);
                TaxiProductModel other = data.get(i);
                if(priceAsceComparator.compare(model,other) == 1){
                    data.set(pos,other);
                    data.set(i, model);
                }
            }
        }

    }

    /**
     * Enables the active tab's submit button only when time, place and airport are set and, for
     * company billing, a cost center is chosen. A pick-up with time, destination and airport but
     * no cost center while isPickForPublic is true ends disabled.
     */
    public void updateSubmitBtn(){
        if(isFromPoiItem){
            if(seeOffBookingTimeStr.equals("") || fromPoiItem == null || seeOffAirportText == null || seeOffAirportText.equals("")){
                adapter.getCarryFragment().updateSubmitBtn(false);
                return;
            }
            adapter.getCarryFragment().updateSubmitBtn(true);
            if(isSeeForPublic){
                if(seeOffSelectedCostCenter == null){
                    adapter.getCarryFragment().updateSubmitBtn(false);
                    return;
                }
                else{
                    adapter.getCarryFragment().updateSubmitBtn(true);
                }
            }
            else
                adapter.getCarryFragment().updateSubmitBtn(true);

        }
        else{
            if(pickUpBookingTimeStr.equals("") || toPoiItem == null || pickUpAirportText == null || pickUpAirportText.equals("")){
                adapter.getPickFragment().updateSubmitBtn(false);
                return;
            }
            adapter.getPickFragment().updateSubmitBtn(true);
            if(isPickForPublic){
                if(pickUpSelectedCostCenter == null){
                    adapter.getPickFragment().updateSubmitBtn(false);
                    return;
                }
                else{
                    adapter.getPickFragment().updateSubmitBtn(true);
                }
            }
            else
                adapter.getPickFragment().updateSubmitBtn(true);
        }
    }
    /**
     * Builds, signs and sends the order for the active side after checkValue passes, using the
     * same "now" rule and location format as the estimate.
     */
    public void submitOrder(){

        if(!checkValue())
            return;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        String startLoc;
        String destLoc;
        String sig;

        String flight_code = "";
        String depart_code = "";
        String arrive_code = "";
        PlaceOrderSolberioRequest request = new PlaceOrderSolberioRequest();

        String orderTime;
        if(isFromPoiItem){
            if(seeOffBookingTimeStr.equals(getString(R.string.now))){
                orderTime = DateUtils.getProcessTime();
                orderType = 1;
            }else{
                orderTime = seeOffBookingTimeStr;
                orderType = 2;
            }
        }
        else{
            if(pickUpBookingTimeStr.equals(getString(R.string.now))){
                orderTime = DateUtils.getProcessTime();
                orderType = 1;
            }else{
                orderTime = pickUpBookingTimeStr;
                orderType = 2;
            }
        }

        // Company billing adds the cost-center id and name to the signed text and to the request,
        // with expenseType 1. Personal billing leaves them out and uses expenseType 2.
        if(isFromPoiItem){
            startLoc = "{addr:"+"\"" + fromPoiItem.toString()+"\",lat:" + fromPoiItem.getLatLonPoint().getLatitude() +
                    ",lng:" + fromPoiItem.getLatLonPoint().getLongitude() +"}";
            destLoc = "{addr:"+"\"" + seeOffAirportText+"\",lat:"+ seeOffLatitude + ",lng:" + seeOffLongitude +"}";

            request.products = seeSelectProducts;
            request.payType = seePayType;
            if(isSeeForPublic){
                sig = URLHelper.getInstance().TAXI_SERCRET +
                       "&actual_user_name=" + seeOffBookingPersonModel.userName + "&actual_user_phone=" + seeOffBookingPersonModel.mobile+
                        "&appkey=" + "solberio" +"&city_id=" + fromTaxiCityModel.cityId +
                        "&cost_center_id="+ seeOffSelectedCostCenter.id+ "&cost_center_name="+ seeOffSelectedCostCenter.itemText +"&dest_loc=" + destLoc +
                        "&order_time=" + orderTime + "&order_type=" + orderType +
                        "&start_loc=" + startLoc +
                        "&tp_customer_phone=" + userInfo.mobile;
                request.costCenterId = seeOffSelectedCostCenter.id+"";
                request.costCenterName = seeOffSelectedCostCenter.itemText;
                request.expenseType = 1;
            }
            else{
                sig = URLHelper.getInstance().TAXI_SERCRET +
                        "&actual_user_name=" + seeOffBookingPersonModel.userName +
                        "&actual_user_phone=" + seeOffBookingPersonModel.mobile+
                        "&appkey=" + "solberio" +
                        "&city_id=" + fromTaxiCityModel.cityId +
                        "&dest_loc=" + destLoc +
                        "&order_time=" + orderTime + "&order_type=" + orderType +
                        "&start_loc=" + startLoc +
                        "&tp_customer_phone=" + userInfo.mobile;
                request.expenseType = 2;
            }
        }
        else{
            startLoc = "{addr:"+"\"" + pickUpAirportText+"\",lat:"+pickUpLatitude + ",lng:" + pickUpLongitude +"}";
            destLoc = "{addr:"+"\"" + toPoiItem.toString()+"\",lat:" + toPoiItem.getLatLonPoint().getLatitude() +
                    ",lng:" + toPoiItem.getLatLonPoint().getLongitude() +"}";
            request.products = pickSelectProducts;
            request.payType = pickPayType;
            // Pick-up has four signature variants: company or personal billing, each with or
            // without flight fields. Keys stay alphabetical, so arrive_code, depart_code and
            // flight_code sit between the other keys when a flight number exists.
            if(isPickForPublic){
                if(flightNum != null &&  !flightNum.equals("")){
                    flight_code = flightNum;
                    depart_code = depCode;
                    arrive_code = arrCode;
                    sig = URLHelper.getInstance().TAXI_SERCRET +
                            "&actual_user_name=" + pickUpBookingPersonModel.userName +
                            "&actual_user_phone=" + pickUpBookingPersonModel.mobile+
                            "&appkey=" + "solberio" +
                            "&arrive_code="+ arrive_code +
                            "&city_id=" + toTaxiCityModel.cityId +
                            "&cost_center_id=" + pickUpSelectedCostCenter.id + "&cost_center_name=" + pickUpSelectedCostCenter.itemText +
                            "&depart_code="+ depart_code +
                            "&dest_loc=" + destLoc +
                            "&flight_code="+ flight_code +
                            "&order_time=" + orderTime + "&order_type=" + orderType +
                            "&start_loc=" + startLoc +
                            "&tp_customer_phone=" + userInfo.mobile;
                }
                else{
                    sig = URLHelper.getInstance().TAXI_SERCRET +
                            "&actual_user_name=" + pickUpBookingPersonModel.userName +
                            "&actual_user_phone=" + pickUpBookingPersonModel.mobile+
                            "&appkey=" + "solberio" +
                            "&city_id=" + toTaxiCityModel.cityId +
                            "&cost_center_id=" + pickUpSelectedCostCenter.id + "&cost_center_name=" + pickUpSelectedCostCenter.itemText +
                            "&dest_loc=" + destLoc +
                            "&order_time=" + orderTime + "&order_type=" + orderType +
                            "&start_loc=" + startLoc +
                            "&tp_customer_phone=" + userInfo.mobile;
                }
                request.costCenterId = pickUpSelectedCostCenter.id+"";
                request.costCenterName = pickUpSelectedCostCenter.itemText;
                request.expenseType = 1;
            }
            else{
                if(flightNum != null && !flightNum.equals("")){
                    flight_code = flightNum;
                    depart_code = depCode;
                    arrive_code = arrCode;
                    sig = URLHelper.getInstance().TAXI_SERCRET +
                            "&actual_user_name=" + pickUpBookingPersonModel.userName +
                            "&actual_user_phone=" + pickUpBookingPersonModel.mobile+
                            "&appkey=" + "solberio" +
                            "&arrive_code="+ arrive_code +
                            "&city_id=" + toTaxiCityModel.cityId +
                            "&depart_code="+ depart_code +
                            "&dest_loc=" + destLoc +
                            "&flight_code="+ flight_code +
                            "&order_time=" + orderTime + "&order_type=" + orderType +
                            "&start_loc=" + startLoc +
                            "&tp_customer_phone=" + userInfo.mobile;

                }
                else{
                    sig = URLHelper.getInstance().TAXI_SERCRET +
                            "&actual_user_name=" + pickUpBookingPersonModel.userName +
                            "&actual_user_phone=" + pickUpBookingPersonModel.mobile+
                            "&appkey=" + "solberio" +
                            "&city_id=" + toTaxiCityModel.cityId +
                            "&dest_loc=" + destLoc +
                            "&order_time=" + orderTime + "&order_type=" + orderType +
                            "&start_loc=" + startLoc +
                            "&tp_customer_phone=" + userInfo.mobile;
                }
                request.expenseType = 2;
            }
        }

        // City and passenger come from the active side. Flight fields go into the request only for
        // pick-up, and are empty strings when no flight was chosen.
        if(isFromPoiItem){
            request.actualUserName = seeOffBookingPersonModel.userName;
            request.actualUserPhone = seeOffBookingPersonModel.mobile;
            request.cityId = fromTaxiCityModel.cityId;
        }
        else{
            request.actualUserName = pickUpBookingPersonModel.userName;
            request.actualUserPhone = pickUpBookingPersonModel.mobile;
            request.cityId = toTaxiCityModel.cityId;
        }
        request.destLoc = destLoc;
        request.orderTime = orderTime;
        request.orderType = orderType;
        request.startLoc = startLoc;
        request.tpCustomerPhone = userInfo.mobile;
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        if(!isFromPoiItem){
            request.flightCode = flight_code;
            request.departCode = depart_code;
            request.arriveCode = arrive_code;
        }


        TaxiBusinessHelper.submitTaxiOrder(request,new ResponseCallback<PlaceOrderSolberioResponse>() {
            @Override
            public void onSuccess(PlaceOrderSolberioResponse response) {
                progressDialog.dismiss();
                // On success, the order page receives the ids, order type, carDetail and both ends
                // with coordinates. The user-chosen point, not the airport, is then stored in this
                // side's history.
                if (response.code == 0) {
                    Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                    intent.putExtra("tpOrderId", response.tpOrderId);
                    intent.putExtra("orderId", response.orderId);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("carDetail", carDetail);
                    intent.putExtra("switch", true);
                    if(! isFromPoiItem){
                        intent.putExtra("startLoc", pickUpAirportText);
                        intent.putExtra("start_lat", pickUpLatitude);
                        intent.putExtra("start_lang", pickUpLongitude);

                        intent.putExtra("destLoc", toPoiItem.toString());
                        intent.putExtra("dest_lat", toPoiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("dest_lang", toPoiItem.getLatLonPoint().getLongitude());
                    }
                    else{
                        intent.putExtra("startLoc", fromPoiItem.toString());
                        intent.putExtra("start_lat", fromPoiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("start_lang", fromPoiItem.getLatLonPoint().getLongitude());

                        intent.putExtra("destLoc", seeOffAirportText);
                        intent.putExtra("dest_lat", seeOffLatitude);
                        intent.putExtra("dest_lang", seeOffLongitude);
                    }
                    startActivity(intent);
                    if(isFromPoiItem){
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.insertTaxiSiteHistory(fromPoiItem.toString(),
                                fromPoiItem.getLatLonPoint().getLatitude(),
                                fromPoiItem.getLatLonPoint().getLongitude(),
                                fromTaxiCityModel.name, isFromPoiItem);
                    }
                    else{
                        DBHelper dbHelper = new DBHelper(getApplicationContext());
                        dbHelper.insertTaxiSiteHistory(toPoiItem.toString(),
                                toPoiItem.getLatLonPoint().getLatitude(),
                                toPoiItem.getLatLonPoint().getLongitude(),
                                 toTaxiCityModel.name, isFromPoiItem);
                    }
                } else {
                    // Any non-zero code shows the server message in an error dialog and keeps the
                    // user on this screen with all inputs intact.
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(response.msg);
                    dialog.show(getFragmentManager(), "");
                }

            }

            @Override
            public void onFailure(int code,String errorMsg) {
                progressDialog.dismiss();
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(errorMsg);
                dialog.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * Kept as a field so the custom confirm button can dismiss it. autoDismiss is off, so that
     * button closes the dialog itself.
     */
    MaterialDialog tipDialog;
    public void showPayTipsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);

        View view = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView textView = (TextView)view.findViewById(R.id.tips);
        textView.setText(getString(R.string.taxi_tips));
        View btnView = view.findViewById(R.id.confirm_btn);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tipDialog != null){
                    tipDialog.dismiss();
                }
            }
        });
        builder.customView(view, false);
        builder.autoDismiss(false);
        tipDialog = builder.build();
        tipDialog.show();

        // The preference is written as soon as the dialog shows, so the tip appears once whether
        // or not the button is pressed.
        PreferencesKeeper.setHasTaxiPayTipsShown(getApplicationContext());
    }
    /**
     * Final check before submitting: a cached user, at least one product, a cost center for
     * company billing, and a passenger phone that StringUtils.isPhone accepts. Each failure shows
     * its own toast and returns false, except a missing user, which returns false silently.
     */
    public boolean checkValue(){
        if(userInfo == null)
            return false;
        if(isFromPoiItem){
            if(seeSelectProducts.size() == 0){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.choose_car_type));
                return false;
            }
            if(isSeeForPublic){
                if(seeOffSelectedCostCenter == null){
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_costCenter));
                    return false;
                }
            }

            if(seeOffBookingPersonModel.mobile == null || seeOffBookingPersonModel.mobile.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_num));
                return false;
            }
            else{
                if(!StringUtils.isPhone(seeOffBookingPersonModel.mobile)){
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_error));
                    return false;
                }
            }
        }

        else{
            if(pickSelectProducts.size() == 0){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.choose_car_type));
                return false;
            }
            if(isPickForPublic){
                if(pickUpSelectedCostCenter == null){
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_costCenter));
                    return false;
                }
            }
            if(pickUpBookingPersonModel.mobile == null || pickUpBookingPersonModel.mobile.equals("")){
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_num));
                return false;
            }
            else{
                if(!StringUtils.isPhone(pickUpBookingPersonModel.mobile)){
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_error));
                    return false;
                }
            }

        }
        return true;
    }
    /**
     * Turns the reverse-geocoded address into a see-off start item. Code 1000 is handled as
     * success and 27 as a network failure; an empty address shows a toast and changes nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if(address == null || address.length() == 0){
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start));
                    return;
                }
                PoiItem poiItem = new PoiItem(address, regeocodeResult.getRegeocodeQuery().getPoint(),address,address);

                // When no see-off city exists yet, the city name, or the province when the city is
                // empty, picks the first stored city whose name it contains. The new item is
                // tagged "location" and becomes both the current-location entry and the start
                // point.
                if(fromTaxiCityModel == null){

                    String cityName;
                    if( regeocodeResult.getRegeocodeAddress().getCity().equals(""))
                        cityName = regeocodeResult.getRegeocodeAddress().getProvince();
                    else
                        cityName = regeocodeResult.getRegeocodeAddress().getCity();
                    for(TaxiCityModel model : citysList){
                        if(cityName.contains(model.name)){
                            fromTaxiCityModel = model;
                            break;
                        }
                    }
                    if(fromTaxiCityModel != null)
                        mTvCityView.setText(fromTaxiCityModel.name);

                    poiItem.setAdCode("location");
                    locationPoiItem = poiItem;
                    adapter.getCarryFragment().setData(locationPoiItem.toString());
                    fromPoiItem = locationPoiItem;

                }
                // The start point follows the new address only while the user has not picked
                // another place, so a later fix does not overwrite a chosen start.
                if(fromPoiItem == null || fromPoiItem == locationPoiItem){
                    fromPoiItem = poiItem;
                    adapter.getCarryFragment().setDepartString(address);
                }
                updateSubmitBtn();

            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.none));
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Groups the filtered cities under the letters of the first_letter resource, in that
     * resource's order, and marks each letter's first city as a title row. Letters A, B, C with
     * two A cities and one C city give indexPositions [0, 2] and indexLetters [A, C]. Cities whose
     * letter is missing from the resource are left out.
     */
    private void initIndex(){
        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();
        if(filterCityData ==null || filterCityData.size() == 0)
            return;

        String[] firstLetters = getResources().getStringArray(R.array.first_letter);
        String letter;
        for (int i = 0; i < firstLetters.length; i++) {
            letter = firstLetters[i];
            boolean hasSetTitle = false;
            for (TaxiCityModel model : filterCityData) {
                if (model.getFirstLetter().equalsIgnoreCase(letter)) {
                    if (!hasSetTitle) {
                        model.isTitle = true;
                        model.title = letter;
                        indexPositions.add(allData.size());
                        indexLetters.add(letter);
                        hasSetTitle = true;
                    }
                    allData.add(model);
                }
            }
        }

        // Touching an index letter scrolls the city list to the row stored at the same position.
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                cityRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });
        taxiCityadapter = new TaxiCityAdapter(this,allData);
        taxiCityadapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(final TaxiCityModel model) {
                // The selection is applied 300 ms later through a Handler on the current thread.
                // It then shows that city's airports in place of the city list and remembers the
                // city for initAirportData.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectAirportCityModel = model;
                        airportMatching(model);
                        mTvAirportCity.setText(model.name);
                        mTvAirportSearch.setText("");
                        cityListLayout.setVisibility(View.GONE);
                        mRecViewAirportList.setVisibility(View.VISIBLE);
                        isAirportListLayoutShown = true;
                        isCityListLayoutShown = false;
                        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
                        airport(model);
                    }
                }, 300);
            }
        });
        cityRecyclerView.setAdapter(taxiCityadapter);

        mIndexView.setIndexLetters(indexLetters);
    }

    /**
     * Supplies the pick-up fragment at position 0 and the see-off fragment at position 1, titled
     * from a string array, and keeps references to both for the activity's callbacks.
     */
    private class TaxiPickPagerAdapter extends FragmentPagerAdapter {

        String titles[] = getResources().getStringArray(R.array.taxi_pick_or_carry_title_array);
        TaxiPicUpkAirportFragment pickFragment;
        TaxiSeeOffAirportFragment carryFragment;

        public TaxiPickPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;

            switch (position) {
                case 0:
                    pickFragment = new TaxiPicUpkAirportFragment();
                    f = pickFragment;
                    break;
                case 1:
                    // The see-off page receives the current-location text when that text is
                    // already known at creation.
                    carryFragment = new TaxiSeeOffAirportFragment();
                    if(locationPoiItem != null)
                        carryFragment.setData(locationPoiItem.toString());
                    f = carryFragment;
                    break;
            }

            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored after recreation come back here without a getItem call, so both
            // references are refreshed on every call.
            Object f = super.instantiateItem(container, position);  // 重建后取回已有的页
            if(position == 0)
                pickFragment = (TaxiPicUpkAirportFragment) f;
            else
                carryFragment = (TaxiSeeOffAirportFragment) f;
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Creates the page on demand before returning it. finishUpdate commits the pending
         * fragment transaction, so callbacks that arrive before the pager's first layout can still
         * write to the page.
         */
        public TaxiPicUpkAirportFragment getPickFragment() {
            if(pickFragment == null){  // 页面尚未生成(应答先于首次布局)时先生成
                instantiateItem(mViewPager, 0);
                finishUpdate(mViewPager);
            }
            return pickFragment;
        }

        /**
         * Same on-demand creation for the see-off page at position 1.
         */
        public TaxiSeeOffAirportFragment getCarryFragment() {
            if(carryFragment == null){
                instantiateItem(mViewPager, 1);
                finishUpdate(mViewPager);
            }
            return carryFragment;
        }

    }


}
