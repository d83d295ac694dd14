/*
 * Connects OrderResultActivity's layout to its fields and click handlers through ButterKnife. bind
 * looks up each required view by resource id in the source and casts it to the field's declared
 * type, then stores it on the target. Five of those views also get a debouncing click listener
 * that calls back into the activity, and the home button gets a listener but has no field. unbind
 * nulls the fourteen fields again. The activity calls ButterKnife.bind right after setContentView,
 * so the ids can be found.
 */
package com.solberio.android.common;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;
import com.solberio.android.widget.LoadingView;
import com.solberio.android.widget.PaperButton;

/**
 * The type bound T lets the same binder serve OrderResultActivity and any subclass, since the
 * fields and handlers it touches are package-visible members of that class.
 */
public class OrderResultActivity$$ViewBinder<T extends OrderResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method being bound. findRequiredView and castView
   * put it in the exception they throw when a view is missing or has the wrong type, so a layout
   * without one of these ids fails here, not later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. After each castView it still refers to the view just found,
    // which is why the setOnClickListener calls below attach to the right view.
    View view;
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = finder.castView(view, R.id.pay_layout, "field 'payLayout'");
    // order_detail is both a field and a click target, so a single lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetailBtn' and method 'toOrderDetail'");
    target.orderDetailBtn = finder.castView(view, R.id.order_detail, "field 'orderDetailBtn'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one double tap does not start
    // toOrderDetail, and with it a second activity, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toOrderDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.pay_way_layout, "field 'payWayLayout'");
    target.payWayLayout = finder.castView(view, R.id.pay_way_layout, "field 'payWayLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    // The three pay rows call handlers that use the activity's PayManager and pay-type reply. The
    // activity only shows these rows after a successful pay-type request.
    view = finder.findRequiredView(source, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView' and method 'doCorpAdvancePay'");
    target.corpPayAdvanceView = finder.castView(view, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doCorpAdvancePay();
      }
    });
    view = finder.findRequiredView(source, R.id.corp_pay_credit_view, "field 'corpPayCreditView' and method 'doCorpCreditPay'");
    target.corpPayCreditView = finder.castView(view, R.id.corp_pay_credit_view, "field 'corpPayCreditView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doCorpCreditPay();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_view, "field 'alipayView' and method 'doALiPay'");
    target.alipayView = finder.castView(view, R.id.alipay_view, "field 'alipayView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doALiPay();
      }
    });
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    // The reload button retries the pay-type request from the error panel.
    view = finder.findRequiredView(source, R.id.reload_button, "field 'reloadButton' and method 'reloadPayType'");
    target.reloadButton = finder.castView(view, R.id.reload_button, "field 'reloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reloadPayType();
      }
    });
    // home_btn has no field: it is looked up only to attach the listener, and for that reason
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.home_btn, "method 'toHomePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toHomePage();
      }
    });
  }

  /**
   * unbind clears only the fields. The click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.timeView = null;
    target.amountText = null;
    target.payLayout = null;
    target.orderDetailBtn = null;
    target.mTvTrainHint = null;
    target.payWayLayout = null;
    target.loadingView = null;
    target.loadingLayout = null;
    target.corpPayAdvanceView = null;
    target.corpPayCreditView = null;
    target.alipayView = null;
    target.errorLayout = null;
    target.errorTextView = null;
    target.reloadButton = null;
  }
}
