/*
 * Lists the trains between the condition's two stations on its date. The loading fragment starts
 * the search through a bus event, the reply fills the trains list, and the adapter draws each
 * train with its seats. The three sort buttons reorder that same list in place and highlight the
 * chosen button. The condition, filter flag and passengers come from the intent; when the
 * condition has an order id, seats with tickets become clickable and open the change confirmation
 * with those passengers.
 */
package com.solberio.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.SearchTrainRequest;
import com.solberio.android.business.train.SearchTrainResponse;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.rx.RequestErrorThrowable;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.train.model.TrainArriveTimeComparator;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.train.model.TrainDepartTimeComparator;
import com.solberio.android.train.model.TrainDurationComparator;
import com.solberio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * The trains for the search condition ("condition"), from GetTrainList: with "filtrateGD" only G
 * and D trains; sortable by departure, arrival or duration. Each train lists its seats with
 * price and tickets left. In change mode (the condition carries the order id) a seat with tickets
 * opens TrainChangeConfirmActivity for the "passengers" being changed.
 */
public class TrainListActivity extends BaseActivity {

    /**
     * The same string tags the loading fragment and is the bus event that starts the search in
     * onStringEvent.
     */
    public static final String TAG = "TrainListActivity";

    private TrainConditionModel condition;
    private boolean filtrateGD;
    private ArrayList<ChangePassenger> passengers;
    /**
     * Shared by the search reply, the sort and the adapter. It is filled in place, so the adapter
     * always reads the current contents.
     */
    private final ArrayList<TrainListModel> trains = new ArrayList<>();
    private TrainAdapter adapter;
    private TextView[] sortViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        setUpToolbar();
        // The condition is required: it is read right away for the title, so a missing extra fails
        // there.
        condition = getIntent().getParcelableExtra("condition");
        filtrateGD = getIntent().getBooleanExtra("filtrateGD", false);
        // May be null when the intent does not carry it. It is only used in toChangeConfirm.
        passengers = getIntent().getParcelableArrayListExtra("passengers");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.train_normal_color)));
        getSupportActionBar().setTitle(condition.departCity.siteName + " - " + condition.arriveCity.siteName);
        getSupportActionBar().setSubtitle(condition.departDate.format("YYYY-MM-DD"));
        ListView listView = (ListView) findViewById(R.id.train_list);
        adapter = new TrainAdapter();
        listView.setAdapter(adapter);
        // The order of these views must match the comparators array below, because the same index
        // picks both.
        sortViews = new TextView[]{(TextView) findViewById(R.id.sort_depart), (TextView) findViewById(R.id.sort_arrive),
                (TextView) findViewById(R.id.sort_duration)};
        final Comparator[] comparators = {new TrainDepartTimeComparator(), new TrainArriveTimeComparator(), new TrainDurationComparator()};
        for (int i = 0; i < sortViews.length; i++) {
            // A final copy of i for the listener. sort also uses this index to choose which view
            // to highlight.
            final int index = i;
            sortViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort(index, comparators[index]);
                }
            });
        }
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Events carrying any other string are ignored.
        if (TAG.equals(event)) {
            getTrainList();
        }
    }

    private void getTrainList() {
        SearchTrainRequest request = new SearchTrainRequest();
        request.fromStation = condition.departCity.siteName;
        request.toStation = condition.arriveCity.siteName;
        request.departDate = condition.departDate.format("YYYY-MM-DD");
        TrainBusinessHelper.queryTrainList(request).subscribe(new Action1<SearchTrainResponse>() {
            @Override
            public void call(SearchTrainResponse response) {
                // Cleared first, so a retry after an error or an empty result does not keep the
                // trains of an earlier reply.
                trains.clear();
                if (response.trains != null) {
                    for (TrainListModel train : response.trains) {
                        // With filtrateGD set, only numbers starting with G or D pass: G102 and D3
                        // stay, while K1 and Z5 are dropped. Without the flag every train is kept.
                        if (!filtrateGD || train.trainNumber.startsWith("G") || train.trainNumber.startsWith("D")) {
                            trains.add(train);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // An empty result keeps the loading fragment, showing the empty message without a
                // retry. Otherwise the fragment is removed to reveal the list.
                if (trains.isEmpty()) {
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showEmptyView(getString(R.string.train_list_empty), false);
                    }
                } else {
                    removeLoadingFragment();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LoadingFragment loadingFragment = findLoadingFragment();
                if (loadingFragment != null) {
                    // A RequestErrorThrowable's own message is shown as is. Any other failure
                    // shows the generic text, and the error view offers a retry.
                    String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : getString(R.string.train_list_failed);
                    loadingFragment.showErrorView(-1, message, true);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sort(int index, Comparator comparator) {
        // Sorts the shown list in place. The comparators are raw types, hence the unchecked
        // suppression.
        Collections.sort(trains, comparator);
        for (int i = 0; i < sortViews.length; i++) {
            // Only the chosen button takes the train color; the others go back to black.
            sortViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.train_normal_color : R.color.black));
        }
        adapter.notifyDataSetChanged();
    }

    private void toChangeConfirm(TrainListModel train, SeatModel seat) {
        Intent intent = new Intent(this, TrainChangeConfirmActivity.class);
        intent.putExtra("trainModel", train);
        intent.putExtra("seatModel", seat);
        intent.putParcelableArrayListExtra("changePassengers", passengers);
        intent.putExtra("orderId", condition.orderId);
        startActivity(intent);
    }

    private class TrainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trains.size();
        }

        @Override
        public TrainListModel getItem(int position) {
            return trains.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Every text is set again below, so nothing of its previous
            // train remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(TrainListActivity.this).inflate(R.layout.train_list_item, parent, false);
            final TrainListModel train = getItem(position);
            ((TextView) view.findViewById(R.id.number)).setText(train.trainNumber);
            ((TextView) view.findViewById(R.id.depart_time)).setText(train.departTime);
            ((TextView) view.findViewById(R.id.arrive_time)).setText(train.arriveTime);
            ((TextView) view.findViewById(R.id.depart_station)).setText(train.fromStationName);
            ((TextView) view.findViewById(R.id.arrive_station)).setText(train.toStationName);
            ((TextView) view.findViewById(R.id.duration)).setText(DateUtils.zeroGoneConvertDuration(train.runTime));
            LinearLayout seatList = (LinearLayout) view.findViewById(R.id.seat_list);
            // Removes the seat rows of the train this view showed before, which recycling would
            // otherwise leave in place.
            seatList.removeAllViews();
            if (train.seats != null) {
                for (final SeatModel seat : train.seats) {
                    View seatView = LayoutInflater.from(TrainListActivity.this).inflate(R.layout.train_list_seat_item, seatList, false);
                    ((TextView) seatView.findViewById(R.id.seat_name)).setText(seat.seatName);
                    ((TextView) seatView.findViewById(R.id.seat_price)).setText("¥" + seat.seatPrice);
                    // seatYupiao is the ticket count as a decimal string: "0" shows the no-tickets
                    // text and "12" shows 12 left. A non-numeric value makes parseInt throw.
                    boolean hasTickets = Integer.parseInt(seat.seatYupiao) > 0;
                    ((TextView) seatView.findViewById(R.id.seat_number)).setText(hasTickets
                            ? getString(R.string.train_list_tickets_left, seat.seatYupiao) : getString(R.string.train_list_no_tickets));
                    // Seat views are newly inflated on each bind, so a seat that is not clickable
                    // never keeps a listener from an earlier train.
                    if (condition.orderId != null && hasTickets) {
                        seatView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toChangeConfirm(train, seat);
                            }
                        });
                    }
                    seatList.addView(seatView);
                }
            }
            return view;
        }
    }
}
