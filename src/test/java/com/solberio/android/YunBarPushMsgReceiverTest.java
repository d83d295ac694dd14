/*
 * Tests push handling. Once home has set the push alias to the logged-in user's id, a broadcast
 * with the push library's received action must resolve to the app's receiver. The receiver posts a
 * notification, and the notification's Intent must open a screen that shows the message's alert
 * text.
 */
package com.solberio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.yunba.android.manager.YunBaManager;

/** Push: the home screen registers the client and its alias; a pushed message becomes a notification. */
public class YunBarPushMsgReceiverTest extends ServerTest {

    @Test
    public void homeRegistersThePushAliasAndAPushedMessageOpensItsScreen() throws Exception {
        String uid = loginAs("zhangwei", "travel123").uid;
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The alias is read from the library's static field, which is set some time after home
        // starts, hence the wait.
        waitFor(() -> uid.equals(YunBaManager.alias));

        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION)
                .putExtra("topic", "solberio").putExtra("message", "{\"alert\":\"您的机票已出票\"}");
        // Checks that the manifest resolves this action to the app's receiver first, and that
        // PenetrateReceiver is declared as well.
        assertEquals(YunBarPushMsgReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, PenetrateReceiver.class), 0));
        app.sendBroadcast(push);
        // Runs the receiver, and the notification it posts, before the notification is read back.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's PendingIntent keeps the Intent it would send, so building the screen
        // from it shows what a tap would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PushReceiverActivity screen = Robolectric.buildActivity(PushReceiverActivity.class, open).setup().get();
        assertEquals("您的机票已出票", ((TextView) screen.findViewById(R.id.push_message)).getText().toString());
    }
}
