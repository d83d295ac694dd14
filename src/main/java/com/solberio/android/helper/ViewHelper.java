/*
 * Gathers small view routines: short toasts, MaterialDialog builders for a custom view, a message
 * and a list, hiding the keyboard, a ProgressDialog fragment, and the pay-way chooser. The two
 * listener interfaces carry OK-button and list taps back to callers. SelectPayTypeDialog maps its
 * shown items back to fixed pay-way positions, so a caller's choice does not depend on which ways
 * the server allows.
 */
package com.solberio.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;
import com.solberio.android.business.account.GetPaymentMethodResponse;
import com.solberio.android.fragment.ProgressDialog;

import java.util.ArrayList;

public class ViewHelper {

    public interface OnPositiveBtnClickedListener {
        void onPositiveBtnClicked(MaterialDialog dialog);
    }

    public interface OnListItemClickedListener {
        void onListItemClicked(int pos, String value);
    }

    /**
     * The toast uses the view's context, so any view will do when no activity is at hand.
     */
    public static void showToast(View view, int resId) {
        Toast.makeText(view.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog showing view, titled when titleRes is not -1; with a callback it gets OK and cancel
     * buttons that report to it.
     */
    public static MaterialDialog buildDialog(Activity activity, int titleRes, View view, MaterialDialog.ButtonCallback callback) {
        // The custom view fills the dialog body; the checks below decide whether a title and
        // buttons are added.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).customView(view, false);
        // -1 means no title; any other value is used as a string resource id.
        if (titleRes != -1) {
            builder.title(titleRes);
        }
        if (callback != null) {
            // The same callback object receives both button presses.
            builder.positiveText(R.string.ok).negativeText(R.string.cancel).callback(callback);
        }
        return builder.build();
    }

    /** A message with one OK button. */
    public static MaterialDialog buildNoTitleTextDialog(Activity activity, String text) {
        return new MaterialDialog.Builder(activity).content(text).positiveText(R.string.ok).build();
    }

    /** A message with OK and cancel; OK hands the dialog to the listener. */
    public static MaterialDialog buildNoTitleTextDialog(Activity activity, String text, final OnPositiveBtnClickedListener listener) {
        // Only the positive button reaches the listener; cancel calls nothing here.
        return new MaterialDialog.Builder(activity).content(text).positiveText(R.string.ok).negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The listener is used without a null check, so callers of this overload
                        // must pass one.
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
                        // which is the item's index in items, counted from 0.
                        listener.onListItemClicked(which, text.toString());
                    }
                }).build();
    }

    public static void hideInput(View view) {
        // A null view does nothing; otherwise the keyboard is hidden for the view's window, with
        // no flags.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows a ProgressDialog with the message and returns it. */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(message);
        // The returned fragment is the caller's handle for dismissing it later.
        dialog.show(activity.getFragmentManager(), "");
        return dialog;
    }

    /**
     * Lists the pay ways the response allows; a tap hands the way's position to the listener:
     * 0 corporate pre-deposit, 1 corporate credit, 2 Alipay.
     */
    public static void showSelectPayTypeDialog(FragmentManager fragmentManager, GetPaymentMethodResponse response,
                                               OnListItemClickedListener listener) {
        SelectPayTypeDialog dialog = new SelectPayTypeDialog();
        // The response and listener are set on the fields before show, because onCreateDialog
        // reads them when the dialog is built.
        dialog.response = response;
        dialog.listener = listener;
        dialog.show(fragmentManager, "SelectPayTypeDialog");
    }

    public static class SelectPayTypeDialog extends DialogFragment {
        GetPaymentMethodResponse response;
        OnListItemClickedListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final ArrayList<Integer> positions = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            String[] all = {getString(R.string.pay_type_pre_deposit), getString(R.string.pay_type_credit), getString(R.string.pay_type_alipay)};
            // allowed lines up with all index by index: pre-deposit, credit, third party.
            boolean[] allowed = {response.isSupportPreDeposit, response.isSupportCreditConsume, response.isSupportThirdParty};
            for (int i = 0; i < all.length; i++) {
                // positions keeps each shown item's fixed number, so the list can skip ways
                // without renumbering them.
                if (allowed[i]) {
                    positions.add(i);
                    names.add(all[i]);
                }
            }
            return new MaterialDialog.Builder(getActivity()).title(R.string.pay_type_title).items(names.toArray(new String[names.size()]))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Example: with only credit and Alipay allowed, names are [credit,
                            // Alipay] and positions are [1, 2]; tapping Alipay gives which 1, and
                            // the listener gets 2.
                            listener.onListItemClicked(positions.get(which), text.toString());
                        }
                    }).build();
        }
    }
}
