package com.solberio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each view is required: a missing id throws during binding instead of leaving a null
        // field.
        View view = (View) finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
        target.all_order = (TextView) finder.castView(view, R.id.all_order, "field 'all_order'");
        view = (View) finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
        target.recent_order_list = (RecyclerView) finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
        view = (View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (LinearLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = (View) finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = (TextView) finder.castView(view, R.id.error_text, "field 'mErrorText'");
        view = (View) finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
        target.mRetryText = (TextView) finder.castView(view, R.id.retry_text, "field 'mRetryText'");
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
        target.andLayout = (LinearLayout) finder.castView(view, R.id.and_layout, "field 'andLayout'");
        view = (View) finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
        target.servicePhone = (TextView) finder.castView(view, R.id.service_phone, "field 'servicePhone'");
        // The debouncing listener drops rapid repeat taps, so one tap opens the dialer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
    }

    /**
     * Clears every bound view field. Any later access to those fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.all_order = null;
        target.recent_order_list = null;
        target.mErrorLayout = null;
        target.mErrorText = null;
        target.mRetryText = null;
        target.swipeRefreshLayout = null;
        target.andLayout = null;
        target.servicePhone = null;
    }
}
