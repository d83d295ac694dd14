// Stand-in for com.gc.materialdesign.views.Switch (navasmdc MaterialDesignLibrary, not served): an
// on/off switch whose state its owner sets (setChecked) and reads (isCheck); it shows "开"/"关".
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Switch extends TextView {

    private boolean check;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setChecked(false);
    }

    public void setChecked(boolean check) {
        this.check = check;
        setText(check ? "开" : "关");
        setTextColor(Color.WHITE);
        setBackgroundColor(check ? 0xFF1E88E5 : 0xFF757575);
    }

    public boolean isCheck() {
        return check;
    }
}
