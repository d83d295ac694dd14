/*
 * Builds the payment-method picker from the pay_type_names array and reports the chosen method to
 * the listener by its index in that array, not by its row in the list. The corporate entry at
 * index 0 is shown only when canCorpPay is set. canCorpPay and the listener are read only when the
 * dialog is created or tapped, so set them before showing it.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;

import java.util.ArrayList;

/**
 * Lets the user pick how to pay an order. The listener gets the way's position: 0 corporate pay
 * (listed only when setCanCorpPay(true)), 1 UnionPay, 2 Alipay.
 */
public class PayTypeDialogFragment extends DialogFragment {

    private boolean canCorpPay;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    public void setCanCorpPay(boolean canCorpPay) {
        this.canCorpPay = canCorpPay;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each entry holds the array index of the row at the same place. For example, with three
        // names and canCorpPay false, positions is [1, 2], so tapping the first row reports 1.
        final ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        String[] all = getResources().getStringArray(R.array.pay_type_names);
        for (int i = 0; i < all.length; i++) {
            // Index 0 is dropped unless corporate pay is allowed. Every other index is always
            // kept.
            if (i != 0 || canCorpPay) {
                positions.add(i);
                names.add(all[i]);
            }
        }
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.pay_type_select_title)
                .items(names.toArray(new String[names.size()]))
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // With no listener set, a tap is not reported to anyone.
                        if (onItemSelectedListener != null) {
                            // The row index is mapped back through positions, so the listener
                            // always gets an array index.
                            onItemSelectedListener.onItemSelected(positions.get(which));
                        }
                    }
                }).build();
    }
}
