/*
 * Drives the order result screen for a prepaid hotel order against the test server: it builds the
 * screen from intent extras, checks the amount line and the pay options, then taps Alipay and the
 * pre-deposit option in turn. The server's order JSON is read directly, so each tap's effect on
 * the order status can be checked. The Alipay tap has to come first, because the pre-deposit path
 * ends by finishing the activity.
 */
package com.solberio.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.user.activity.UserRecentOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrderResultActivityTest extends ServerTest {

    /** A prepaid hotel order: amount and the allowed ways; Alipay leaves it unpaid, the pre-deposit pays it and the order list follows. */
    @Test
    public void showsTheWaysPaysAndGoesToTheOrders() throws Exception {
        loginAs("zhangwei", "travel123");
        // With both "ExpensesType" and "isPrePay" set to true, the test expects both the corporate
        // advance view and the Alipay view to be visible.
        Intent intent = new Intent().putExtra("type", OrderResultActivity.ORDER_TYPE_HOTEL).putExtra("orderId", "H3001")
                .putExtra("amount", "1060").putExtra("ExpensesType", true).putExtra("isPrePay", true);
        OrderResultActivity activity = Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
        assertEquals("订单金额：￥1060", ((TextView) activity.findViewById(R.id.amount)).getText().toString());
        waitFor(() -> activity.findViewById(R.id.pay_way_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.corp_pay_advance_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alipay_view).getVisibility());

        // This object is fetched once and read again after each tap, so the status assertions rely
        // on the server updating this same object.
        JsonObject order = server.data("order").getAsJsonArray("hotelOrders").get(0).getAsJsonObject();
        activity.findViewById(R.id.alipay_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Once the Alipay dialog is showing, the status is still 6, so that path has not changed
        // the order on the server.
        assertEquals(6, order.get("status").getAsInt());

        activity.findViewById(R.id.corp_pay_advance_view).performClick();
        // The check on getCustomView tells the password dialog apart from the earlier Alipay
        // dialog, which stays the latest MaterialDialog until it is replaced.
        waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((LinearLayout) password.getCustomView()).getChildAt(0)).setText("123456");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(7, order.get("status").getAsInt());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRecentOrderActivity.class.getName(), next.getComponent().getClassName());
        // After payment the recent orders screen opens with "index" set to 1.
        assertEquals(1, next.getIntExtra("index", -1));
    }
}
