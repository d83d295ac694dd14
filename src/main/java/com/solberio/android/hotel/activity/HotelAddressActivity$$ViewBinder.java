/*
 * Generated ButterKnife binder that fills HotelAddressActivity's three view fields from a layout
 * and sends taps on the city and address fields to the activity. bind runs when the activity binds
 * itself, and unbind undoes only the field assignments.
 */
package com.solberio.android.hotel.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class HotelAddressActivity$$ViewBinder<T extends HotelAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the three views by id, and taps on the city and address fields to chooseCity and
   * chooseAddress. findRequiredView fails at bind time if the layout lacks any of them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotel_choose_city, "field 'cityText' and method 'chooseCity'");
    target.cityText = finder.castView(view, R.id.hotel_choose_city, "field 'cityText'");
    // DebouncingOnClickListener drops further clicks until the main thread enables it again, so a
    // quick double tap calls chooseCity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hotel_choose_address, "field 'addressEdit' and method 'chooseAddress'");
    target.addressEdit = finder.castView(view, R.id.hotel_choose_address, "field 'addressEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseAddress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hotel_address_recyclerView, "field 'addressRecycler'");
    target.addressRecycler = finder.castView(view, R.id.hotel_address_recyclerView, "field 'addressRecycler'");
  }

  /**
   * Nulls the three fields only; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.cityText = null;
    target.addressEdit = null;
    target.addressRecycler = null;
  }
}
