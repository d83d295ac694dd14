/*
 * Shows one row of text per schedule item, using a layout string that depends on modelType. A tap
 * opens the same item's detail screen or the IndexActivity detail page. setScheduleAdapterData
 * must be called before the view is created, since the rows are built once in onCreateView. The
 * click handler looks items up in the same list by position.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solberio.android.IndexActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.user.activity.TaxiOrderDetailActivity;
import com.solberio.android.user.model.ScheduletemViewModel;
import com.solberio.android.user.model.TrainOrderItemViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The notices of one kind that the trip tab groups (approvals, unpaid taxi orders, orders near
 * their pay deadline), shown over IndexActivity; a tap opens the item as the trip tab's single
 * notice would.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Starts empty, so a fragment shown without data lists nothing.
     */
    private ArrayList<ScheduletemViewModel> data = new ArrayList<>();

    public void setScheduleAdapterData(ArrayList<ScheduletemViewModel> data) {
        // Copied, so later changes to the caller's list do not shift the rows against this list.
        this.data = new ArrayList<>(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.schedule_list);
        ArrayList<String> rows = new ArrayList<>();
        for (ScheduletemViewModel model : data) {
            // Rows are built in list order, so a row's position is also its index in data.
            rows.add(rowText(model));
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(data.get(position));
            }
        });
        return view;
    }

    private String rowText(ScheduletemViewModel model) {
        // modelType selects the row layout: 5 is an approval, 10 and 11 a taxi order, 2 a flight,
        // 3 a train. Any other type gives an empty row.
        switch (model.modelType) {
            case 5:
                return getString(R.string.schedule_row_approval, model.approvalItemModel.applyUserName,
                        model.approvalItemModel.travelInfo);
            case 10:
            case 11:
                TaxiOrderModel taxi = model.taxiOrderModel;
                // Taxi addresses are URL-decoded before display.
                return getString(R.string.schedule_row_taxi, decode(taxi.StartAddr), decode(taxi.DestAddr));
            case 2:
                FlightOrderModel flight = model.flightOrderModel;
                return getString(R.string.schedule_row_flight, flight.airLineName, flight.dAirPortName,
                        flight.aAirPortName, flight.takeOffDate + " " + flight.takeOffTime);
            case 3:
                TrainOrderItemViewModel train = model.trainOrderItemModel;
                return getString(R.string.schedule_row_train, train.trainNumber, train.fromStation,
                        train.toStation, train.departDate + " " + train.departTime);
            default:
                return "";
        }
    }

    /**
     * Returns "" for null and the raw text when decoding fails. For example, "A+B%2C" becomes "A
     * B,".
     */
    private static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void open(ScheduletemViewModel model) {
        // Assumes the host activity is IndexActivity, as the flight and train cases call its
        // methods.
        IndexActivity activity = (IndexActivity) getActivity();
        // Uses the same modelType codes as rowText. Other types do nothing on tap.
        switch (model.modelType) {
            case 5:
                Intent approval = new Intent(activity, ApprovalDetailFragment.class);
                approval.putExtra("model", model.approvalItemModel);
                startActivity(approval);
                break;
            case 10:
            case 11:
                Intent taxi = new Intent(activity, TaxiOrderDetailActivity.class);
                taxi.putExtra("data", model.taxiOrderModel);
                startActivity(taxi);
                break;
            case 2:
                activity.addFlightOrderDetail(model, false);
                break;
            case 3:
                activity.addTrainOrderDetail(model);
                break;
        }
    }
}
