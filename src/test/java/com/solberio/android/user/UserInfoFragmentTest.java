/*
 * Tests the user tab of the home screen against the test server fixture. tab() builds the home
 * activity and waits for the fragment on pager page 2 to have a view; open() logs in first and
 * waits for the policy text. Tests then drive the mobile and pay password dialogs, the personal
 * info form and its card dialog, and logout. They also cover opening without cached user info and
 * a code countdown after the tab is removed. Results are checked in the server's stored JSON, the
 * cache and the started intents.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.ChangePasswordActivity;
import com.solberio.android.IndexActivity;
import com.solberio.android.LoginActivity;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.SolberioApplication;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.storage.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user tab of the home screen and the screens and dialogs it opens. */
public class UserInfoFragmentTest extends ServerTest {

    /**
     * Set by tab(), and used by the tests to reach the fragment manager and the intents the tab
     * starts.
     */
    private IndexActivity home;

    /** Home opened, with its user tab (page 2) shown. */
    private UserInfoFragment tab() throws Exception {
        home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Matches the tag format the framework's FragmentPagerAdapter gives pager pages, here
        // position 2.
        String tag = "android:switcher:" + R.id.view_pager + ":2";
        waitFor(() -> {
            Fragment f = home.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (UserInfoFragment) home.getFragmentManager().findFragmentByTag(tag);
    }

    private UserInfoFragment open() throws Exception {
        loginAs("zhangwei", "travel123");
        UserInfoFragment tab = tab();
        // The policy line is filled from the server after login, so its text marks the tab as
        // loaded.
        waitFor(() -> tab.policy.getText().toString().contains("标准差旅政策"));
        return tab;
    }

    private JsonObject user() {
        return server.data("account").getAsJsonObject("users").getAsJsonObject("zhangwei");
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePolicyAndOpensChangePassword() throws Exception {
        UserInfoFragment tab = open();

        // Policy name and approval type are joined into one line.
        assertEquals("差旅政策：标准差旅政策,审批类型:出行审批", tab.policy.getText().toString());
        assertEquals("需提前3天预订，最高可订8.5折", tab.flightPolicy.getText().toString());
        assertEquals(View.VISIBLE, tab.cropPayLayout.getVisibility());
        tab.modifyLoginPwd.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The change-password screen receives the user id in the uId extra.
        assertEquals("U1001", next.getStringExtra("uId"));
    }

    @Test
    public void changesTheMobileAndThePayPassword() throws Exception {
        UserInfoFragment tab = open();

        tab.modifyTelNum.performClick();
        MaterialDialog mobile = latestDialog();
        // Requesting a code must store it on the server under the user id and disable the button;
        // the test reads that stored code to type it in.
        tab.getCodeBtn.performClick();
        waitFor(() -> server.data("user").getAsJsonObject("smsCodes").has("U1001") && !tab.getCodeBtn.isEnabled());
        tab.telNum.setText("13700009999");
        tab.confirmTelNum.setText("13700009999");
        tab.validityCode.setText(server.data("user").getAsJsonObject("smsCodes").get("U1001").getAsString());
        mobile.getActionButton(DialogAction.POSITIVE).performClick();
        // The stored mobile is awaited first, then the dialog closing.
        waitFor(() -> "13700009999".equals(user().get("mobile").getAsString()));
        waitFor(() -> !mobile.isShowing());

        tab.modifyPayPwd.performClick();
        MaterialDialog pay = latestDialog();
        tab.getPayCodeBtn.performClick();
        // Pay codes are kept in the order data's corpPay entry for the user, apart from the SMS
        // codes.
        JsonObject account = server.data("order").getAsJsonObject("corpPay");
        waitFor(() -> account.has("U1001") && account.getAsJsonObject("U1001").has("payCode") && !tab.getPayCodeBtn.isEnabled());
        tab.newPayPwd.setText("246810");
        tab.confirmNewPayPwd.setText("246810");
        tab.validityPayCode.setText(account.getAsJsonObject("U1001").get("payCode").getAsString());
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        // Once used, the pay code must be removed from the account, and the new pay password
        // stored there.
        waitFor(() -> !account.getAsJsonObject("U1001").has("payCode"));
        assertEquals("246810", account.getAsJsonObject("U1001").get("payPwd").getAsString());
    }

    @Test
    public void theDialogsCheckTheirInputBeforeSending() throws Exception {
        UserInfoFragment tab = open();

        tab.modifyTelNum.performClick();
        MaterialDialog mobile = latestDialog();
        tab.telNum.setText("13700009999");
        // Mismatched numbers fail first; after they match, a two-digit code fails the four-digit
        // minimum.
        tab.confirmTelNum.setText("13700009998");
        tab.validityCode.setText("1234");
        mobile.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("两次输入的手机号码不一致", tab.confirmTelNum.getError().toString());
        tab.confirmTelNum.setText("13700009999");
        tab.validityCode.setText("12");
        mobile.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("验证码至少4位", tab.validityCode.getError().toString());
        // Dismissing this dialog lets the pay dialog become the latest one.
        mobile.dismiss();

        tab.modifyPayPwd.performClick();
        MaterialDialog pay = latestDialog();
        // Five digits, one short of the six required.
        tab.newPayPwd.setText("12345");
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("支付密码至少6位", tab.newPayPwd.getError().toString());

        // After this pass, the unchanged stored mobile shows that no refused submit reached the
        // server.
        waitFor(() -> true);
        assertEquals("13912345678", user().get("mobile").getAsString());
    }

    @Test
    public void editsThePersonalInfo() throws Exception {
        UserInfoFragment tab = open();
        tab.modifySelfMsg.performClick();
        // The form counts as ready only once its loading layout is GONE.
        waitFor(() -> {
            Fragment f = home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG);
            return f != null && f.getView() != null
                    && f.getView().findViewById(R.id.loading_layout).getVisibility() == View.GONE;
        });
        UserInfoModifyFragment form = (UserInfoModifyFragment) home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG);
        assertEquals("成本中心：研发中心", form.defaultCostCenter.getText().toString());
        // The fixture user has two cards, shown as one row each.
        assertEquals(2, form.cardLayoutList.getChildCount());

        form.userName.setText("张伟强");
        form.eMail.setText("weiqiang@solberio.example");
        form.passenger_submit_btn.performClick();
        waitFor(() -> home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG) == null);

        assertEquals("张伟强", user().get("userName").getAsString());
        assertEquals("weiqiang@solberio.example", user().get("userEmail").getAsString());
        // The birthday, untouched in the form, must keep its stored value after the save.
        assertEquals("1985-06-15", user().get("birthday").getAsString());
        // The cached user info must carry the new name as well.
        assertEquals("张伟强", CacheManager.getInstance().getUserInfo(home).userName);
    }

