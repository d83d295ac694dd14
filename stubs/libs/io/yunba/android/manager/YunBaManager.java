// Stand-in for the Yunba push SDK's YunBaManager (not served). There is no push service here:
// setAlias keeps the alias and reports success at once; pushed messages are delivered by a test
// or the start command as the SDK's broadcast, MESSAGE_RECEIVED_ACTION with extras "topic" and
// "message", which the manifest routes to YunBarPushMsgReceiver.
package io.yunba.android.manager;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class YunBaManager {

    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";

    /** The alias the last setAlias call set, for a test to read. */
    public static volatile String alias;

    public static void setAlias(Context context, final String alias, IMqttActionListener listener) {
        YunBaManager.alias = alias;
        if (listener != null) {
            listener.onSuccess(new IMqttToken() {
                @Override
                public String getAlias() {
                    return alias;
                }
            });
        }
    }
}
