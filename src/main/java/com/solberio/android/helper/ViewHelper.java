package com.solberio.android.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

public class ViewHelper {

    public interface OnPositiveBtnClickedListener {
        void onPositiveBtnClicked(MaterialDialog dialog);
    }

    public interface OnListItemClickedListener {
        void onListItemClicked(int pos, String value);
    }

    public static void showToast(View view, int resId) {
        Toast.makeText(view.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /** A message with one OK button. */
    public static MaterialDialog buildNoTitleTextDialog(Activity activity, String text) {
        return new MaterialDialog.Builder(activity).content(text).positiveText(R.string.ok).build();
    }

    /** A message with OK and cancel; OK hands the dialog to the listener. */
    public static MaterialDialog buildNoTitleTextDialog(Activity activity, String text, final OnPositiveBtnClickedListener listener) {
        return new MaterialDialog.Builder(activity).content(text).positiveText(R.string.ok).negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        listener.onPositiveBtnClicked(dialog);
                    }
                }).build();
    }

    /** A titled list; a tap hands the item's position and text to the listener and closes the list. */
    public static MaterialDialog buildListDialog(Context context, int titleRes, String[] items,
                                                 final OnListItemClickedListener listener) {
        return new MaterialDialog.Builder(context).title(titleRes).items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        listener.onListItemClicked(which, text.toString());
                    }
                }).build();
    }

    public static void hideInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