    @Test
    public void theInfoFormRefusesAnInvalidIdNumberOrEmail() throws Exception {
        UserInfoFragment tab = open();
        tab.modifySelfMsg.performClick();
        waitFor(() -> {
            Fragment f = home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG);
            return f != null && f.getView() != null
                    && f.getView().findViewById(R.id.loading_layout).getVisibility() == View.GONE;
        });
        UserInfoModifyFragment form = (UserInfoModifyFragment) home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG);

        form.cardLayoutList.getChildAt(0).findViewById(R.id.card_info_layout).performClick();
        MaterialDialog card = latestDialog();
        EditText number = (EditText) card.getCustomView().findViewById(R.id.user_card_number);
        number.setText("110105198502301236");
        card.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("证件号码有误", number.getError().toString());
        // A rejected number must leave the form's card list unchanged.
        assertEquals("110105198506151236", form.cardListNew.get(0).cardNumber);
        // Differs from the stored number only in its last digit, and gets a different message than
        // the previous number.
        number.setText("110105198506151237");
        card.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("身份证无效，不是合法的身份证号码", number.getError().toString());
        card.dismiss();

        form.eMail.setText("weiqiang@");
        form.passenger_submit_btn.performClick();
        assertEquals("邮箱格式不正确", form.eMail.getError().toString());
        waitFor(() -> true);
        // The unchanged stored email shows the bad one was not sent.
        assertEquals("zhangwei@solberio.example", user().get("userEmail").getAsString());
    }

    @Test
    public void logoutFromTheTab() throws Exception {
        UserInfoFragment tab = open();
        tab.logoutBtn.performClick();
        ConfirmDialogFragment[] confirm = {null};
        waitFor(() -> {
            // Scans every fragment because the confirm dialog is found by type, not by tag, and
            // only counts once its dialog exists.
            for (Fragment f : home.getFragmentManager().getFragments()) {
                if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog() != null) {
                    confirm[0] = (ConfirmDialogFragment) f;
                }
            }
            return confirm[0] != null;
        });
        ((MaterialDialog) confirm[0].getDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging out from the tab also finishes the home screen.
        assertTrue(home.isFinishing());
        assertFalse(SolberioApplication.hasUserLogged());
        assertNull(CacheManager.getInstance().getUserInfo(home));
    }

    @Test
    public void theTabOpensWithoutCachedUserInfo() throws Exception {
        loginAs("zhangwei", "travel123");
        // Removes the cached user info and stops the server, so the tab has neither source of user
        // data.
        CacheManager.getInstance().deleteUserInfo(RuntimeEnvironment.getApplication());
        server.stop();
        UserInfoFragment tab = tab();
        // The personal info row must add no form here, while the password row must still start its
        // screen.
        tab.modifySelfMsg.performClick();
        tab.modifyLoginPwd.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertNull(home.getFragmentManager().findFragmentByTag(UserInfoModifyFragment.TAG));
    }

    @Test
    public void aRunningCodeCountdownEndsWithTheScreen() throws Exception {
        UserInfoFragment tab = open();
        tab.modifyTelNum.performClick();
        tab.getCodeBtn.performClick();
        waitFor(() -> !tab.getCodeBtn.isEnabled());
        // commitNow removes the tab at once, while its countdown is still running.
        home.getFragmentManager().beginTransaction().remove(tab).commitNow();
        // Moves the main looper's clock 61 seconds ahead so any pending countdown ticks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Remaining false shows that the countdown's end was not applied to the removed tab.
        assertFalse(tab.isCanClick);
    }
}
