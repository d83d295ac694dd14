// Stand-in for com.gc.materialdesign.views.CheckBox (navasmdc MaterialDesignLibrary, not served):
// a check box whose state its owner sets (setChecked) and reads (isCheck); a tap toggles it and
// tells the OnCheckListener. It shows "✓" when checked.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CheckBox extends TextView {

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    private boolean check;
    private OnCheckListener onCheckListener;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setChecked(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!check);
                if (onCheckListener != null) {
                    onCheckListener.onCheck(check);
                }
            }
        });
    }

    public void setOncheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public void setChecked(boolean check) {
        this.check = check;
        setText(check ? "\u2713" : "");
        setTextColor(Color.WHITE);
        setBackgroundColor(check ? 0xFF1E88E5 : 0xFFBDBDBD);
    }

    public boolean isCheck() {
        return check;
    }
}
