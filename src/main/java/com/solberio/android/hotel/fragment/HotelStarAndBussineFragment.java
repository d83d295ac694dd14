/*
 * Shows a hotel filter panel with three tabs for star rating, business areas and districts,
 * switched by tapping their header labels, plus a price range bar and a pay-type switch.
 * setConditon must be called before the view is created, because onCreateView reads the model to
 * restore the star radio, range thumbs, pay switch and highlighted location. Location picks are
 * written straight into the shared model. Star, price indices and pay type are kept in fields and
 * handed over only when the done button fires OnDateSelectedListener. The business and district
 * lists come from a per-city cache or, on a miss, from a request whose result then fills that
 * cache.
 */
package com.solberio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gc.materialdesign.views.Switch;
import com.solberio.android.R;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;
import com.solberio.android.common.adapter.BusinessListAdapter;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.widget.MyRadioGroup;
import com.solberio.android.widget.RangeBar;

import java.util.ArrayList;

public class HotelStarAndBussineFragment extends Fragment implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {


    public static final String TAG = "HotelStarAndBussineFragment";
    /**
     * Pending price thumb indices. 0 and 5 are the starting values, and the model's
     * leftPricIndex/rightPricIndex are compared against the same two numbers.
     */
    int leftIndex = 0;
    int rightIndex = 5;
    View doneBtn;
    RangeBar rangeBar;
    TextView starView;
    TextView bussineView;
    TextView cantonView;
    MyRadioGroup radioGroupStar;
    TextView advancePay;
    TextView spotPay;

    Switch payTypeSwitch;
    HotelConditionModel conditon;
    RadioButton radioStarOne;
    RadioButton radioStarTwo;
    RadioButton radioStarThree;
    RadioButton radioStarFour;
    RadioButton radioStarFive;
    /**
     * Pending star value passed on done. It is "2" to "5", an empty string for the one-star radio,
     * or null when the model had none and no radio has been checked since.
     */
    String starRated;
    OnClickOutsideListener onClickOutSideListener;
    TextView errorView;
    TextView title;
    /**
     * 绑定监听器
     */
    private OnDateSelectedListener onDateSelectedListener;

    /**
     * isSwitchOn tracks the switch's checked state and isPrePay the pay choice returned on done.
     * Both start from the model's isPrePay, and each click sets isPrePay to the old negation of
     * isSwitchOn and then flips isSwitchOn, so the two stay equal.
     */
    boolean isSwitchOn = false;
    boolean isPrePay = false;

