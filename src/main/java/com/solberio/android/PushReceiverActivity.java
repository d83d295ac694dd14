/*
 * Shows the alert text of a YunBarPushModel passed as a serializable "PushModel" extra, under a
 * toolbar with a back arrow.
 */
package com.solberio.android;

import android.os.Bundle;
import android.widget.TextView;

import com.solberio.android.business.comm.YunBarPushModel;

/**
 * Opened from a push notification: shows the pushed message given in "PushModel".
 */
public class PushReceiverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_receiver_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.push_message_title));
        YunBarPushModel pushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        TextView messageView = (TextView) findViewById(R.id.push_message);
        // Without the extra, the message view keeps whatever text the layout gives it.
        if (pushModel != null) {
            messageView.setText(pushModel.alert);
        }
    }
}
