/*
 * Connects TrainSearchActivity's annotated fields and click handlers to the views in its layout.
 * bind looks up each id in source through the Finder, casts the view to the field's declared type
 * and stores it on the target. For four clickable views it also attaches a
 * DebouncingOnClickListener that forwards to the matching activity method, and unbind later clears
 * the fields. Every lookup is required, so bind has to run after the layout containing all these
 * ids is in place, or it fails on the first missing id.
 */
package com.solberio.android.train.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.SlidingTouchFrameLayout;

public class TrainSearchActivity$$ViewBinder<T extends TrainSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field and, where there is one, the handler, so a
   * missing view is reported by what depended on it. The local view is reused for every id, so
   * each listener goes on the view that was just looked up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'departHint'");
    target.departHint = finder.castView(view, R.id.depart_hint, "field 'departHint'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'arriveHint'");
    target.arriveHint = finder.castView(view, R.id.arrive_hint, "field 'arriveHint'");
    view = finder.findRequiredView(source, R.id.text_depart_city, "field 'departCity'");
    target.departCity = finder.castView(view, R.id.text_depart_city, "field 'departCity'");
    view = finder.findRequiredView(source, R.id.text_arrive_city, "field 'arriveCity'");
    target.arriveCity = finder.castView(view, R.id.text_arrive_city, "field 'arriveCity'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout' and method 'pickDepartCity'");
    target.mEditDepartCityLayout = finder.castView(view, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout'");
    // The debouncing listener drops extra clicks arriving together, so a double tap opens the
    // departure city picker once. target is final so the anonymous class can call it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickDepartCity();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout' and method 'pickArriveCity'");
    target.mEditArriveCityLayout = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickArriveCity();
      }
    });
    view = finder.findRequiredView(source, R.id.train_serach_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.train_serach_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.gt_switch, "field 'mScGtSwitch'");
    target.mScGtSwitch = finder.castView(view, R.id.gt_switch, "field 'mScGtSwitch'");
    view = finder.findRequiredView(source, R.id.gt_dc, "field 'mTvGtdc'");
    target.mTvGtdc = finder.castView(view, R.id.gt_dc, "field 'mTvGtdc'");
    view = finder.findRequiredView(source, R.id.text_change, "field 'mTextChange' and method 'swapCities'");
    // No cast here: the field is declared as plain View, so any view type at text_change is
    // accepted.
    target.mTextChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.swapCities();
      }
    });
    // The same view serves as the mPaperButton field and as the trigger for searchTrains.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mPaperButton' and method 'searchTrains'");
    target.mPaperButton = finder.castView(view, R.id.search_btn, "field 'mPaperButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.searchTrains();
      }
    });
    view = finder.findRequiredView(source, R.id.train_tips, "field 'trainTips'");
    target.trainTips = finder.castView(view, R.id.train_tips, "field 'trainTips'");
    // date_layout is looked up only to attach pickDate. It has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.date_layout, "method 'pickDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pickDate();
      }
    });
  }

  /**
   * Clears the fields set in bind, in the same order, so the activity no longer references the
   * views. The click listeners stay on the views and still capture target.
   */
  @Override public void unbind(T target) {
    target.departHint = null;
    target.arriveHint = null;
    target.departCity = null;
    target.arriveCity = null;
    target.dateView = null;
    target.mEditDepartCityLayout = null;
    target.mEditArriveCityLayout = null;
    target.searchContent = null;
    target.phoneLayout = null;
    target.mTvTrainHint = null;
    target.mScGtSwitch = null;
    target.mTvGtdc = null;
    target.mTextChange = null;
    target.mPaperButton = null;
    target.trainTips = null;
  }
}
