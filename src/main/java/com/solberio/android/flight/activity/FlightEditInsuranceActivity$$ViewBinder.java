/*
 * Binds FlightEditInsuranceActivity's insurance list container and back view from the given
 * source, and clears both fields again on unbind. Butter Knife's findRequiredView fails if either
 * id is missing.
 */
package com.solberio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    // No cast is needed here because mBackView is declared as a plain View.
    target.mBackView = view;
  }

  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mBackView = null;
  }
}
