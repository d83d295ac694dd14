package com.solberio.android.hotel.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click listener that forwards the clicked view to the target's chooseAddress(View).
 */
class HotelAddressActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final /* synthetic */ HotelAddressActivity$$ViewBinder this$0;

  final /* synthetic */ HotelAddressActivity val$target;

  HotelAddressActivity$$ViewBinder$2(HotelAddressActivity$$ViewBinder this$0, HotelAddressActivity val$target) {
    this.this$0 = this$0;
    this.val$target = val$target;
  }

  @Override public void doClick(View p0) {
    val$target.chooseAddress(p0);
  }
}
