/*
 * Shows a wheel picker over a list of date strings. setData supplies the strings, which
 * onCreateView hands to the wheel with the first item selected, and the done button reports the
 * chosen index to the date listener. A touch above the content view reports an outside click
 * instead. When the fragment is shown again after being hidden, its parent container is dimmed,
 * and the dimming is cleared when it is hidden.
 */
package com.solberio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.widget.WheelView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class WheelViewFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "WheelViewFragment";

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int seletion);
    }

    OnClickOutsideListener onClickOutSideListener;
    OnDateSelectedListener onDateSelectedListener;
    /**
     * Must be set through setData before onCreateView runs, because it is passed to the wheel only
     * there; later calls do not change a view already built.
     */
    ArrayList<String> dateList;
    WheelView dateWheelView;
    View doneBtn;

    @Override
    public void onClick(View v) {
        // The done button is the only view wired to this listener; without a date listener the
        // click does nothing.
        if (onDateSelectedListener != null)
            onDateSelectedListener.onDateSelected(dateWheelView.getSeletedIndex());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the vertical position counts: a touch whose y lies above the content view's
                // top edge counts as outside. Returning false leaves the touch unconsumed.
                if (event.getY() < (contentView.getTop())) {
                    if (onClickOutSideListener != null)
                        onClickOutSideListener.onClickOutside();
                }
                return false;
            }
        });

        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        dateWheelView = (WheelView) view.findViewById(R.id.date_wheel_view);
        dateWheelView.setOffset(1);
        dateWheelView.setItems(dateList);
        dateWheelView.setSeletion(0);
        return view;
    }

    public void setData(ArrayList<String> dates) {
        this.dateList = dates;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 0x33000000 is black with alpha 0x33 (51 of 255, about 20%), so the parent is dimmed
        // while the picker is visible and fully transparent while it is hidden.
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x00000000);
                }
            }

        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

}
