/*
 * Binds the views of TaxiPickAirportActivity for ButterKnife. bind looks up each view by id in the
 * source, casts it to the target field's type and stores it, and attaches click handlers to the
 * city view, the search text and the airport city view. unbind clears the same twelve fields, so
 * the activity stops holding the views. bind must run before any of these fields is read.
 */
package com.solberio.android.taxi.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.MyViewPager;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TaxiPickAirportActivity$$ViewBinder<T extends TaxiPickAirportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is not found, with the quoted field and method names in the
   * message, so a layout that lacks any of these views fails at bind time rather than leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.sliding_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    // The two layout containers are stored as plain View, so no cast is needed.
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs on the main
    // thread, so rapid repeat taps do not each call cityView; search_text and airport_city_view
    // are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cityView();
      }
    });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView' and method 'searchText'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.searchText();
      }
    });
    view = finder.findRequiredView(source, R.id.airport_list_layout, "field 'mLayoutAirportList'");
    target.mLayoutAirportList = view;
    view = finder.findRequiredView(source, R.id.airport_city_view, "field 'mTvAirportCity' and method 'airportCityView'");
    target.mTvAirportCity = finder.castView(view, R.id.airport_city_view, "field 'mTvAirportCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.airportCityView();
      }
    });
    view = finder.findRequiredView(source, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
    target.mIvAirportSearchMarker = finder.castView(view, R.id.airport_search_marker, "field 'mIvAirportSearchMarker'");
    view = finder.findRequiredView(source, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
    target.mRecViewAirportList = finder.castView(view, R.id.airport_recyclerView, "field 'mRecViewAirportList'");
    view = finder.findRequiredView(source, R.id.airport_search_text, "field 'mTvAirportSearch'");
    target.mTvAirportSearch = finder.castView(view, R.id.airport_search_text, "field 'mTvAirportSearch'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.tabLayout = null;
    target.mLayoutSearchList = null;
    target.mTvCityView = null;
    target.mIvSearchMarker = null;
    target.searchRecyclerView = null;
    target.mEditSearchView = null;
    target.mLayoutAirportList = null;
    target.mTvAirportCity = null;
    target.mIvAirportSearchMarker = null;
    target.mRecViewAirportList = null;
    target.mTvAirportSearch = null;
  }
}
