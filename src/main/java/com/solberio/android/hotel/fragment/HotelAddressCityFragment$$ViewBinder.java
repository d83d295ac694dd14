/*
 * Fills the fragment's city list and index bar fields from the inflated layout in bind, and sets
 * both back to null in unbind. findRequiredView fails with the quoted field name when the id is
 * missing, rather than leaving the field null.
 */
package com.solberio.android.hotel.fragment;

import android.view.View;

import com.solberio.android.R;

public class HotelAddressCityFragment$$ViewBinder<T extends com.solberio.android.hotel.fragment.HotelAddressCityFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
        target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mIndexView = null;
    }
}
