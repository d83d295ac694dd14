/*
 * Builds the booking form that both tabs share, fills the rider from the cached user info, and
 * forwards rider edits, the business/private choice and row taps to the host activity. The host
 * sends texts back through the setters. Each setter stores its value in a field and calls show,
 * which copies every field onto the views once they exist. A value set before onCreateView
 * therefore appears when the view is built. Subclasses supply isSeeOff and setCost.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.helper.TaxiHelper;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.taxi.activity.TaxiPickAirportActivity;

/**
 * What the two tabs of TaxiPickAirportActivity share: the airport, address, time, rider,
 * business/private, cost centre and car type rows and the submit button. Each row hands its tap to
 * the host, after telling it which tab asks (setIsFrom: true for see-off).
 */
public abstract class TaxiAirportTabFragment extends Fragment implements View.OnClickListener {

    TextView mTvAirport;
    TextView mTvDepart;
    TextView mTvBookingTime;
    TextView mTvCost;
    TextView mTvTaxiType;
    View mCostRow;
    EditText mEtName;
    EditText mEtPhone;
    RadioGroup mRgExpense;
    Button mBtnSubmit;

    /**
     * These copies of the row texts and button state outlive the views. That lets the host call
     * the setters before onCreateView, or while the view is being rebuilt.
     */
    String departString;
    String airportString;
    String bookingTime;
    String costString;
    String taxiTypeString;
    boolean submitEnabled;

    /** True for the see-off tab (from an address to the airport). */
    abstract boolean isSeeOff();

    /**
     * The tab flag is set on every call before the activity is returned, so the host method that
     * follows works on this tab's data. That is why every host call goes through here. The
     * fragment must be attached to TaxiPickAirportActivity, because the cast fails otherwise.
     */
    TaxiPickAirportActivity host() {
        TaxiPickAirportActivity activity = (TaxiPickAirportActivity) getActivity();
        activity.setIsFrom(isSeeOff());
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_airport_tab_layout, container, false);
        mTvAirport = (TextView) view.findViewById(R.id.airport_text);
        mTvDepart = (TextView) view.findViewById(R.id.depart_text);
        mTvBookingTime = (TextView) view.findViewById(R.id.booking_time_text);
        mTvCost = (TextView) view.findViewById(R.id.cost_text);
        mTvTaxiType = (TextView) view.findViewById(R.id.taxi_type_text);
        mCostRow = view.findViewById(R.id.cost_row);
        mEtName = (EditText) view.findViewById(R.id.rider_name);
        mEtPhone = (EditText) view.findViewById(R.id.rider_phone);
        mRgExpense = (RadioGroup) view.findViewById(R.id.expense_group);
        mBtnSubmit = (Button) view.findViewById(R.id.submit_btn);
        mTvAirport.setOnClickListener(this);
        mTvDepart.setOnClickListener(this);
        mTvBookingTime.setOnClickListener(this);
        mTvCost.setOnClickListener(this);
        mTvTaxiType.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // The pre-fill happens before the text watchers are added. Filling the fields therefore
        // does not send a rider to the host; only the user's own edits do.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            mEtName.setText(userInfo.userName);
            mEtPhone.setText(userInfo.mobile);
        }
        TextWatcher riderWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to either field builds a fresh ContactModel from both fields. The
                // name is kept untrimmed and the phone is trimmed.
                ContactModel rider = new ContactModel();
                rider.userName = mEtName.getText().toString();
                rider.mobilephone = mEtPhone.getText().toString().trim();
                host().setBookingPersonModel(rider);
            }
        };
        mEtName.addTextChangedListener(riderWatcher);
        mEtPhone.addTextChangedListener(riderWatcher);

        mRgExpense.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than expense_public counts as a private ride, and a private
                // ride hides the cost centre row.
                boolean isForPublic = checkedId == R.id.expense_public;
                mCostRow.setVisibility(isForPublic ? View.VISIBLE : View.GONE);
                // A business ride is paid by the company when the user may book on its account and
                // taxi rides may use company pay, as TaxiPickAirportActivity.initPayType decides.
                UserInfoResponse user = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
                // Example: a business ride for a cached user with booking access, canUserCorpPay 1
                // and zcUseCorpPay 1 gives 1. A private ride, either flag at 0, or no cached user
                // gives 2.
                int payType = isForPublic && user != null && TaxiHelper.hasBookingAccess(user.orderRange)
                        && user.canUserCorpPay > 0 && user.zcUseCorpPay > 0 ? 1 : 2;
                setCost(host(), isForPublic, payType);
                // The host recomputes whether submitting is allowed once the choice is stored, and
                // it may answer through updateSubmitBtn.
                host().updateSubmitBtn();
            }
        });
        // Applies values the host set before this view existed.
        show();
        return view;
    }

    /** Hands the business/private choice to the host's setter for this tab. */
    abstract void setCost(TaxiPickAirportActivity host, boolean isForPublic, int payType);

    void show() {
        // Before onCreateView the views are null. The values wait in the fields and are applied by
        // the call made there.
        if (mTvAirport == null) {
            return;
        }
        mTvAirport.setText(airportString);
        mTvDepart.setText(departString);
        mTvBookingTime.setText(bookingTime);
        mTvCost.setText(costString);
        mTvTaxiType.setText(taxiTypeString);
        mBtnSubmit.setEnabled(submitEnabled);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.airport_text) {
            host().initAirportData();
        } else if (id == R.id.booking_time_text) {
            // Passes true for the pick-up tab and false for the see-off tab.
            host().addTaxiDatePickerFragment(!isSeeOff());
        } else if (id == R.id.cost_text) {
            host().showCostCenterDialog();
        } else if (id == R.id.taxi_type_text) {
            host().checkSelectCarTypeValue();
        } else if (id == R.id.submit_btn) {
            host().submitOrder();
        }
    }

    /** The address row: the destination on the pick-up tab, the start on the see-off tab. */
    public void setDepartString(String departString) {
        this.departString = departString;
        show();
    }

    public void setAirportString(String airportString) {
        this.airportString = airportString;
        show();
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
        show();
    }

    public void setCostString(String costString) {
        this.costString = costString;
        show();
    }

    public void setTaxiTypeString(String taxiTypeString) {
        this.taxiTypeString = taxiTypeString;
        show();
    }

    /**
     * Stored as well as applied, so the button state survives a view built later.
     */
    public void updateSubmitBtn(boolean enabled) {
        submitEnabled = enabled;
        show();
    }
}
