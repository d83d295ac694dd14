/*
 * Tests the server address screen. Text with spaces around it is trimmed and becomes the app's
 * base URL, which a following login then uses. An empty field leaves the URL that ServerTest set.
 */
package com.solberio.android;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.business.comm.LoginResponse;
import com.solberio.android.user.helper.UserBusinessHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UrlSettingActivityTest extends ServerTest {

    @Test
    public void freeTextPointsTheAppAtTheServer() throws Exception {
        // Starts from a different address so the change is visible; the test server's URL can only
        // come from the typed text.
        SolberioApplication.URL = "http://api.travel-app.example/api/";
        UrlSettingActivity activity = Robolectric.buildActivity(UrlSettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_url)).setText(" " + server.url() + " ");
        activity.findViewById(R.id.btn_edit).performClick();

        assertEquals(server.url(), SolberioApplication.URL);
        assertEquals(server.url(), ((TextView) activity.findViewById(R.id.url)).getText().toString());
        LoginRequest request = new LoginRequest();
        request.userName = "zhangwei";
        request.password = "travel123";
        LoginResponse response = await(UserBusinessHelper.login(request));
        // The login goes through the newly set URL and must come back with result "0".
        assertEquals("0", response.result);
    }

    @Test
    public void emptyTextKeepsTheServer() {
        UrlSettingActivity activity = Robolectric.buildActivity(UrlSettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_edit).performClick();

        // Clicking with the field left empty must not touch the URL set before the test.
        assertEquals(server.url(), SolberioApplication.URL);
    }
}
