/*
 * Generated ButterKnife binder for UserRecentOrderActivity. bind looks up each required view by id
 * in the source and casts it into the matching package-visible field of the target. It also gives
 * the service-phone view a click listener that calls target.call(). unbind nulls the same eight
 * fields so the activity stops holding its views.
 */
package com.solberio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solberio.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends com.solberio.android.user.activity.UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted description when the id is missing, so every one
        // of these ids must exist in the inflated layout.
        View view = finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
        target.all_order = finder.castView(view, R.id.all_order, "field 'all_order'");
        view = finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
        target.recent_order_list = finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
        target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
        target.andLayout = finder.castView(view, R.id.and_layout, "field 'andLayout'");
        // One lookup serves both the servicePhone field and the click binding for call().
        view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
        target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset, so a quick double tap calls call() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays on the view.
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
