/*
 * Pick-up airport tab built on the shared airport tab: it adds a flight number line and sends taps
 * on it and on the destination text to the host activity, leaving other taps to the base class.
 * isSeeOff returning false and setCost calling setPickCost choose the pick-up variant of the
 * shared logic.
 */
package com.solberio.android.taxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.taxi.activity.TaxiPickAirportActivity;

/**
 * 接机 tab: from the airport (optionally after a flight) to a destination.
 */
public class TaxiPicUpkAirportFragment extends TaxiAirportTabFragment {

    TextView mTvFlightNum;
    /**
     * Kept apart from the view so that a flight set before onCreateView is still shown when the
     * view is built.
     */
    String flightNumString;

    @Override
    boolean isSeeOff() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTvFlightNum = (TextView) view.findViewById(R.id.flight_num_text);
        mTvFlightNum.setVisibility(View.VISIBLE);
        mTvFlightNum.setOnClickListener(this);
        mTvFlightNum.setText(flightNumString);
        mTvDepart.setHint(R.string.taxi_arrive_add);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flight_num_text) {
            host().toFlightNumInfoPage();
        } else if (view.getId() == R.id.depart_text) {
            host().setPickUpValue();
        } else {
            super.onClick(view);
        }
    }

    @Override
    void setCost(TaxiPickAirportActivity host, boolean isForPublic, int payType) {
        host.setPickCost(isForPublic, payType);
    }

    /** The flight found and its planned arrival. */
    public void setFlightNumString(String flightNum, String time) {
        flightNumString = flightNum + "  " + time;
        // Before onCreateView the view is null, so the text is only stored here and applied when
        // the view is created.
        if (mTvFlightNum != null) {
            mTvFlightNum.setText(flightNumString);
        }
    }
}
