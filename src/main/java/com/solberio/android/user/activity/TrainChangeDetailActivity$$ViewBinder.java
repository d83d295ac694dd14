/*
 * Connects the change-order detail screen to its layout: bind looks up each view by id in the
 * given source, stores it in the matching field of the activity, and attaches click handlers that
 * call the activity's action methods. Views are fetched with findRequiredView, so a missing id
 * fails binding with a message naming the field or method that needed it. Binding has to run after
 * the activity has set its content view, which the activity's onCreate does just before calling
 * ButterKnife.bind. unbind clears the same fields afterwards so they no longer point at the views.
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
 * The type parameter is bounded by the activity, so the binder can write its package-visible
 * fields directly and can also bind a subclass.
 */
public class TrainChangeDetailActivity$$ViewBinder<T extends TrainChangeDetailActivity> implements ButterKnife.ViewBinder<T> {


    /**
     * For each id, the description string passed to the Finder names the target field or method.
     * That string is only used in the error raised when the view is absent. castView then casts
     * the found view to the declared type of the field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.castView(view, R.id.number, "field 'number'");
        view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
        target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
        view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
        target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
        view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
        target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
        view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
        target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
        view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
        target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
        view = finder.findRequiredView(source, R.id.seat_name, "field 'seatName'");
        target.seatName = finder.castView(view, R.id.seat_name, "field 'seatName'");
        view = finder.findRequiredView(source, R.id.seat_price, "field 'seatPrice'");
        target.seatPrice = finder.castView(view, R.id.seat_price, "field 'seatPrice'");
        // This id fills a field and also gets a click handler, so its description names both.
        view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmBtn'");
        target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still being handled, so a double tap reaches confirmBtn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.confirmBtn(p0);
            }
        });
        // Clicks here lead to payChangeOrder, which opens the payment result screen.
        view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payChangeOrder'");
        target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.payChangeOrder(p0);
            }
        });
        // The field is spelled cancelbtn, but the handler method it wires up is cancelBtn.
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelbtn' and method 'cancelBtn'");
        target.cancelbtn = finder.castView(view, R.id.cancel_btn, "field 'cancelbtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.cancelBtn(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.passengerList_layout, "field 'passengerList'");
        target.passengerList = finder.castView(view, R.id.passengerList_layout, "field 'passengerList'");
        view = finder.findRequiredView(source, R.id.train_error_layout, "field 'trainErrorLayout'");
        // No cast is needed here because the field is declared as a plain View.
        target.trainErrorLayout = view;
        view = finder.findRequiredView(source, R.id.train_error_info, "field 'trainErrorInfo'");
        target.trainErrorInfo = finder.castView(view, R.id.train_error_info, "field 'trainErrorInfo'");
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
        view = finder.findRequiredView(source, R.id.apply_time, "field 'applyTime'");
        target.applyTime = finder.castView(view, R.id.apply_time, "field 'applyTime'");
        view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
        target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
        // Only a click handler is attached to this id, with no field stored, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.train_back_setting, "method 'trainBackSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.trainBackSetting(p0);
            }
        });
    }

    /**
     * unbind sets to null every field that bind assigned. The click listeners stay attached to the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.number = null;
        target.departTime = null;
        target.departStation = null;
        target.arriveTime = null;
        target.arriveStation = null;
        target.departDate = null;
        target.seatName = null;
        target.seatPrice = null;
        target.confirmBtn = null;
        target.payBtn = null;
        target.cancelbtn = null;
        target.passengerList = null;
        target.trainErrorLayout = null;
        target.trainErrorInfo = null;
        target.confirmPriceInfo = null;
        target.priceOne = null;
        target.priceOneInfo = null;
        target.priceTwoLayout = null;
        target.priceTwoInfo = null;
        target.applyTime = null;
        target.orderStatus = null;
    }
}
