/*
 * Connects TrainChangeConfirmActivity to the views of its layout. bind looks up each view by id in
 * the given source, casts it to the type of the matching field and stores it on the target. It
 * also attaches click listeners that forward to the activity's handler methods, and unbind clears
 * the stored view fields afterwards. The ids, field names and handler names here must match the
 * @Bind and @OnClick annotations on the activity, because each pairing is written out in this
 * class.
 */
package com.solberio.android.train.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.PaperButton;

/**
 * Sits in the activity's package because most of the bound fields have no access modifier and must
 * be reachable from here. The bound T lets the binder serve the activity or any subclass of it.
 */
public class TrainChangeConfirmActivity$$ViewBinder<T extends TrainChangeConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that carries the quoted description when the id is
    // absent. A layout missing any of these ids therefore stops binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    // castView converts the view to the field's declared type through generic inference. A view of
    // another class fails with the same description.
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
    target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
    view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
    target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
    // One lookup serves both the field and the click handler, so the description names both of
    // them.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    // DebouncingOnClickListener lets a burst of quick taps reach doClick only once, so one tap
    // does not start the request twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.confirmBtn(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payChangeOrder'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.payChangeOrder(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelbtn' and method 'cancelBtn'");
    target.cancelbtn = finder.castView(view, R.id.cancel_btn, "field 'cancelbtn'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.cancelBtn(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.passengerList_layout, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passengerList_layout, "field 'passengerList'");
    view = finder.findRequiredView(source, R.id.train_error_layout, "field 'trainErrorLayout'");
    // These layout containers are only shown or hidden, so they are stored as plain View with no
    // cast.
    target.trainErrorLayout = view;
    view = finder.findRequiredView(source, R.id.train_error_info, "field 'trainErrorInfo'");
    target.trainErrorInfo = finder.castView(view, R.id.train_error_info, "field 'trainErrorInfo'");
    view = finder.findRequiredView(source, R.id.submit_layout, "field 'submitLayout'");
    target.submitLayout = view;
    view = finder.findRequiredView(source, R.id.confirm_price_info, "field 'confirmPriceInfo'");
    target.confirmPriceInfo = view;
    view = finder.findRequiredView(source, R.id.price_one, "field 'priceOne'");
    target.priceOne = finder.castView(view, R.id.price_one, "field 'priceOne'");
    view = finder.findRequiredView(source, R.id.price_one_info, "field 'priceOneInfo'");
    target.priceOneInfo = finder.castView(view, R.id.price_one_info, "field 'priceOneInfo'");
    view = finder.findRequiredView(source, R.id.price_two_layout, "field 'priceTwoLayout'");
    target.priceTwoLayout = view;
    view = finder.findRequiredView(source, R.id.price_two_info, "field 'priceTwoInfo'");
    target.priceTwoInfo = finder.castView(view, R.id.price_two_info, "field 'priceTwoInfo'");
    // The submit and back views get a handler but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submitbtn'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.submitbtn(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'trainBackSetting'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.trainBackSetting(p0);
          }
        });
  }

  /**
   * Clears only the field references. The listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.number = null;
    target.departTime = null;
    target.departStation = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.duration = null;
    target.departDate = null;
    target.seatName = null;
    target.seatPrice = null;
    target.confirmBtn = null;
    target.payBtn = null;
    target.cancelbtn = null;
    target.passengerList = null;
    target.trainErrorLayout = null;
    target.trainErrorInfo = null;
    target.submitLayout = null;
    target.confirmPriceInfo = null;
    target.priceOne = null;
    target.priceOneInfo = null;
    target.priceTwoLayout = null;
    target.priceTwoInfo = null;
  }
}
