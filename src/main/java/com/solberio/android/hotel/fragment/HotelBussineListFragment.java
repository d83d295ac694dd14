/*
 * Lists business districts for the host activity's city and passes the tapped one to a listener.
 * Once the view exists, the list comes from the in-memory cache if present, otherwise from a
 * network request whose reply is then cached. Either way only entries of type 2 are shown, after a
 * leading no-limit entry. Success removes the fragment tagged LoadingFragment, while a failure
 * turns it into an error view with a retry.
 */
package com.solberio.android.hotel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;
import com.solberio.android.common.adapter.BusinessListAdapter;
import com.solberio.android.common.helper.CommonBussinessHelper;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.activity.HotelLocationListActivity;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.http.ResponseData;
import com.solberio.android.storage.CacheManager;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelBussineListFragment extends Fragment {

    public static final String TAG = "HotelBussineListFragment";

    public interface OnBusinessListener {
        void onBusiness(GetBusinessAndDistinctList business);
    }


    private ListView listview;
    private TextView textview;
    /**
     * Set in onCreateView by casting the host, so this fragment works only inside
     * HotelLocationListActivity; any other host makes the cast throw a ClassCastException. It
     * supplies the city id and the position id.
     */
    HotelLocationListActivity activity;
    BusinessListAdapter adapter;
    HotelCityModel checkInCity;
    /**
     * Called on every row tap, so it must be set before the list can be tapped.
     */
    OnBusinessListener fOnBusinessListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_list_layout, container, false);
        listview = (ListView) rootView.findViewById(R.id.businessitem);
        activity = (HotelLocationListActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the lookup below, because both the cached path and the
        // network path add their rows to it.
        adapter = new BusinessListAdapter(getActivity(), activity.getHotelPositionId());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's rows, so position 0 is the leading no-limit entry
                // and later positions are the type 2 districts in reply order.
                fOnBusinessListener.onBusiness(adapter.getItem(position));
            }
        });
        getBusinessAndDistincet();
    }


    public void setOnBusinessListener(OnBusinessListener onBusinessListener) {
        fOnBusinessListener = onBusinessListener;
    }

    public void setCheckInCity(HotelCityModel model) {
        this.checkInCity = model;
    }

    private void getBusinessAndDistincet() {
        // The cache key is the response class name and the city, so a list cached by an earlier
        // lookup of the same city is reused without a network call.
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName() + activity.getCityId());
        if (response != null) {
            GetBusinessAndDistinctByNameResponse businessResponse = (GetBusinessAndDistinctByNameResponse) response;
            ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
            // A placeholder row with type 0 and the no_limit text heads the list, so the user can
            // choose no district at all; the network path below builds it the same way.
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = getString(R.string.no_limit);
            defult.type = 0;
            businessList.add(defult);
            // Only type 2 entries are kept; for example, a reply with types 1, 2, 2 yields three
            // rows: the placeholder and the two type 2 entries.
            for (GetBusinessAndDistinctList model : businessResponse.businessAndDistinctList) {
                if (model.type == 2) {
                    businessList.add(model);
                }
            }
            adapter.addAll(businessList);
            removeLoadingFragment();
        } else {
            GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
            // Only the city id is sent; the reply is cached under its class name plus this same
            // id, which matches the key read above because the reply is parsed as
            // GetBusinessAndDistinctByNameResponse.
            request.cityId = activity.getCityId();
            CommonBussinessHelper.getBussDIsName(request, new ResponseCallback<GetBusinessAndDistinctByNameResponse>() {

                @Override
                public void onSuccess(GetBusinessAndDistinctByNameResponse response) {

                    CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName() + activity.getCityId(), response);
                    // Once the screen is left, the list is only kept for the next time.
                    if (!isAdded()) {
                        return;
                    }

                    ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
                    GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                    defult.id = "";
                    defult.name = getString(R.string.no_limit);
                    defult.type = 0;
                    businessList.add(defult);
                    if (response != null) {
                        for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {
                            if (model.type == 2) {
                                businessList.add(model);
                            }
                        }
                    }
                    adapter.addAll(businessList);
                    // The loading fragment is removed on success (or a cached list). On failure it
                    // stays so it can show the error.
                    removeLoadingFragment();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // The retry reruns the whole lookup, including the cache check. If no loading
                    // fragment is present (or the screen has been left), a failure shows nothing.
                    if (!isAdded()) {
                        return;
                    }
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(errorCode, errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                getBusinessAndDistincet();
                            }
                        }, false);
                    }
                }
            });
        }

    }

    private void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even when the callback arrives
            // after the activity has saved its state, where commit would throw; the removal uses
            // the platform's standard fade animators.
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // Hands the destroyed fragment to LeakCanary, which reports it if it is still reachable
        // later.
        refWatcher.watch(this);
    }
}
