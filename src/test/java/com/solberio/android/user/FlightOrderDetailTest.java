/*
 * Drives the flight order screens under Robolectric against the test server, checking both what
 * they show and what the server keeps. Each test logs in, builds an activity from the extras the
 * app passes, and waits for the asynchronous load. It then clicks views and list dialog rows as a
 * user would. Results are read back through order(), so a test asserts the effect of a request and
 * not only the screen. open() chains the summary screen to the full screen by building the class
 * named in the intent the summary started.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.business.flight.FlightMModel;
import com.solberio.android.user.activity.ChangeFlightActivity;
import com.solberio.android.user.activity.FlightChangeInfoActivity;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.fragment.ApplyChangeFragment;
import com.solberio.android.user.fragment.FlightOrderDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import hirondelle.date4j.DateTime;

public class FlightOrderDetailTest extends ServerTest {

    /**
     * Finds a flight order in the server's "order" data by its "id" field. Tests read it after a
     * request to see what the server kept, and one test edits it before a request. Gives null for
     * an unknown id, so a later get on the result throws a NullPointerException rather than an
     * assertion error.
     */
    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : server.data("order").getAsJsonArray("flightOrders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The full order screen, reached as the app does: by id, then "detail". */
    private FlightOrderDetailFragment open(String id) throws Exception {
        // The login comes before the activity is built, because setup() runs the lifecycle through
        // resume and the screen's order request goes out as that user.
        loginAs("zhangwei", "travel123");
        Intent byId = new Intent().putExtra("orderId", id);
        // summary_content turns visible only when the order has arrived, so the test waits for
        // that before tapping the detail button.
        FlightOrderDetailActivity summary = Robolectric.buildActivity(FlightOrderDetailActivity.class, byId).setup().get();
        waitFor(() -> summary.findViewById(R.id.summary_content).getVisibility() == View.VISIBLE);
        summary.findViewById(R.id.summary_detail_btn).performClick();
        // Robolectric records the started intent without launching anything, so the full screen is
        // built here from that intent and keeps every extra the summary put into it.
        Intent full = shadowOf(summary).getNextStartedActivity();
        return Robolectric.buildActivity(FlightOrderDetailFragment.class, full).setup().get();
    }

    /**
     * Taps a list dialog row by building that row's view from the adapter and passing the position
     * as both position and id; the position must be below the adapter's count.
     */
    private static void pick(MaterialDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A ticketed order: its change history, a change asked for one passenger, then a refund. */
    @Test
    public void ticketedOrderShowsChangesAsksAChangeAndARefund() throws Exception {
        // The seeded order F1002 holds one earlier change, so its history list below has exactly
        // one row.
        FlightOrderDetailFragment detail = open("F1002");
        assertEquals("已出票", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        LinearLayout changes = (LinearLayout) detail.findViewById(R.id.endorseList_layout);
        assertEquals(1, changes.getChildCount());
        assertEquals("待支付", ((TextView) changes.getChildAt(0).findViewById(R.id.change_status)).getText().toString());

        // The change button adds ApplyChangeFragment under that tag. A fragment commit runs later
        // on the main looper, so the test waits until the fragment exists and has a view.
        detail.findViewById(R.id.change_btn).performClick();
        waitFor(() -> {
            Fragment f = detail.getFragmentManager().findFragmentByTag("ApplyChangeFragment");
            return f != null && f.getView() != null;
        });
        ApplyChangeFragment apply = (ApplyChangeFragment) detail.getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        // Sets the date straight through setDatePicker, giving the label and the DateTime together
        // instead of going through a picker dialog.
        apply.setDatePicker("2026年12月23日", new DateTime("2026-12-23"));
        ((ViewGroup) apply.getView().findViewById(R.id.apply_change_passengers)).getChildAt(1).performClick();
        ((EditText) apply.getView().findViewById(R.id.apply_change_time)).setText("上午");
        // A successful submit appends to the order's server-side "changes" array, so the wait is
        // on its size going from 1 to 2, and index 1 is the new entry.
        apply.getView().findViewById(R.id.apply_change_submit).performClick();
        waitFor(() -> order("F1002").getAsJsonArray("changes").size() == 2);
        JsonObject asked = order("F1002").getAsJsonArray("changes").get(1).getAsJsonObject();
        // The stored passenger name must be that of the row tapped at index 1, which shows that
        // the tap chose the passenger sent.
        assertEquals("王芳", asked.get("passengerName").getAsString());
        assertEquals("2026-12-23", asked.get("expDate").getAsString());
        // The apply fragment removes itself after the submit; waiting here keeps the next taps on
        // the detail screen rather than on the fragment.
        waitFor(() -> !apply.isAdded());

        // The refund dialog is read right after the click with no wait, so it must be shown
        // synchronously. Child 0 of passengerList_layout selects the first passenger, and a reason
        // is typed before the positive button is tapped.
        detail.findViewById(R.id.return_btn).performClick();
        MaterialDialog refund = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) refund.getCustomView().findViewById(R.id.passengerList_layout)).getChildAt(0).performClick();
        ((EditText) refund.getCustomView().findViewById(R.id.remark_reason_edit)).setText("行程取消");
        refund.getActionButton(DialogAction.POSITIVE).performClick();
        // On success the detail screen finishes; the order status, the first passenger's status
        // and the result code 100 are then checked as raw numbers.
        waitFor(detail::isFinishing);
        assertEquals(14, order("F1002").get("status").getAsInt());
        assertEquals(10, order("F1002").getAsJsonArray("passengers").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(100, shadowOf(detail).getResultCode());
    }

    /** An unpaid order is cancelled after the confirmation. */
    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        // F1001 is seeded unpaid, so its pay button is visible before the cancel.
        FlightOrderDetailFragment detail = open("F1001");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());
        detail.findViewById(R.id.cancel_btn).performClick();
        // The confirmation is a dialog that appears asynchronously, so the test waits for one
        // before tapping its positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The cancel is checked on the server: the order's stored status becomes 5.
        assertEquals(5, order("F1001").get("status").getAsInt());
    }

    /** A change waiting for payment is paid from the company's pre-deposit with the pay password. */
    @Test
    public void changeInfoPaysTheChange() throws Exception {
        loginAs("zhangwei", "travel123");
        // The server's first change of F1002 is parsed with a new Gson into a ChangeModel, so the
        // screen gets exactly the stored values. putExtra takes it only as a Serializable or
        // Parcelable.
        ChangeModel change = new com.google.gson.Gson().fromJson(order("F1002").getAsJsonArray("changes").get(0), ChangeModel.class);
        Intent intent = new Intent().putExtra("expensesType", "PUB").putExtra("CHANGEMODEL", change).putExtra("changeStatus", 7);
        FlightChangeInfoActivity info = Robolectric.buildActivity(FlightChangeInfoActivity.class, intent).setup().get();
        assertEquals("经济舱/B", ((TextView) info.findViewById(R.id.class_name)).getText().toString());
        // The three amounts each carry a yen sign and are joined by "/".
        assertEquals("¥120/¥101/¥1010", ((TextView) info.findViewById(R.id.price_view)).getText().toString());

        info.findViewById(R.id.pay_btn).performClick();
        // The pay tap may show other dialogs first, so the wait holds until the latest dialog is a
        // MaterialDialog with a list. Row 0 of that list then opens the password dialog, whose
        // custom view has the EditText as its first child.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        MaterialDialog password = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((LinearLayout) password.getCustomView()).getChildAt(0)).setText("123456");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        // The pay button hides once payment succeeds, and the first change's stored changeStatus
        // is then 4.
        waitFor(() -> info.findViewById(R.id.pay_btn).getVisibility() == View.GONE);
        assertEquals(4, order("F1002").getAsJsonArray("changes").get(0).getAsJsonObject().get("changeStatus").getAsInt());
    }

    /** The flights for the change on a day, a cabin's rules, and the flight picked. */
    @Test
    public void choosesANewFlightWithItsRules() throws Exception {
        loginAs("zhangwei", "travel123");
        // The order id and travel day travel as extras; the screen asks the server for flights on
        // that day, and three are expected for this order.
        Intent intent = new Intent().putExtra("ORDERID", "F1002").putExtra("DATETIME", new DateTime("2026-12-23"));
        ChangeFlightActivity host = Robolectric.buildActivity(ChangeFlightActivity.class, intent).setup().get();
        RecyclerView flights = (RecyclerView) host.findViewById(R.id.flight_info_layout);
        waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 3);
        // RecyclerView binds view holders only during layout, and findViewHolderForAdapterPosition
        // gives null for rows not laid out. The 480 by 2000 pixel pass is tall enough to bind all
        // three rows.
        flights.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        flights.layout(0, 0, 480, 2000);

        // The cabin-rule tap opens a dialog whose refund text arrives asynchronously. The expected
        // text ends with a newline, one line per rule.
        flights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.class_rule).performClick();
        MaterialDialog rules = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView refund = (TextView) rules.getCustomView().findViewById(R.id.refund_text);
        waitFor(() -> refund.getText().length() > 0);
        assertEquals("起飞前：收取票面价20%\n", refund.getText().toString());
        // The rules dialog is dismissed so that the next tap reaches the list instead of the
        // dialog.
        rules.dismiss();

        // Tapping the second flight's cabin picks it: the activity finishes with RESULT_OK and
        // returns the chosen FlightMModel under "flight".
        flights.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.class_layout).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("MU5105", ((FlightMModel) shadowOf(host).getResultIntent().getSerializableExtra("flight")).FlightNo);
    }

    /** The flights offered for a change follow the order's route; a route with none has an empty answer. */
    @Test
    public void changeFlightsFollowTheOrdersRoute() throws Exception {
        loginAs("zhangwei", "travel123");
        // Both orders are given status 3 in the server's data before the screen asks for flights.
        order("F1001").addProperty("status", 3);
        order("F1003").addProperty("status", 3);
        Intent intent = new Intent().putExtra("ORDERID", "F1001").putExtra("DATETIME", new DateTime("2026-12-23"));
        ActivityController<ChangeFlightActivity> controller = Robolectric.buildActivity(ChangeFlightActivity.class, intent).setup();
        RecyclerView flights = (RecyclerView) controller.get().findViewById(R.id.flight_info_layout);
        // F1001's route yields two flights. The first row shows the airline and flight number run
        // together, and departure and arrival as date and time joined by " - ".
        waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() == 2);
        flights.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        flights.layout(0, 0, 480, 2000);
        View first = flights.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("中国国际航空CA1519", ((TextView) first.findViewById(R.id.flight_info_no)).getText().toString());
        assertEquals("2026-12-23 11:30 - 2026-12-23 13:45", ((TextView) first.findViewById(R.id.flight_info_time)).getText().toString());

        // The first activity is taken through pause, stop and destroy before the second is built.
        // The same intent is reused with only ORDERID replaced, so the travel day stays the same.
        controller.pause().stop().destroy();
        intent.putExtra("ORDERID", "F1003");
        ChangeFlightActivity none = Robolectric.buildActivity(ChangeFlightActivity.class, intent).setup().get();
        // An empty answer adds a view into pick_loading_layout. The message is the second child of
        // that view's first child, and the test waits until it shows the no-flights text.
        waitFor(() -> {
            ViewGroup loading = (ViewGroup) none.findViewById(R.id.pick_loading_layout);
            return loading.getChildCount() > 0 && "没有符合条件的航班".equals(
                    ((TextView) ((ViewGroup) loading.getChildAt(0)).getChildAt(1)).getText().toString());
        });
    }
}
