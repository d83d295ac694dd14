/*
 * Hooks every RadioButton nested at any depth once inflation finishes, so only buttons present
 * then take part. A button turning checked runs check, which unchecks every other RadioButton in
 * the tree, stores the id and then tells the listener.
 */
package com.solberio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one unchecks the others, and the
 * listener hears the checked button's id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * Stays NO_ID until a button is checked; if the layout checks several, hook keeps the last one
     * found.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hook(this);
    }

    private void hook(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // updating is true while check unchecks the others, so nothing changed
                        // there re-enters check.
                        if (isChecked && !updating) {
                            check(buttonView.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                hook((ViewGroup) child);
            }
        }
    }

    private void check(int id) {
        updating = true;
        uncheckOthers(this, id);
        // Cleared before the listener runs, so a listener that checks another button goes through
        // the same path.
        updating = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Matching by id leaves the checked button alone; any other button sharing its id
            // stays checked too, so ids must differ.
            if (child instanceof RadioButton && child.getId() != id) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    /**
     * The id last passed to check, or the one found checked at inflation.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
