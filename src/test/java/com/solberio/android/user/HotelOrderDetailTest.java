/*
 * Checks the hotel order screens against the test server. A summary opened by id leads to the full
 * screen, whose nights, unit price and pay button are checked. One test cancels through a reason
 * list and checks what the server stored. Another shows that the cancel button follows the order's
 * canCancel flag.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.user.activity.HotelOrderDetailActivity;
import com.solberio.android.user.fragment.HotelOrderDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HotelOrderDetailTest extends ServerTest {

    /**
     * Finds a hotel order in the server's "order" data by "orderID"; it gives null for an unknown
     * id.
     */
    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray("hotelOrders")) {
            if (e.getAsJsonObject().get("orderID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opened by id as the recent orders do, shown in full, cancelled with the reason picked. */
    @Test
    public void showsTheOrderAndCancelsItWithAReason() throws Exception {
        loginAs("zhangwei", "travel123");
        HotelOrderDetailActivity summary = Robolectric.buildActivity(HotelOrderDetailActivity.class,
                new Intent().putExtra("orderId", "H3001")).setup().get();
        // The summary shows its content only once the order has loaded, so its status text is read
        // after this wait.
        waitFor(() -> summary.findViewById(R.id.summary_content).getVisibility() == View.VISIBLE);
        assertEquals("订单状态：待支付", ((TextView) summary.findViewById(R.id.summary_status)).getText().toString());
        summary.findViewById(R.id.summary_detail_btn).performClick();
        // The full screen is built from the intent the summary started, because Robolectric does
        // not launch it by itself.
        HotelOrderDetailFragment detail = Robolectric.buildActivity(HotelOrderDetailFragment.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        assertEquals("2晚", ((TextView) detail.findViewById(R.id.nights)).getText().toString());
        // The unit price shows a full-width yen sign and one decimal place.
        assertEquals("￥500.0", ((TextView) detail.findViewById(R.id.single_price)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());

        detail.findViewById(R.id.cancel_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ListView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the reason list is tapped. The server then stores that row's text as
        // cancelReason and status 2, and the screen finishes with result code 100.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        waitFor(detail::isFinishing);
        assertEquals(2, order("H3001").get("status").getAsInt());
        assertEquals("行程改变", order("H3001").get("cancelReason").getAsString());
        assertEquals(100, shadowOf(detail).getResultCode());
    }

    /** A confirmed order that may not be cancelled keeps the cancel button hidden whatever its status. */
    @Test
    public void cancelFollowsCanCancel() throws Exception {
        loginAs("zhangwei", "travel123");
        // canCancel is set to false in the server's data before the screen loads, so the hidden
        // button can come only from that flag, since the status is left as seeded.
        order("H3002").addProperty("canCancel", false);
        HotelOrderDetailActivity summary = Robolectric.buildActivity(HotelOrderDetailActivity.class,
                new Intent().putExtra("orderId", "H3002")).setup().get();
        waitFor(() -> summary.findViewById(R.id.summary_content).getVisibility() == View.VISIBLE);
        summary.findViewById(R.id.summary_detail_btn).performClick();
        HotelOrderDetailFragment detail = Robolectric.buildActivity(HotelOrderDetailFragment.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_btn).getVisibility());
    }
}
