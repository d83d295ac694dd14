/*
 * Tests the recent-orders screen, which lists orders of every kind in one RecyclerView, against
 * the test server. Rows are found by the start of their title. A flight row must start the flight
 * detail activity with the order id, and a hotel row's pay button leads through a pay-way list and
 * a password dialog until the server marks the order paid. A second test makes the order-list
 * endpoint fail, then registers the order handlers again and refreshes to check that the error
 * view is hidden.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.activity.UserRecentOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.OrderApi;
import server.Server;

public class UserRecentOrderActivityTest extends ServerTest {

    /**
     * Scans the server's stored array of the given kind for the object whose key field equals id.
     * It returns null when none matches, so a wrong id ends in a NullPointerException in the
     * caller.
     */
    private JsonObject order(String kind, String key, String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row whose title starts with the text. */
    private static View row(RecyclerView list, String title) {
        // Measures and lays out at 480 by 8000 pixels before each lookup so that the row at
        // position i has a bound view holder. startsWith lets a caller match on a route or hotel
        // name while later text in the title is ignored.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.recent_order_title)).getText().toString().startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Every kind in one list; a row opens its order by id; a hotel row's pay button pays it from the company's account. */
    @Test
    public void listsAllKindsOpensByIdAndPays() throws Exception {
        loginAs("zhangwei", "travel123");
        UserRecentOrderActivity activity = Robolectric.buildActivity(UserRecentOrderActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recent_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 7);
        // These lookups only assert that train and taxi orders are listed, because the helper
        // throws an AssertionError when no title matches.
        row(list, "北京南 - 上海虹桥");
        row(list, "首都国际机场T3 - 国贸大厦");

        row(list, "上海-北京 MU5101").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("F1002", opened.getStringExtra("orderId"));

        row(list, "上海外滩华尔道夫酒店").findViewById(R.id.hotel_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        MaterialDialog ways = (MaterialDialog) ShadowDialog.getLatestDialog();
        // performItemClick needs a row view, so the first pay way's view is built from the list's
        // own adapter before it is clicked.
        ways.getListView().performItemClick(ways.getListView().getAdapter().getView(0, null, ways.getListView()), 0, 0);
        // The click replaces the latest dialog with the password dialog. Its custom view is a
        // LinearLayout whose first child is the password field.
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((LinearLayout) password.getCustomView()).getChildAt(0)).setText("123456");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        // Status 7 is the value the server is expected to store for H3001 once the payment goes
        // through.
        waitFor(() -> order("hotelOrders", "orderID", "H3001").get("status").getAsInt() == 7);
    }

    /** A refresh that loads after a failed load hides the error view over the list. */
    @Test
    public void aRefreshAfterAFailureHidesTheError() throws Exception {
        loginAs("zhangwei", "travel123");
        // Replaces the endpoint's handler with one that throws Server.Fail, so the first load
        // fails and shows the error view.
        server.on("User_1_5/NewGetAllOrdersList", c -> {
            throw new Server.Fail("1", "down");
        });
        UserRecentOrderActivity activity = Robolectric.buildActivity(UserRecentOrderActivity.class).setup().get();
        View error = activity.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // Registers the order handlers again, so the refresh's list request gets a normal answer.
        OrderApi.register(server);
        // Calls onRefresh directly, as a pull-to-refresh would.
        activity.onRefresh();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recent_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 7);
        assertEquals(View.GONE, error.getVisibility());
    }
}
