/*
 * Lists upcoming trips with a RecyclerView, where orderType 2 rows are date headings and others
 * are trip cards. Each loadPage puts a LoadingFragment over the list, makes a new
 * TravelFragmentViewModel and registers success and error callbacks. Those callbacks fill the
 * adapter and then remove the overlay or turn it into an empty or error view. Loads start from
 * onActivityCreated and whenever the tab becomes visible while resumed.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.hotel.TravelHotelItemModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Home tab 1: the user's coming trips that TravelFragmentViewModel loads, under a heading per date
 * (flights, hotels, trains and cars). It loads when created and again each time the tab is
 * shown; a failed load shows the error with a retry.
 */
public class TravelFragment extends Fragment {

    /**
     * Tag under which the overlay is added and later found in the child fragment manager.
     */
    private static final String LOADING_TAG = "LoadingFragment";

    /**
     * Replaced on every loadPage, so callbacks of older loads still hold their own view model.
     */
    private TravelFragmentViewModel viewModel;
    private TravelAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_fragment_layout, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.travel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TravelAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load. The view and adapter exist by now, because onCreateView has run.
        loadPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is created or resumed. The isResumed
        // check skips those calls, and onActivityCreated does the first load.
        if (isVisibleToUser && isResumed()) {
            loadPage();
        }
    }

    /**
     * The view model reads the cached user when it is made, so a new one is made per load: the
     * user saved after the home screen opened is then seen.
     */
    public void loadPage() {
        // Each load replaces any existing overlay with a fresh one on a white background.
        LoadingFragment loadingFragment = LoadingFragment.newInstance(Color.WHITE);
        getChildFragmentManager().beginTransaction().replace(R.id.travel_loading_layout, loadingFragment, LOADING_TAG)
                .commitAllowingStateLoss();
        // Commits the overlay now, so findLoadingFragment finds it at once, including in the check
        // below.
        getChildFragmentManager().executePendingTransactions();
        viewModel = new TravelFragmentViewModel(getActivity());
        viewModel.setOnClickFinishedListener(new TravelFragmentViewModel.OnClickFinishedListener() {
            @Override
            public void setOnClickFinishedListener(ArrayList<ScheduleItemViewModel> lists, boolean isOneError, String taxiNowNoPayId) {
                // The adapter copies the list. An empty list shows the empty message on the
                // overlay, and a non-empty one removes the overlay.
                adapter.setData(lists);
                if (lists.size() == 0) {
                    LoadingFragment loading = findLoadingFragment();
                    if (loading != null) {
                        loading.showEmptyView(getString(R.string.travel_empty), false);
                    }
                } else {
                    removeLoadingFragment();
                }
            }
        });
        viewModel.setOnClickFinishedErrorListener(new TravelFragmentViewModel.OnClickFinishedErrorListener() {
            @Override
            public void setOnClickFinishedErrorListener(Throwable t) {
                // Clears any earlier trips, so only the error view shows.
                adapter.setData(new ArrayList<ScheduleItemViewModel>());
                LoadingFragment loading = findLoadingFragment();
                if (loading != null) {
                    // A RequestErrorThrowable with a non-empty message shows that message. Any
                    // other error shows the default text, and its code is -1.
                    String msg = t instanceof RequestErrorThrowable && !StringUtils.isEmpty(t.getMessage())
                            ? t.getMessage() : getString(R.string.defalut_error_msg);
                    int code = t instanceof RequestErrorThrowable ? ((RequestErrorThrowable) t).getErrorCode() : -1;
                    loading.showErrorView(code, msg, new Runnable() {
                        @Override
                        public void run() {
                            // Retry runs a full loadPage, which puts a new overlay in place of the
                            // error view.
                            loadPage();
                        }
                    }, true);
                }
            }
        });
        // Without a cached user, no request is made and the empty message is shown.
        if (viewModel.userInfo == null) {
            findLoadingFragment().showEmptyView(getString(R.string.travel_empty), false);
        } else {
            viewModel.loadAlertOrders();
        }
    }

    private LoadingFragment findLoadingFragment() {
        // Callbacks can arrive after the fragment is detached; returning null then lets callers
        // skip the view work.
        if (!isAdded()) {
            return null;
        }
        return (LoadingFragment) getChildFragmentManager().findFragmentByTag(LOADING_TAG);
    }

    private void removeLoadingFragment() {
        LoadingFragment loading = findLoadingFragment();
        if (loading != null) {
            // Allows the removal after the activity has saved its state.
            getChildFragmentManager().beginTransaction().remove(loading).commitAllowingStateLoss();
        }
    }

    private class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.Holder> {

        /**
         * The adapter's own list, changed only by setData, so the caller's list is never held.
         */
        private final ArrayList<ScheduleItemViewModel> data = new ArrayList<>();

        void setData(ArrayList<ScheduleItemViewModel> lists) {
            data.clear();
            data.addAll(lists);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // orderType 2 is a date heading and gets view type 0; every other type gets type 1,
            // the card layout.
            return data.get(position).orderType == 2 ? 0 : 1;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.travel_header_layout : R.layout.travel_item_layout;
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ScheduleItemViewModel item = data.get(position);
            switch (item.orderType) {
                case 2:
                    // A heading sets only its title to the date text and skips the card fields.
                    holder.title.setText(item.timeModel.time);
                    return;
                case 3:
                    FlightOrderModel flight = item.flightOrderModel;
                    // The title uses the flight number of the first leg in flights.
                    holder.bind(getString(R.string.travel_flight_title, flight.airLineName, flight.flights.get(0).flight),
                            getString(R.string.travel_route, flight.dAirPortName, flight.takeOffTime,
                                    flight.aAirPortName, flight.arriveTime, flight.duration),
                            flight.statusStr);
                    break;
                case 4:
                    TravelHotelItemModel hotel = item.travelHotelItemModel;
                    holder.bind(hotel.hotelName, getString(R.string.travel_hotel_dates, hotel.comeDateStr, hotel.leaveDateStr),
                            hotel.statusStr);
                    break;
                // Trains show the same route format as flights: from station and time, to station
                // and time, then duration.
                case 5:
                    TravelTrainItemViewModel train = item.travelTrainOrderItemModel;
                    holder.bind(getString(R.string.travel_train_title, train.trainNumber),
                            getString(R.string.travel_route, train.fromStation, train.departTime,
                                    train.toStation, train.arriveTime, train.duration),
                            train.statusStr);
                    break;
                case 6:
                    TaxiOrderNewModel car = item.taxiOrderNewModel;
                    // A car's title uses the item's takeOffTime, and its route shows the start and
                    // destination addresses without a status.
                    holder.bind(getString(R.string.travel_car_title, item.takeOffTime),
                            getString(R.string.travel_car_route, car.StartAddr, car.DestAddr), "");
                    break;
                default:
                    // Any other orderType shows the travel_park_title string with takeOffTime and
                    // an empty status.
                    holder.bind(getString(R.string.travel_park_title), item.takeOffTime, "");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView detail;
            final TextView status;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.travel_item_title);
                detail = (TextView) itemView.findViewById(R.id.travel_item_detail);
                status = (TextView) itemView.findViewById(R.id.travel_item_status);
            }

            void bind(String titleText, String detailText, String statusText) {
                title.setText(titleText);
                detail.setText(detailText);
                status.setText(statusText);
            }
        }
    }
}
