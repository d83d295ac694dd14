/*
 * Checks the user info screen against the test server fixture. One test waits for the policies to
 * load, compares the shown user, card and flight, hotel and train policy texts, and checks that
 * the address row starts the delivery address screen. The other logs out through the menu and its
 * confirmation dialog. It then checks that the login screen is started, that no user is logged in,
 * that the cached user info is gone, and that the server refuses the old token.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.LoginActivity;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.SolberioApplication;
import com.solberio.android.business.account.CheckTokenRequest;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.helper.UserBusinessHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoActivityTest extends ServerTest {

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndThePolicyAndOpensTheRows() throws Exception {
        loginAs("zhangwei", "travel123");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The policy text is filled only after loading, so a non-empty value means the server data
        // is on screen.
        waitFor(() -> text(activity, R.id.flight_policy).length() > 0);

        assertEquals("张伟", text(activity, R.id.name));
        assertEquals("索伯里奥科技有限公司", text(activity, R.id.corp_name));
        // The card row joins the card type and number with a newline.
        assertEquals("身份证\n110105198506151236", text(activity, R.id.user_card));
        assertEquals("需提前3天预订，最高可订8.5折", text(activity, R.id.flight_policy));
        assertEquals("每晚房价不超过500元", text(activity, R.id.hotel_policy));
        assertEquals("可订二等座", text(activity, R.id.train_policy));
        activity.findViewById(R.id.my_address).performClick();
        assertEquals(UserDeliveryAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheMenuDropsTheLogin() throws Exception {
        loginAs("zhangwei", "travel123");
        // The token is read before logout so the server can be asked about it afterwards.
        String token = PreferencesKeeper.getUserToken(RuntimeEnvironment.getApplication());
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.item_logout);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        Intent[] next = {null};
        // Assigns inside the condition because getNextStartedActivity removes the intent it
        // returns, so it is kept once it appears.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(SolberioApplication.hasUserLogged());
        assertNull(CacheManager.getInstance().getUserInfo(activity));
        CheckTokenRequest check = new CheckTokenRequest();
        check.token = token;
        Throwable[] refused = {null};
        // Only the error callback counts: an error from checkToken with the old token shows the
        // server dropped it on logout.
        UserBusinessHelper.checkToken(check).subscribe(r -> { }, e -> refused[0] = e);
        waitFor(() -> refused[0] != null);
    }
}
