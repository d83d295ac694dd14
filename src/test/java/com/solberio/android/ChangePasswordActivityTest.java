/*
 * Tests the change-password screen against the server. A confirmation that does not match is
 * refused on the screen itself, and a wrong old password brings back the server's message. A valid
 * change finishes the screen, updates the password in the server's account data and lets a new
 * login succeed with it.
 */
package com.solberio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.user.helper.UserBusinessHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ServerTest {

    /**
     * Reads the current password straight from the server's account data, so the check sees what
     * the server stored rather than what the screen sent.
     */
    private String password() {
        return server.data("account").getAsJsonObject("users").getAsJsonObject("zhangwei").get("password").getAsString();
    }

    private static void submit(ChangePasswordActivity activity, String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(pwd);
        ((EditText) activity.findViewById(R.id.confirm_password)).setText(confirm);
        activity.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        // The screen receives the user id through the uId extra, taken from the user that loginAs
        // returns.
        String uid = loginAs("zhangwei", "travel123").uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("uId", uid);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

        submit(activity, "travel123", "newpass1", "newpass2");
        // A mismatched confirmation is caught on the screen and shown as an error on the confirm
        // field.
        assertNotNull(((EditText) activity.findViewById(R.id.confirm_password)).getError());
        submit(activity, "wrong", "newpass1", "newpass1");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after a refused change.
        assertFalse(activity.isFinishing());

        submit(activity, "travel123", "newpass1", "newpass1");
        waitFor(activity::isFinishing);
        assertEquals("newpass1", password());
        LoginRequest login = new LoginRequest();
        login.userName = "zhangwei";
        login.password = "newpass1";
        // A new login with the changed password must return a non-empty token.
        assertTrue(await(UserBusinessHelper.login(login)).token.length() > 0);
    }
}
