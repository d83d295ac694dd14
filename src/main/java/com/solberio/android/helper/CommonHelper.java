package com.solberio.android.helper;

import android.app.Activity;
import android.content.Context;

import com.solberio.android.fragment.ErrorInfoDialog;

import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class CommonHelper {

    /** Shows text in an error dialog over the activity. */
    public static void showErrorDialog(Activity activity, String text) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(text);
        dialog.show(activity.getFragmentManager(), "");
    }

    /** True when the app shows English. */
    public static boolean isEnlishLanuage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "en".equals(locale.getLanguage());
    }
}