    /**
     * Receives the pending star value, both price thumb indices, the shared model and the pay
     * choice. The location choice travels inside the model rather than as a separate argument.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String star, int minIndex, int maxIndex, HotelConditionModel hotelConditon, boolean isPrePay);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }


    View starLayout;
    BusinessListAdapter businessAdapter;
    BusinessListAdapter cantonAdapter;
    ListView businessListView;
    ListView cantonListView;


    @Override
    public void onClick(View v) {
        // The done case calls its listener without a null check, so setOnDateSelectedListener must
        // be called first. The other three cases each show one panel, hide the other two, colour
        // their own label blue and colour the rest black.
        switch (v.getId()) {
            case R.id.done_btn:
                onDateSelectedListener.onDateSelected(starRated, leftIndex, rightIndex, conditon, isPrePay);
                break;
            case R.id.star_view:
                starLayout.setVisibility(View.VISIBLE);
                businessListView.setVisibility(View.INVISIBLE);
                cantonListView.setVisibility(View.INVISIBLE);
                starView.setTextColor(getResources().getColor(R.color.blue));
                bussineView.setTextColor(getResources().getColor(R.color.black));
                cantonView.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.bussine_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessListView.setVisibility(View.VISIBLE);
                cantonListView.setVisibility(View.INVISIBLE);
                starView.setTextColor(getResources().getColor(R.color.black));
                bussineView.setTextColor(getResources().getColor(R.color.blue));
                cantonView.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.canton_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessListView.setVisibility(View.INVISIBLE);
                cantonListView.setVisibility(View.VISIBLE);
                starView.setTextColor(getResources().getColor(R.color.black));
                bussineView.setTextColor(getResources().getColor(R.color.black));
                cantonView.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_star_bussine_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // A touch whose y lies above the content view's top counts as an outside tap. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getY() < contentView.getTop()) {
                    if (onClickOutSideListener != null) {
                        onClickOutSideListener.onClickOutside();
                    }
                }
                return false;
            }
        });
        rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
        radioStarOne = (RadioButton) view.findViewById(R.id.radio_star_one);
        radioStarTwo = (RadioButton) view.findViewById(R.id.radio_star_two);
        radioStarThree = (RadioButton) view.findViewById(R.id.radio_star_three);
        radioStarFour = (RadioButton) view.findViewById(R.id.radio_star_four);
        radioStarFive = (RadioButton) view.findViewById(R.id.radio_star_five);

        // Restores the star radio before radioGroupStar gets its listener, so starRated is copied
        // here rather than through onCheckedChanged. Any non-null value other than "2" to "5",
        // including an empty string, checks the one-star radio, and null checks none.
        if (conditon.starRated != null) {
            starRated = conditon.starRated;
            if (conditon.starRated.equals("2")) {
                radioStarTwo.setChecked(true);
            } else if (conditon.starRated.equals("3")) {
                radioStarThree.setChecked(true);
            } else if (conditon.starRated.equals("4")) {
                radioStarFour.setChecked(true);
            } else if (conditon.starRated.equals("5")) {
                radioStarFive.setChecked(true);
            } else {
                radioStarOne.setChecked(true);
            }
        }

        // Copying only values that differ from 0 and 5 gives the same result as always copying,
        // because the fields already start at 0 and 5. A model holding 2 and 4 puts the thumbs at
        // 2 and 4.
        if (conditon.leftPricIndex != 0) {
            leftIndex = conditon.leftPricIndex;
        }

        if (conditon.rightPricIndex != 5) {
            rightIndex = conditon.rightPricIndex;
        }
        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0f);
        rangeBar.setBarWeight(10f);
        rangeBar.setThumbRadius(10f);
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));
        radioGroupStar = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        radioGroupStar.setOnCheckedChangeListener(this);
        title = (TextView) view.findViewById(R.id.title);
        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        errorView = (TextView) view.findViewById(R.id.error_view);
        // Dragging updates only the pending fields. The model's own price indices are not touched
        // here.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                leftIndex = leftThumbIndex;
                rightIndex = rightThumbIndex;
            }
        });
        starView = (TextView) view.findViewById(R.id.star_view);
        starView.setTextColor(getResources().getColor(R.color.blue));
        starView.setOnClickListener(this);
        bussineView = (TextView) view.findViewById(R.id.bussine_view);
        bussineView.setOnClickListener(this);
        cantonView = (TextView) view.findViewById(R.id.canton_view);
        cantonView.setOnClickListener(this);
        starLayout = view.findViewById(R.id.star_layout);
        businessListView = (ListView) view.findViewById(R.id.bussine_list);
        cantonListView = (ListView) view.findViewById(R.id.canton_list);
        // Both adapters start with the model's current location id as their selected id.
        businessAdapter = new BusinessListAdapter(getActivity(), conditon.hotelPositionId);
        cantonAdapter = new BusinessListAdapter(getActivity(), conditon.hotelPositionId);
        businessListView.setAdapter(businessAdapter);
        // A pick writes the model's location name, id and type at once, without waiting for done.
        // The same id is set in both adapters, so both lists mark by one shared id. The default
        // entry is one object with an empty id in both lists.
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
                conditon.hotelPosition = model.name;
                conditon.hotelPositionId = model.id;
                conditon.locationType = model.type;
                businessAdapter.setSelectId(model.id);
                businessAdapter.notifyDataSetChanged();
                cantonAdapter.setSelectId(model.id);
                cantonAdapter.notifyDataSetChanged();
            }
        });
        cantonListView.setAdapter(cantonAdapter);
        // Same handling as the business list, with the two adapters updated in the opposite order.
        cantonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
                conditon.hotelPosition = model.name;
                conditon.hotelPositionId = model.id;
                conditon.locationType = model.type;
                cantonAdapter.setSelectId(model.id);
                cantonAdapter.notifyDataSetChanged();
                businessAdapter.setSelectId(model.id);
                businessAdapter.notifyDataSetChanged();
            }
        });

        spotPay = (TextView) view.findViewById(R.id.spot_pay);
        advancePay = (TextView) view.findViewById(R.id.advance_pay);
        payTypeSwitch = (Switch) view.findViewById(R.id.pay_type_switch);
        // Sets the switch, the label colours and both flags from the model. The blue label marks
        // the active pay type and the other turns gray.
        if (conditon.isPrePay) {
            payTypeSwitch.setChecked(true);
            spotPay.setTextColor(getResources().getColor(R.color.gray_6));
            advancePay.setTextColor(getResources().getColor(R.color.blue));
            isSwitchOn = true;
            isPrePay = conditon.isPrePay;
        } else {
            payTypeSwitch.setChecked(false);
            spotPay.setTextColor(getResources().getColor(R.color.blue));
            advancePay.setTextColor(getResources().getColor(R.color.gray_6));
            isSwitchOn = false;
            isPrePay = conditon.isPrePay;
        }
        // Toggles on the tracked flag instead of reading the switch, then sets the checked state
        // and colours by hand.
        payTypeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSwitchOn) {
                    payTypeSwitch.setChecked(false);
                    spotPay.setTextColor(getResources().getColor(R.color.blue));
                    advancePay.setTextColor(getResources().getColor(R.color.gray_6));
                    isPrePay = false;
                } else {
                    payTypeSwitch.setChecked(true);
                    spotPay.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePay.setTextColor(getResources().getColor(R.color.blue));
                    isPrePay = true;
                }
                // Flipped only after the branch, so the branch above sees the state from before
                // the click.
                isSwitchOn = isSwitchOn ? false : true;
            }
        });
        // Must run after both adapters exist, because a cache hit fills them right away inside
        // this call.
        getBusinessAndDistincet();
        return view;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    /**
     * Uses the response cached under its class name and the city if one exists. Otherwise it
     * requests the check-in city's list and caches the result on success. Type 2 goes to the business list and
     * every other type to the district list. Both lists begin with the same default entry, which
     * has an empty id and type 0.
     */
    private void getBusinessAndDistincet() {
        // The key joins the response class name and the city id, so each city has its own entry.
        // onSuccess writes the same key.
        ResponseData response = CacheManager.getInstance().getResponseFromCache(GetBusinessAndDistinctByNameResponse.class.getName() + conditon.checkInCity.id);
        if (null != response) {
            GetBusinessAndDistinctByNameResponse businessResponse = (GetBusinessAndDistinctByNameResponse) response;
            ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<GetBusinessAndDistinctList>();
            ArrayList<GetBusinessAndDistinctList> cantonList = new ArrayList<GetBusinessAndDistinctList>();
            // A single default object is added to both lists.
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = "不限";
            defult.type = 0;
            businessList.add(defult);
            cantonList.add(defult);
            if (null != response) {
                // Type 2 goes to businesses and every other type, including 0, goes to districts.
                // For example, types 2, 1, 3 give businesses [default, first] and districts
                // [default, second, third].
                for (GetBusinessAndDistinctList model : businessResponse.businessAndDistinctList) {
                    if (model.type == 2) {
                        businessList.add(model);
                    } else {
                        cantonList.add(model);
                    }
                }
            }
            businessAdapter.addAll(businessList);
            cantonAdapter.addAll(cantonList);
        } else {
            GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
            request.cityId = conditon.checkInCity.id;
            HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetBusinessAndDistinctByNameResponse>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    // The error is shown only if a LoadingFragment is attached (and nothing once
                    // this panel has left its screen). Its retry reruns this method, so the cache
                    // is checked again first.
                    if (!isAdded()) {
                        return;
                    }
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(code, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                getBusinessAndDistincet();
                            }
                        }, false);
                    }
                }

                @Override
                public void onSuccess(GetBusinessAndDistinctByNameResponse response) {
                    // Cached before the lists are built, so a later open for the same city takes
                    // the cache branch and sends no request.
                    CacheManager.getInstance().putBeanToCache(response.getClass().getName() + conditon.checkInCity.id, response);
                    ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<GetBusinessAndDistinctList>();
                    ArrayList<GetBusinessAndDistinctList> cantonList = new ArrayList<GetBusinessAndDistinctList>();
                    GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                    defult.id = "";
                    defult.name = "不限";
                    defult.type = 0;
                    businessList.add(defult);
                    cantonList.add(defult);
                    if (null != response) {
                        for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                            if (model.type == 2) {
                                businessList.add(model);
                            } else {
                                cantonList.add(model);
                            }
                        }
                    }
                    businessAdapter.addAll(businessList);
                    cantonAdapter.addAll(cantonList);
                }
            });
        }
    }

    /**
     * Darkens the container behind the panel while it is shown and clears it while it is hidden.
     * 0x33000000 is black with alpha 0x33, about 20% opaque. Nothing changes when the view or its
     * parent is null.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    View view = (View) parent;
                    view.setBackgroundColor(0x00000000);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    View view = (View) parent;
                    view.setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Reads the group's checked id rather than the checkedId argument. An id outside the five star
     * radios leaves starRated unchanged, and the one-star radio maps to an empty string.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_two:
                starRated = "2";
                break;
            case R.id.radio_star_three:
                starRated = "3";
                break;
            case R.id.radio_star_four:
                starRated = "4";
                break;
            case R.id.radio_star_five:
                starRated = "5";
                break;
            case R.id.radio_star_one:
                starRated = "";
                break;
        }
    }

    /**
     * Must be called before onCreateView, which dereferences the model without a check. The
     * reference is kept, and location picks change the caller's object directly.
     */
    public void setConditon(HotelConditionModel conditon) {
        this.conditon = conditon;
    }
}
