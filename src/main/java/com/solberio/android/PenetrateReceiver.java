/*
 * A broadcast receiver whose onReceive is empty, so every broadcast it receives is ignored.
 */
package com.solberio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PenetrateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
