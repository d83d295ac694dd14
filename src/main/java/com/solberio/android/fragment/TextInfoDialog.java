/*
 * Shows a titled text message with one OK button, built by MaterialDialog from the strings stored
 * through setData, and passes the fragment to LeakCanary once it is destroyed.
 */
package com.solberio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.squareup.leakcanary.RefWatcher;

public class TextInfoDialog extends DialogFragment {
    
    String title, text;
    
    
    /**
     * Call this before the dialog is shown, because onCreateDialog reads these fields when it
     * builds the dialog.
     */
    public void setData(String title, String text){
        this.title = title;
        this.text = text;
    }
  
    @Override
    public @NonNull Dialog onCreateDialog(final Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        builder.positiveText(R.string.ok);
        builder.content(text);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        
        
        return builder.build();
    }
  
    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // LeakCanary reports a leak if this destroyed fragment is still reachable and has not been
        // garbage collected.
        refWatcher.watch(this);
    }
}
