/*
 * Read-only panel listing the chosen car types with their estimated fares, sorted by price
 * ascending; the area around the panel reports taps to a listener. Products and listener are set
 * before the view is created, because onCreateView builds the rows only once from the sorted copy.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiProductModel;
import com.solberio.android.taxi.model.TaxiProductPriceAsceComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The estimated fare of each chosen car type, cheapest first; a tap outside the panel closes it.
 */
public class TaxiProductDetailFragment extends Fragment {

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private ArrayList<TaxiProductModel> products = new ArrayList<>();
    private OnClickOutsideListener listener;

    public void setSelectPruducts(ArrayList<TaxiProductModel> products) {
        // Copied so that the sort below does not reorder the caller's list. A null argument throws
        // NullPointerException here.
        this.products = new ArrayList<>(products);
        // Prices 30.5, 22 and 41 are shown as 22, 30.5, 41. Equal prices keep their given order,
        // because Collections.sort is stable.
        Collections.sort(this.products, new TaxiProductPriceAsceComparator());
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_fragment, container, false);
        view.findViewById(R.id.outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, outside taps have no effect.
                if (listener != null) {
                    listener.onClickOutside();
                }
            }
        });
        LinearLayout list = (LinearLayout) view.findViewById(R.id.product_detail_list);
        for (TaxiProductModel product : products) {
            View row = inflater.inflate(R.layout.taxi_product_item, list, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.name);
            ((TextView) row.findViewById(R.id.product_price)).setText(
                    getString(R.string.taxi_estimate) + "\uffe5" + product.price);
            // The checkbox of the shared row layout is hidden, since nothing is selected in this
            // panel.
            row.findViewById(R.id.product_check).setVisibility(View.GONE);
            list.addView(row);
        }
        return view;
    }
}
