/*
 * Copies the list view and the refresh layout from the inflated layout into the activity's two
 * fields when bind runs, and unbind sets both fields back to null.
 */
package com.solberio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class UserApprovalOrderListActivity$$ViewBinder<T extends UserApprovalOrderListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time, naming the quoted field, if the layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclelistView'");
        target.mRecyclelistView = finder.castView(view, R.id.list_view, "field 'mRecyclelistView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
        target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    }

    @Override public void unbind(T target) {
        target.mRecyclelistView = null;
        target.mLayoutSwipeRefresh = null;
    }
}
