/*
 * Shows a fixed list of car types, each with its estimated fare, in a panel whose surrounding area
 * reports taps to a listener. The owner sets the products and the listener before the view is
 * created. onCreateView builds one row per product only once, so a later call to setSelectPruducts
 * does not change rows already shown.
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
import com.solberio.android.business.taxi.ZcProductModel;

import java.util.ArrayList;

/**
 * The car types of a taxi order with their estimated fares, as a panel over the order detail; a
 * tap outside the panel goes to the listener (which closes it).
 */
public class TaxiOrderProductDetailFragment extends Fragment {

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private ArrayList<ZcProductModel> products = new ArrayList<>();
    private OnClickOutsideListener listener;

    public void setSelectPruducts(ArrayList<ZcProductModel> products) {
        // Null becomes an empty list, so the loop in onCreateView adds no rows. A non-null list is
        // kept as given and shown in its own order.
        this.products = products == null ? new ArrayList<ZcProductModel>() : products;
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
                // Without a listener, a tap outside the panel does nothing.
                if (listener != null) {
                    listener.onClickOutside();
                }
            }
        });
        LinearLayout list = (LinearLayout) view.findViewById(R.id.product_detail_list);
        for (ZcProductModel product : products) {
            View row = inflater.inflate(R.layout.taxi_product_item, list, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.Name);
            ((TextView) row.findViewById(R.id.product_price)).setText(getString(R.string.taxi_estimate) + "\uffe5" + product.Price);
            // The shared row layout carries a checkbox, hidden here because this panel only shows
            // fares.
            row.findViewById(R.id.product_check).setVisibility(View.GONE);
            list.addView(row);
        }
        return view;
    }
}
