/*
 * Editable list of car types, sorted by estimated fare, where each row's checkbox adds its product
 * to or removes it from the selected list. setData must run before the view is created: it fills
 * both lists, and onCreateView reads them to build the rows and their initial ticks. Confirm and
 * detail each hand a copy of the current selection to their listener, so listeners never hold the
 * list the checkboxes keep changing.
 */
package com.solberio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiProductModel;
import com.solberio.android.taxi.model.TaxiProductPriceAsceComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The car types of the estimate, cheapest first, each with its estimated fare; one or more are
 * ticked (the ride goes to whichever answers). Confirm hands the ticked ones back; "detail" shows
 * their fares.
 */
public class TaxiProductListFragment extends Fragment {

    public interface OnFinishedListener {
        void setOnEditFinished(ArrayList<TaxiProductModel> data);
    }

    public interface OnClickDetailListener {
        void setOnClickDetail(ArrayList<TaxiProductModel> products);
    }

    private ArrayList<TaxiProductModel> products = new ArrayList<>();
    /**
     * Final and changed only in place. contains and remove go by the model's equals, so the ticks
     * depend on selected items matching products by it.
     */
    private final ArrayList<TaxiProductModel> selected = new ArrayList<>();
    private OnFinishedListener onFinishedListener;
    private OnClickDetailListener onClickDetailListener;

    public void setData(ArrayList<TaxiProductModel> products, ArrayList<TaxiProductModel> selected) {
        this.products = new ArrayList<>(products);
        Collections.sort(this.products, new TaxiProductPriceAsceComparator());
        // Cleared before filling, so a second setData replaces the previous selection instead of
        // adding to it. A null list throws in addAll.
        this.selected.clear();
        this.selected.addAll(selected);
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        onFinishedListener = listener;
    }

    public void setOnClickDetailListener(OnClickDetailListener listener) {
        onClickDetailListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_list_fragment, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.product_list);
        for (final TaxiProductModel product : products) {
            View row = inflater.inflate(R.layout.taxi_product_item, list, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.name);
            ((TextView) row.findViewById(R.id.product_price)).setText(
                    getString(R.string.taxi_estimate) + "\uffe5" + product.price);
            CheckBox check = (CheckBox) row.findViewById(R.id.product_check);
            // The tick is set before the listener is attached, so restoring it does not run the
            // listener.
            check.setChecked(selected.contains(product));
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        // Skips a product that is already present, so the list holds each ticked
                        // product once.
                        if (!selected.contains(product)) {
                            selected.add(product);
                        }
                    } else {
                        selected.remove(product);
                    }
                }
            });
            list.addView(row);
        }
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFinishedListener != null) {
                    // An empty selection is still passed on, as an empty list.
                    onFinishedListener.setOnEditFinished(new ArrayList<>(selected));
                }
            }
        });
        view.findViewById(R.id.detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDetailListener != null) {
                    // Detail receives only the ticked products, not the whole list.
                    onClickDetailListener.setOnClickDetail(new ArrayList<>(selected));
                }
            }
        });
        return view;
    }
}
