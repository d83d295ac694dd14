/*
 * Wires the four views of a notice card into a NoticenInfoAdapter.ViewHolder and clears them
 * again. bind looks up each view by id in the source and casts it into the matching field, and
 * unbind nulls those same fields.
 */
package com.solberio.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class NoticenInfoAdapter$ViewHolder$$ViewBinder<T extends NoticenInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout without one of these ids makes the lookup fail, with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'");
    target.mTvTitleDate = finder.castView(view, R.id.title_view, "field 'mTvTitleDate'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvNoticeInfo = finder.castView(view, R.id.info_view, "field 'mTvNoticeInfo'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'");
    target.mTvDateView = finder.castView(view, R.id.date_view, "field 'mTvDateView'");
    view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  @Override public void unbind(T target) {
    // Dropping the references means the target no longer holds the views after unbind.
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
