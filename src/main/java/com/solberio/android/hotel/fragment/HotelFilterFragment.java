/*
 * Builds a filter panel with three spinners that write the user's choices straight into a shared
 * HotelConditionModel: pay type goes to isPrePay, price to selectedPriceIndex and
 * priceLow/priceHigh, and district to districtId/districtName. setConditionModel must be called
 * before the view is created, because onViewCreated reads the model without a null check to
 * restore earlier choices. The district spinner is filled from a request for the check-in city
 * unless the search is nearby. The confirm button only notifies the OnBeginFilterListener, since
 * the model already holds every selection.
 */
package com.solberio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.solberio.android.R;
import com.solberio.android.business.hotel.GetHotelDistrictsRequest;
import com.solberio.android.business.hotel.GetHotelDistrictsResponse;
import com.solberio.android.business.hotel.HotelDistrictsModel;
import com.solberio.android.flight.adapter.LabelSpinnerAdapter;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.http.HttpClient;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.utils.StringUtils;

import java.util.ArrayList;

public class HotelFilterFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    public static final String TAG = "HotelFilterFragment";
    Spinner payType, priceRange, cantonSpinner;
    OnBeginFilterListener onBeginFilterListener;
    /**
     * Stored by reference, so every selection below changes the caller's object in place.
     */
    HotelConditionModel conditionModel;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections are dropped while no model is set. On the pay spinner, position 0 means not
        // prepaid and any other position means prepaid, which matches how onViewCreated restores
        // index 1.
        if (null != conditionModel) {
            if (parent == payType) {
                conditionModel.isPrePay = position != 0;
            } else {
                getPriceRange(position);
                conditionModel.selectedPriceIndex = position;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (null != onBeginFilterListener) {
            onBeginFilterListener.onBeginFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views here. Adapters and restored selections come in onViewCreated, which
        // runs after this returns.
        View view = inflater.inflate(R.layout.hotel_filter_content, container, false);
        payType = (Spinner) view.findViewById(R.id.pay_type);
        priceRange = (Spinner) view.findViewById(R.id.hotel_price_range);
        cantonSpinner = (Spinner) view.findViewById(R.id.spiner_canton);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LabelSpinnerAdapter payTypeAdapter = new LabelSpinnerAdapter(getActivity(), getString(R.string.pay_type_title), getResources().getStringArray(R.array.hotel_pay_type));
        payTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payType.setOnItemSelectedListener(this);
        payType.setAdapter(payTypeAdapter);
        if (conditionModel.isPrePay) {
            payType.setSelection(1);
        } else {
            payType.setSelection(0);
        }
        LabelSpinnerAdapter priceRangeAdapter = new LabelSpinnerAdapter(getActivity(), getString(R.string.price_range_title), getResources().getStringArray(R.array.hotel_price_range));
        priceRangeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        priceRange.setAdapter(priceRangeAdapter);
        priceRange.setOnItemSelectedListener(this);
        // -1 marks no price chosen yet, so position 0 is shown, the one getPriceRange maps to
        // 0–10000.
        if (conditionModel.selectedPriceIndex == -1) {
            priceRange.setSelection(0);
        } else {
            priceRange.setSelection(conditionModel.selectedPriceIndex);
        }
        cantonSpinner.setOnItemSelectedListener(this);
        // A nearby search has no district filter, so the spinner is hidden and no district request
        // is sent.
        if (conditionModel.isSearchNearBy) {
            cantonSpinner.setVisibility(View.GONE);
        } else {
            LoadCantonList();
        }
    }

    public void setConditionModel(HotelConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    /**
     * Returns without a request when detached or without a model. checkInCity must be set because
     * its id is read directly. Failures are ignored, and the spinner then gets no district
     * entries.
     */
    public void LoadCantonList() {

        if (getActivity() == null || conditionModel == null) {
            return;
        }
        GetHotelDistrictsRequest request = new GetHotelDistrictsRequest();
        request.cityId = conditionModel.checkInCity.id;
        HttpClient.getInstance().sendRequest(getActivity(), request, new ResponseCallback<GetHotelDistrictsResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {
            }

            @Override
            public void onSuccess(final GetHotelDistrictsResponse response) {
                if (null == response) {
                    return;
                }
                if (response.data == null) {
                    return;
                }
                // The leading no-limit entry shifts every district down by one, so spinner
                // position p maps to response.data index p - 1. For example, position 3 reads
                // data.get(2).
                ArrayList<String> cantonNames = new ArrayList<>();
                cantonNames.add(getString(R.string.no_limit));
                for (HotelDistrictsModel model : response.data) {
                    cantonNames.add(model.name);
                }
                LabelSpinnerAdapter cantonAdapter = new LabelSpinnerAdapter(getActivity(), getString(R.string.hotel_canton_title), cantonNames.toArray(new String[cantonNames.size()]));
                cantonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                cantonSpinner.setAdapter(cantonAdapter);
                // Replaces the fragment-level listener. Position 0 clears the district to empty
                // strings.
                cantonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (null != conditionModel) {
                            if (position == 0) {
                                conditionModel.districtId = "";
                                conditionModel.districtName = "";
                            } else {
                                conditionModel.districtId = response.data.get(position - 1).id + "";
                                conditionModel.districtName = response.data.get(position - 1).name;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // With no saved district the spinner keeps its first entry. Otherwise the matching
                // district is selected at its index plus one, and an id that is not in the list
                // leaves the selection as it is.
                if (StringUtils.isEmpty(conditionModel.districtId)) {
                    return;
                }
                for (int i = 0; i < response.data.size(); i++) {
                    if (response.data.get(i).id.equals(conditionModel.districtId)) {
                        cantonSpinner.setSelection(i + 1);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Maps a price position to fixed bounds. Positions 1–4 are bands 150 wide, so position 3 gives
     * 300 to 450, while positions 0 and 5 use 10000 as the upper bound. Any position outside 0–5
     * leaves both bounds unchanged.
     */
    private void getPriceRange(int position) {
        switch (position) {
            case 0:
                conditionModel.priceLow = 0;
                conditionModel.priceHigh = 10000;
                break;
            case 1:
                conditionModel.priceLow = 0;
                conditionModel.priceHigh = 150;
                break;
            case 2:
                conditionModel.priceLow = 150;
                conditionModel.priceHigh = 300;
                break;
            case 3:
                conditionModel.priceLow = 300;
                conditionModel.priceHigh = 450;
                break;
            case 4:
                conditionModel.priceLow = 450;
                conditionModel.priceHigh = 600;
                break;
            case 5:
                conditionModel.priceLow = 600;
                conditionModel.priceHigh = 10000;
                break;
        }
    }

    public void setOnBeginFilterListener(OnBeginFilterListener onBeginFilterListener) {
        this.onBeginFilterListener = onBeginFilterListener;
    }

    public interface OnBeginFilterListener {
        void onBeginFilter();
    }
}
