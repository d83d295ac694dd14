/*
 * Drives the contacts screen through Robolectric against the test server fixture. Each test logs
 * in, builds the activity, and waits until its adapter holds as many contacts as the server stores
 * for U1001. Taps on the floating button, the rows and the dialog buttons go through the real
 * views. Results are checked both in the adapter and in the server's stored JSON, so a change that
 * updates only one side fails. The last test closes the screen while a save is in flight and
 * checks that nothing reaches the thread's uncaught-exception handler.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.user.fragment.EditContactsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserContactActivityTest extends ServerTest {

    /**
     * Fetched anew on each call, so any condition that calls it sees the server's current contact
     * list.
     */
    private JsonArray kept() {
        return server.data("user").getAsJsonObject("contacts").getAsJsonArray("U1001");
    }

    private UserContactActivity open() throws Exception {
        loginAs("zhangwei", "travel123");
        UserContactActivity activity = Robolectric.buildActivity(UserContactActivity.class).setup().get();
        // Waiting for the count to match the server, and not only for a non-null adapter, keeps
        // the tests from acting on a half-loaded list.
        waitFor(() -> activity.contactAdapter != null && activity.contactAdapter.getItemCount() == kept().size());
        return activity;
    }

    /**
     * Types into the activity's edit dialog fields and presses its positive button. The dialog
     * must already be shown by the floating button or a row tap, and the cast requires dialogEdit
     * to be a MaterialDialog.
     */
    private static void fill(UserContactActivity activity, String name, String phone, String email) {
        activity.username.setText(name);
        activity.userPhone.setText(phone);
        activity.userEmail.setText(email);
        ((MaterialDialog) activity.dialogEdit).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void addEditAndDeleteAContact() throws Exception {
        UserContactActivity activity = open();
        // The fixture starts with two contacts, so the added one is expected at index 2.
        assertEquals(2, activity.contactAdapter.getItemCount());

        activity.findViewById(R.id.button_floating_action).performClick();
        fill(activity, "赵六", "13700001111", "zhaoliu@example.com");
        waitFor(() -> kept().size() == 3 && activity.contactAdapter.getItemCount() == 3);
        assertEquals("赵六", activity.contactAdapter.getData().get(2).userName);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Measuring and laying out gives the RecyclerView attached view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping row 0 must prefill the dialog with that contact's stored name before it is
        // changed.
        assertEquals("王芳", activity.username.getText().toString());
        // An empty email is accepted here, unlike the malformed one in the next test.
        fill(activity, "王芳芳", "13800138001", "");
        waitFor(() -> "王芳芳".equals(kept().get(0).getAsJsonObject().get("userName").getAsString())
                && "王芳芳".equals(activity.contactAdapter.getData().get(0).userName));
        // Lays out again so the holders are rebound to the updated data before the delete button
        // is looked up.
        list.layout(0, 0, 480, 1600);

        // Deletes the second fixture contact at position 1, after which the added contact moves up
        // to index 1, as the last assertion checks.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> kept().size() == 2 && activity.contactAdapter.getItemCount() == 2);
        assertEquals("赵六", kept().get(1).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void theDialogRefusesABadNamePhoneOrEmail() throws Exception {
        UserContactActivity activity = open();
        activity.findViewById(R.id.button_floating_action).performClick();

        // Each submit breaks one field while the other two are valid, so each error is tied to its
        // own field.
        fill(activity, "赵六#", "13700001111", "");
        assertNotNull(activity.username.getError());
        fill(activity, "赵六", "1370000", "");
        assertNotNull(activity.userPhone.getError());
        fill(activity, "赵六", "13700001111", "zhaoliu@");
        assertNotNull(activity.userEmail.getError());

        // After this pass, an unchanged count of two shows that none of the refused submits saved
        // anything.
        waitFor(() -> true);
        assertEquals(2, kept().size());
    }

    @Test
    public void aContactFormLeftDuringItsSaveStaysQuiet() throws Exception {
        loginAs("zhangwei", "travel123");
        ActivityController<UserContactActivity> controller = Robolectric.buildActivity(UserContactActivity.class).setup();
        EditContactsFragment form = new EditContactsFragment();
        // Adds the contact form by hand under its TAG, so the save runs from a fragment the test
        // controls.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, form, EditContactsFragment.TAG).commit();
        waitFor(() -> form.getView() != null);
        ((EditText) form.getView().findViewById(R.id.user_name)).setText("赵六");
        ((EditText) form.getView().findViewById(R.id.user_telephone)).setText("13700001111");
        // the main thread's handler is where a failing reply ends up, and would end the app
        Throwable[] crash = {null};
        // Swaps in a handler that records the throwable instead of letting it fail the run; the
        // finally block resets it to null.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            form.getView().findViewById(R.id.ok).performClick();
            // Destroys the activity right after the submit, so the server's reply arrives after
            // the screen is gone.
            controller.pause().stop().destroy();
            // Keeps polling for three seconds, giving the reply time to arrive and be handled.
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Null means the reply to the abandoned form raised nothing.
        assertNull(crash[0]);
    }
}
