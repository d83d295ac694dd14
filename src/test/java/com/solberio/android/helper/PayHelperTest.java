/*
 * Checks which pay path an order detail's pay button takes, depending on the server data for the
 * user and the order. payOn opens a summary screen by order id, waits for it to load, follows its
 * detail button into the detail screen built from the started intent, and taps pay. dialogWith
 * waits either for the pay-way list or for a dialog that contains a given view, and pick taps a
 * list position. The cases then edit or read the server's JSON: corporate pay and the resulting
 * status, a removed pay password that has to be set with a code first, a self-paid order with two
 * ways, and a user flag that leads to web pay.
 */
package com.solberio.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.common.WebPayActivity;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.activity.HotelOrderDetailActivity;
import com.solberio.android.user.fragment.FlightOrderDetailFragment;
import com.solberio.android.user.fragment.HotelOrderDetailFragment;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Which way an order's pay button pays (PayHelper): the server's check, the user and the order decide. */
public class PayHelperTest extends ServerTest {

    /**
     * Scans the named array for the first element whose key, read as a string, equals id, and
     * returns null when none matches.
     */
    private JsonObject order(String kind, String key, String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The full order screen, reached by id and "detail", with its pay button tapped. */
    private Activity payOn(Class<? extends Activity> summaryClass, Class<? extends Activity> detailClass, String id) throws Exception {
        // The summary screen gets only the order id, and the test waits until its content view is
        // visible before using the detail button.
        Activity summary = Robolectric.buildActivity(summaryClass, new Intent().putExtra("orderId", id)).setup().get();
        waitFor(() -> summary.findViewById(R.id.summary_content).getVisibility() == View.VISIBLE);
        summary.findViewById(R.id.summary_detail_btn).performClick();
        // The detail screen is built from the intent that the summary started, so it receives
        // whatever extras the summary passed.
        Activity detail = Robolectric.buildActivity(detailClass, shadowOf(summary).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.pay_btn).performClick();
        return detail;
    }

    /**
     * An id of 0 means waiting for a list dialog; any other id means waiting for a custom-view
     * dialog that contains that view. Each poll re-reads the latest dialog, so the dialog returned
     * is the newest one when the condition holds.
     */
    private static MaterialDialog dialogWith(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && (id == 0 ? ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null
                : ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(id) != null));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The guard makes a missing pay way fail as an assertion rather than as an adapter error.
        assertTrue(position < list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A company-paid order of a user who may pay so: corporate pay, with the pay password; the order reads paid. */
    @Test
    public void companyOrderIsPaidByTheCompany() throws Exception {
        loginAs("zhangwei", "travel123");
        Activity detail = payOn(HotelOrderDetailActivity.class, HotelOrderDetailFragment.class, "H3001");
        MaterialDialog ways = dialogWith(0);
        // This user and order get three ways, and position 0 leads to the corporate pay password
        // dialog.
        assertEquals(3, ways.getListView().getAdapter().getCount());
        pick(ways, 0);
        MaterialDialog corpPay = dialogWith(R.id.corp_pay_password);
        ((EditText) corpPay.getCustomView().findViewById(R.id.corp_pay_password)).setText("123456");
        corpPay.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(7, order("hotelOrders", "orderID", "H3001").get("status").getAsInt());
        // The detail screen finishes with result code 100 after the corporate payment.
        assertEquals(100, shadowOf(detail).getResultCode());
    }

    /** Without a pay password, it is set first (with the code sent), then the same corporate pay. */
    @Test
    public void payPasswordIsSetBeforeTheFirstCorporatePay() throws Exception {
        loginAs("zhangwei", "travel123");
        // For the U1001 account, removing payPwd and setting hasPayPwd to false makes the pay flow
        // show the set-password dialog before corporate pay.
        JsonObject account = server.data("order").getAsJsonObject("corpPay").getAsJsonObject("U1001");
        account.remove("payPwd");
        account.addProperty("hasPayPwd", false);
        Activity detail = payOn(FlightOrderDetailActivity.class, FlightOrderDetailFragment.class, "F1001");
        pick(dialogWith(0), 0);
        MaterialDialog set = dialogWith(R.id.pay_pwd_password);
        set.getCustomView().findViewById(R.id.pay_pwd_get_code).performClick();
        // Waits until the server has stored a code and the get-code button is enabled again; the
        // code typed in is read back from the server data.
        waitFor(() -> account.has("payCode") && set.getCustomView().findViewById(R.id.pay_pwd_get_code).isEnabled());
        ((EditText) set.getCustomView().findViewById(R.id.pay_pwd_code)).setText(account.get("payCode").getAsString());
        ((EditText) set.getCustomView().findViewById(R.id.pay_pwd_password)).setText("654321");
        set.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog corpPay = dialogWith(R.id.corp_pay_password);
        // The new password is already in the server data by the time the pay dialog shows.
        assertEquals("654321", account.get("payPwd").getAsString());
        ((EditText) corpPay.getCustomView().findViewById(R.id.corp_pay_password)).setText("654321");
        corpPay.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // This flight order reaches status 2, while the hotel order in the first case reaches 7.
        assertEquals(2, order("flightOrders", "id", "F1001").get("status").getAsInt());
    }

    /** An order the traveller pays: no corporate way; UnionPay and Alipay go to their stand-ins and it stays unpaid. */
    @Test
    public void ownOrderGoesToUnionPayOrAlipayAndStaysUnpaid() throws Exception {
        loginAs("lina", "travel456");
        Activity detail = payOn(FlightOrderDetailActivity.class, FlightOrderDetailFragment.class, "F1004");
        MaterialDialog ways = dialogWith(0);
        // Without corporate pay there are two ways, and position 0 starts the UnionPay
        // PayActivity.
        assertEquals(2, ways.getListView().getAdapter().getCount());
        pick(ways, 0);
        assertEquals(PayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Pay is tapped again because the first way left the detail screen open; position 1 ends
        // in a toast starting with "支付未完成", and the status stays 1.
        detail.findViewById(R.id.pay_btn).performClick();
        pick(dialogWith(0), 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        assertEquals(1, order("flightOrders", "id", "F1004").get("status").getAsInt());
    }

    /** A user of a third-party pay source is sent to the bank's web pay page. */
    @Test
    public void thirdPartySourceGoesToWebPay() throws Exception {
        // sourceFlag is set on the user before login so that the login picks it up.
        server.data("account").getAsJsonObject("users").getAsJsonObject("zhangwei").addProperty("sourceFlag", 1);
        loginAs("zhangwei", "travel123");
        Activity detail = payOn(HotelOrderDetailActivity.class, HotelOrderDetailFragment.class, "H3001");
        waitFor(() -> {
            // peek leaves the intent queued, so the later getNextStartedActivity call still
            // returns it.
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && WebPayActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The web pay URL carries a paystr parameter built from the order id.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").contains("paystr=PAY-H3001"));
    }
}
