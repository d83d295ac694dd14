/*
 * Generated ButterKnife binder that sets HotelAroundActivity's list and swipe-refresh fields from
 * the layout by id. findRequiredView fails at bind time if either view is missing, and no
 * listeners are attached.
 */
package com.solberio.android.hotel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class HotelAroundActivity$$ViewBinder<T extends HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears both fields so the activity no longer refers to these views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
  }
}
