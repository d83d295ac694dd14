/*
 * Shows a sectioned list of cities for picking a hotel city, with an index bar that jumps to each
 * section. The cities come from a memory-cached response. When that is missing or empty, they come
 * from a request that starts once the bus delivers this class's name as a string event. initData
 * turns the flat list into rows for the current city, history, hot cities and letter groups, plus
 * section labels and positions for the index bar. Rows are marked selected by matching name and id
 * against selectCityModel, so setCityData must run before any list is built. Picks go out through
 * OnConfirmedListener.
 */
package com.solberio.android.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.GetNewGetCityListRequest;
import com.solberio.android.business.account.GetNewHotelCityListResponse;
import com.solberio.android.common.helper.CommonBusinessHelper;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.RealmHelper;
import com.solberio.android.hotel.activity.HotelAddressActivity;
import com.solberio.android.hotel.adapter.HotelAddressCityAdapter;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.utils.StringUtils;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelAddressCityFragment extends BaseFragment {
    public static final String TAG = "HotelAddressCityFragment";


    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;

    HotelConditionModel conditionModel;
    HotelAddressCityAdapter hotelCityAdapter;
    /**
     * Cities as received from the response. Letter grouping, hot cities and keyword filtering all
     * read this list.
     */
    ArrayList<HotelCityModel> data;
    /**
     * Rows the adapter shows. A section head is an ordinary city with isTitle set, so the same
     * city can appear in several sections.
     */
    ArrayList<HotelCityModel> allData;

    ArrayList<HotelCityModel> history;
    ArrayList<String> indexLetters;
    ArrayList<Integer> sectionPositions;

    /**
     * Read again from the activity intent's currentCity extra on each initData run.
     */
    HotelCityModel currentCity;
    /**
     * The city to mark. It is compared by name and id, never by identity.
     */
    HotelCityModel selectCityModel;

    OnConfirmedListener mOnConfirmedListener;

    /**
     * Held so onDestroyView can drop a request that is still running.
     */
    Subscription citySubscription;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_location_city_fragment, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);

        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        // Touching a label on the index bar scrolls the list to the first row of that section.
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in indexLetters, which is filled in step with
                // sectionPositions, so both must come from the same initData run.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });

        // Shares the hotelCities key with getHotelNewCity, so a list loaded once is reused by
        // later views without a new request. An empty list counts as missing.
        GetNewHotelCityListResponse memoryHotelResponse = (GetNewHotelCityListResponse) CacheManager.getInstance().getResponseFromMemoryCache("hotelCities");
        if (memoryHotelResponse == null || memoryHotelResponse.list.size() == 0) {
            // Only the loading view goes up here. The request itself starts from onStringEvent.
            addLoadingFragment(R.id.hotel_city_loading, HotelAddressCityFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.hotel_normal_color));
        } else {
            data = memoryHotelResponse.list;
            initData();
            // The adapter is given the host cast to HotelAddressActivity, so any other host throws
            // ClassCastException.
            HotelAddressActivity activity = (HotelAddressActivity) getActivity();
            hotelCityAdapter = new HotelAddressCityAdapter(activity, allData);
            mRecyclerView.scrollToPosition(listToIndex());
            hotelCityAdapter.setOnSelectedListener(new HotelAddressCityAdapter.OnSelectedListener() {
                @Override
                public void onSelected(HotelCityModel model) {
                    if (mOnConfirmedListener != null) {
                        mOnConfirmedListener.onConfirmed(model);
                    }
                }
            });
            mRecyclerView.setAdapter(hotelCityAdapter);
            hotelCityAdapter.notifyDataSetChanged();
            mIndexView.setIndexLetters(indexLetters);
        }
        // Registered on both branches, and paired with the unregister in onDestroyView.
        Bus.getDefault().register(this);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Any other string on the default bus is ignored. The name tested is the same one handed
        // to addLoadingFragment.
        if (event.equals(HotelAddressCityFragment.class.getName())) {
            getHotelNewCity();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // LeakCanary reports the fragment if it is still reachable after it has been destroyed.
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getDefault().unregister(this);
        // A list still on its way has no views to fill; a new view asks again.
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        // Runs the binder's unbind, which sets both view fields to null.
        ButterKnife.unbind(this);
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    public void getHotelNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "H";
        citySubscription = CommonBusinessHelper.getNewHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {
            @Override
            public void call(GetNewHotelCityListResponse response) {
                // Cached before the list is built, so a later onCreateView takes the cached
                // branch.
                CacheManager.getInstance().putBeanToMemoryCache("hotelCities", response);
                data = response.list;
                initData();
                HotelAddressActivity activity = (HotelAddressActivity) getActivity();
                hotelCityAdapter = new HotelAddressCityAdapter(activity, allData);
                mRecyclerView.scrollToPosition(listToIndex());
                hotelCityAdapter.setOnSelectedListener(new HotelAddressCityAdapter.OnSelectedListener() {
                    @Override
                    public void onSelected(HotelCityModel model) {
                        if (mOnConfirmedListener != null) {
                            mOnConfirmedListener.onConfirmed(model);
                        }
                    }
                });
                mRecyclerView.setAdapter(hotelCityAdapter);
                hotelCityAdapter.notifyDataSetChanged();
                mIndexView.setIndexLetters(indexLetters);
                // The loading view comes off only on success. On error it stays and may show the
                // error instead.
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Only request errors reach the loading view. Any other throwable leaves it as it
                // was.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }


    /**
     * Only stores the city. Rows already built keep their marks until refreshData runs.
     */
    public void setCityData(HotelCityModel cityModel) {
        selectCityModel = cityModel;
    }

    public void setModelSelect(HotelCityModel model) {
        // Matching by name and id marks every row for that city at once: its current-city row, its
        // history row, its hot copy and its row in the letter group.
        if (selectCityModel.name.equals(model.name) && selectCityModel.id == model.id) {
            model.isSelected = true;
        } else {
            model.isSelected = false;
        }
    }

    /**
     * Rebuilds allData, indexLetters and sectionPositions from data. indexLetters and
     * sectionPositions stay parallel: entry i of indexLetters labels the row at entry i of
     * sectionPositions. For example, a current city at 0 and three history cities at 1..3 give
     * positions [0, 1, 4, ...], with the hot cities starting at 4.
     */
    private void initData() {
        if (null != data) {
            allData = new ArrayList<HotelCityModel>();
            indexLetters = new ArrayList<String>();
            sectionPositions = new ArrayList<Integer>();
            HotelCityModel cityModel;
            //历史数据
            RealmHelper realmHelper = new RealmHelper(getActivity());
            history = realmHelper.getHotelCityHistory();
            // The current city gets a section only when the extra is present with a non-empty
            // name. Its position is then 0, because allData is still empty at this point.
            currentCity = getActivity().getIntent().getParcelableExtra("currentCity");
            if (null != currentCity && !StringUtils.isEmpty(currentCity.name)) {
                currentCity.isTitle = true;
                currentCity.title = getString(R.string.current_city);
                indexLetters.add(getString(R.string.current_city));
                setModelSelect(currentCity);
                allData.add(currentCity);
                sectionPositions.add(0);
            }
            if (history.size() > 0) {
                cityModel = history.get(0);
                cityModel.isTitle = true;
                cityModel.title = getString(R.string.history);
                indexLetters.add(getString(R.string.history));
                for (HotelCityModel his : history) {
                    setModelSelect(his);
                }
                allData.addAll(history);
                // Equals the row count before the history was added: 1 with a current city and 0
                // without.
                sectionPositions.add(allData.size() - history.size());
            }
            ArrayList<HotelCityModel> hotCities = getHotCities();
            if (hotCities.size() > 0) {
                cityModel = hotCities.get(0);
                cityModel.title = getString(R.string.hot);
                cityModel.isTitle = true;
                setModelSelect(cityModel);
                // Taken before addAll, so it points at the first hot row.
                sectionPositions.add(allData.size());
                indexLetters.add(getString(R.string.hot));
                allData.addAll(hotCities);
            }

            //按照index分组
            String indexes[] = getResources().getStringArray(R.array.first_letter);

            // Letters are taken in the array's order, and each scan keeps the order of the cities
            // within data. A city whose firstLetter matches no array entry gets no row. For
            // example, with 9 rows before the letters and three A cities, A's section starts at 9
            // and B's at 12.
            for (String index : indexes) {
                boolean isFirst = false;
                for (HotelCityModel item : data) {
                    // Case is ignored, so a firstLetter of b joins the B group.
                    if (item.firstLetter.equalsIgnoreCase(index)) {
                        setModelSelect(item);
                        // Only the first city for each letter becomes the section head, labelled
                        // with the letter as written in the array.
                        if (!isFirst) {
                            item.isTitle = true;
                            item.title = index;
                            sectionPositions.add(allData.size());
                            indexLetters.add(index);
                            isFirst = true;
                        }
                        allData.add(item);
                    }
                }
            }
        }
    }

    /**
     * Builds fresh copies of the hot cities. Making the first copy the head of the hot section
     * then does not also make the same city a head inside its letter group.
     */
    private ArrayList<HotelCityModel> getHotCities() {
        final ArrayList<HotelCityModel> hotCities = new ArrayList<HotelCityModel>();
        for (HotelCityModel model : data) {
            if (model.isHot) {
                HotelCityModel city = new HotelCityModel();
                city.name = model.name;
                city.id = model.id;
                city.spelling = model.spelling;
                city.isHot = true;
                city.isTitle = false;
                setModelSelect(city);
                hotCities.add(city);
            }
        }
        return hotCities;
    }

    /**
     * Matches a prefix of the name or the spelling, ignoring case, in one pass over data, so
     * section heads play no part. An empty keyword matches every city, and a null keyword throws
     * NullPointerException. For example, Be is lowered to be and matches a spelling beginning with
     * bei.
     */
    public ArrayList<HotelCityModel> filterCityByKeyword(String keyword) {
        final ArrayList<HotelCityModel> matches = new ArrayList<HotelCityModel>();
        keyword = keyword.toLowerCase();
        for (HotelCityModel city : data) {
            if (city.name.toLowerCase().startsWith(keyword) || city.spelling.toLowerCase().startsWith(keyword)) {
                matches.add(city);
            }
        }
        return matches;
    }

    public void refreshFilterResult(ArrayList<HotelCityModel> resultList) {
        HotelAddressActivity activity = (HotelAddressActivity) getActivity();
        // Replaces the full-list adapter. refreshData and later picks then use this one until a
        // full list is built again.
        hotelCityAdapter = new HotelAddressCityAdapter(activity, resultList);
        hotelCityAdapter.setOnSelectedListener(new HotelAddressCityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(HotelCityModel model) {
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(model);
                }
            }
        });
        mRecyclerView.setAdapter(hotelCityAdapter);
        hotelCityAdapter.notifyDataSetChanged();
        // The index letters and positions belong to the full list, so the filtered list has none.
        mIndexView.setIndexLetters(new ArrayList<String>());
    }

    /**
     * Needs a built list, since it walks allData and notifies hotelCityAdapter. It re-marks every
     * row against the new city.
     */
    public void refreshData(HotelCityModel newCityModel) {
        selectCityModel = newCityModel;
        for (HotelCityModel model : allData) {
            setModelSelect(model);
        }
        hotelCityAdapter.notifyItemRangeChanged(0, hotelCityAdapter.getItemCount());
    }

    /**
     * Returns the first row whose name and id match selectCityModel. When the current city is the
     * selection, the answer is 0 even though the city also has a row in its letter group. Returns
     * -1 when no row matches.
     */
    public int listToIndex() {
        int index = -1;
        for (int x = 0; x < allData.size(); x++) {
            HotelCityModel cityModel = allData.get(x);
            if (cityModel.name.equals(selectCityModel.name) && cityModel.id == selectCityModel.id) {
                index = x;
                break;
            }
        }
        return index;
    }

    /**
     * Receives the city picked in either the full list or the filtered list.
     */
    public interface OnConfirmedListener {
        void onConfirmed(HotelCityModel cityModel);
    }


}
