package com.solberio.android.taxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberio.android.R;
import com.solberio.android.taxi.activity.TaxiPickAirportActivity;

/**
 * 送机 tab: from a start address to the airport.
 */
public class TaxiSeeOffAirportFragment extends TaxiAirportTabFragment {

    boolean airportLocked;

    @Override
    boolean isSeeOff() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTvDepart.setHint(R.string.taxi_start);
        mTvAirport.setEnabled(!airportLocked);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.depart_text) {
            host().setSeeOffValue();
        } else {
            super.onClick(view);
        }
    }

    @Override
    void setCost(TaxiPickAirportActivity host, boolean isForPublic, int payType) {
        host.setSeeCost(isForPublic, payType);
    }

    /** The current location's address, shown as the start until another is picked. */
    public void setData(String location) {
        if (departString == null || departString.length() == 0) {
            setDepartString(location);
        }
    }

    /** The airport of the flight the ride is booked for: shown and no longer changeable. */
    public void setAirportClick(String airport) {
        if (airport == null) {
            return;
        }
        airportLocked = true;
        setAirportString(airport);
        if (mTvAirport != null) {
            mTvAirport.setEnabled(false);
        }
    }
}
