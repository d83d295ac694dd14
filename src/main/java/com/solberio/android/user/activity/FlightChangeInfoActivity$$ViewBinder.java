/*
 * Wires FlightChangeInfoActivity to its layout. bind looks up each view id in source through the
 * Finder, casts the view to the type of the matching field and stores it on target. unbind clears
 * those same fields. The pay button also gets a click listener that calls target.doPay. bind has
 * to run after the activity's content view is set, and unbind clears the references once those
 * views are no longer needed.
 */
package com.solberio.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.PaperButton;

/**
 * The type parameter lets the same binder fill any subclass of FlightChangeInfoActivity, because
 * it only touches fields and the doPay method declared there.
 */
public class FlightChangeInfoActivity$$ViewBinder<T extends FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails the
   * bind instead of leaving a field null. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the pay button's handle is used beyond its own
    // assignment.
    View view;
    view = finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    target.flightChangePassenger = finder.castView(view, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    view = finder.findRequiredView(source, R.id.hope_date, "field 'hopeDate'");
    target.hopeDate = finder.castView(view, R.id.hope_date, "field 'hopeDate'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'hopeTime'");
    target.hopeTime = finder.castView(view, R.id.hope_time, "field 'hopeTime'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirline'");
    target.hopeAirline = finder.castView(view, R.id.hope_airline, "field 'hopeAirline'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'hopeClass'");
    target.hopeClass = finder.castView(view, R.id.hope_class, "field 'hopeClass'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'");
    target.depDate = finder.castView(view, R.id.flight_dep_date, "field 'depDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'classNumber'");
    target.classNumber = finder.castView(view, R.id.flight_number, "field 'classNumber'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'depTime'");
    target.depTime = finder.castView(view, R.id.take_off_time, "field 'depTime'");
    view = finder.findRequiredView(source, R.id.take_off_airport, "field 'depAirport'");
    target.depAirport = finder.castView(view, R.id.take_off_airport, "field 'depAirport'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arrTime'");
    target.arrTime = finder.castView(view, R.id.arrive_time, "field 'arrTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arrAirport'");
    target.arrAirport = finder.castView(view, R.id.arrive_airport, "field 'arrAirport'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price_view, "field 'price'");
    target.price = finder.castView(view, R.id.price_view, "field 'price'");
    view = finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleRefund = finder.castView(view, R.id.change_rule_1, "field 'changeRuleRefund'");
    view = finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleChangeTicket = finder.castView(view, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    view = finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'");
    target.changeRuleSign = finder.castView(view, R.id.change_rule_3, "field 'changeRuleSign'");
    // The description names both the field and the click method because this single view feeds two
    // bindings.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, which keeps a fast double tap from calling doPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doPay();
      }
    });
    view = finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
    view = finder.findRequiredView(source, R.id.price_hope_view, "field 'priceHopeView'");
    target.priceHopeView = finder.castView(view, R.id.price_hope_view, "field 'priceHopeView'");
    // The last three fields are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.change_detail, "field 'changeDetailLayout'");
    target.changeDetailLayout = view;
    view = finder.findRequiredView(source, R.id.hope_price_layout, "field 'hopePriceLayout'");
    target.hopePriceLayout = view;
    view = finder.findRequiredView(source, R.id.no_hope_price_layout, "field 'noHopePriceLayout'");
    target.noHopePriceLayout = view;
  }

  /**
   * Nulls every field that bind set, in the same order, so the target no longer holds views after
   * the layout is torn down. The click listener stays on the pay button view itself.
   */
  @Override public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.classNumber = null;
    target.depTime = null;
    target.depAirport = null;
    target.arrTime = null;
    target.arrAirport = null;
    target.className = null;
    target.price = null;
    target.changeRuleRefund = null;
    target.changeRuleChangeTicket = null;
    target.changeRuleSign = null;
    target.payBtn = null;
    target.hopeLayout = null;
    target.priceHopeView = null;
    target.changeDetailLayout = null;
    target.hopePriceLayout = null;
    target.noHopePriceLayout = null;
  }
}
