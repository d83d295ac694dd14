package com.solberio.android.train;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberio.android.ServerTest;

import org.robolectric.shadows.ShadowDialog;

/**
 * The train tests' common steps: the server's train orders, the dialog on screen, a list pick.
 */
public abstract class TrainServerTest extends ServerTest {

    /** The server's train order with this id (one list with the home screen's). */
    protected JsonObject order(String id) {
        for (JsonElement e : server.data("home").getAsJsonArray("trainOrders")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    protected JsonObject change(String orderId, String changeId) {
        for (JsonElement e : order(orderId).getAsJsonArray("changeOrders")) {
            if (e.getAsJsonObject().get("ChangeOrderID").getAsString().equals(changeId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(changeId);
    }

    protected static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    /** Lets posted work run (ButterKnife takes a second tap only after that). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    protected static String dialogText() {
        MaterialDialog dialog = dialog();
        return dialog == null || dialog.getContentView() == null ? null : dialog.getContentView().getText().toString();
    }

    /** Taps the list row whose text starts with the given text. */
    protected static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }
}
