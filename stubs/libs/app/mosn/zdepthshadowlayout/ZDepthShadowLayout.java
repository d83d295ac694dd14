// Stand-in for app.mosn.zdepthshadowlayout.ZDepthShadowLayout (not served): a layout that would draw a shadow under its child; here a plain FrameLayout.
package app.mosn.zdepthshadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZDepthShadowLayout extends FrameLayout {

    public ZDepthShadowLayout(Context context) {
        super(context);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
