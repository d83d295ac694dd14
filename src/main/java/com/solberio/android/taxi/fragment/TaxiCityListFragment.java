/*
 * Lists taxi cities through TaxiCityAdapter and passes the tapped city to the confirm listener.
 * The cities come from setData, or, if nothing was set before the view is built, from
 * DBHelper.getTaxiCityData.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.taxi.adapter.TaxiCityAdapter;

import java.util.ArrayList;

/**
 * The taxi cities to search places in; a tap confirms one.
 */
public class TaxiCityListFragment extends Fragment {

    public interface OnConfirmedListener {
        void onConfirmed(TaxiCityModel data);
    }

    /**
     * Read in onCreateView, so setData must be called before the view is created. Data set later
     * is not shown, because the adapter keeps the list it was given.
     */
    private ArrayList<TaxiCityModel> data;
    private OnConfirmedListener listener;

    /** The cities to offer; null offers every taxi city kept in DBHelper. */
    public void setData(ArrayList<TaxiCityModel> data) {
        this.data = data;
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_city_list_fragment, container, false);
        // Once loaded, the list stays in the field, so a rebuilt view reuses it without reading
        // the database again.
        if (data == null) {
            data = new DBHelper(getActivity()).getTaxiCityData();
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.city_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares this list object rather than copying it.
        TaxiCityAdapter adapter = new TaxiCityAdapter(getActivity(), data);
        adapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(TaxiCityModel model) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onConfirmed(model);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
