/*
 * Robolectric tests, against the TrainServerTest server, of the train change confirmation screen.
 * open() logs in, queries the train list for five days ahead, picks the named train and seat
 * class, and starts the activity with them, the passengers and order TR5001. Tests tick passenger
 * rows and press submit, pay or cancel, then check the change orders the server keeps for that
 * order, the order's status, the dialogs shown and the activities started.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.SearchTrainRequest;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.common.OrderResultActivity;
import com.solberio.android.train.activity.TrainChangeConfirmActivity;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.TrainOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

public class TrainChangeConfirmActivityTest extends TrainServerTest {

    /**
     * Only the name, card number and old seat are set; the sleeper rule in the second test reads
     * the old seat.
     */
    private static ChangePassenger passenger(String name, String card, String oldSeat) {
        ChangePassenger p = new ChangePassenger();
        p.PassengerName = name;
        p.CardNumber = card;
        p.OldSeatName = oldSeat;
        return p;
    }

    /** The train from the server's list and the seat class picked in it. */
    private TrainChangeConfirmActivity open(String train, String seat, String from, String to, ChangePassenger... passengers)
            throws Exception {
        loginAs("zhangwei", "travel123");
        SearchTrainRequest request = new SearchTrainRequest();
        request.fromStation = from;
        request.toStation = to;
        request.departDate = DateTime.today(TimeZone.getDefault()).plusDays(5).format("YYYY-MM-DD");
        TrainListModel model = null;
        for (TrainListModel t : await(TrainBusinessHelper.queryTrainList(request)).trains) {
            // Keeps the last match; model stays null if the train is missing, and the seat loop
            // below then throws.
            model = t.trainNumber.equals(train) ? t : model;
        }
        SeatModel seatModel = null;
        for (SeatModel s : model.seats) {
            seatModel = s.seatName.equals(seat) ? s : seatModel;
        }
        ArrayList<ChangePassenger> list = new ArrayList<>();
        for (ChangePassenger p : passengers) {
            list.add(p);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainChangeConfirmActivity.class)
                .putExtra("trainModel", model).putExtra("seatModel", seatModel)
                .putParcelableArrayListExtra("changePassengers", list).putExtra("orderId", "TR5001");
        return Robolectric.buildActivity(TrainChangeConfirmActivity.class, intent).setup().get();
    }

    private static void tick(TrainChangeConfirmActivity activity, int row) {
        ((LinearLayout) activity.findViewById(R.id.passengerList_layout)).getChildAt(row).performClick();
    }

    private JsonObject lastChange() {
        JsonElement last = null;
        // The newest change order is last in the array; null when none has been made.
        for (JsonElement e : order("TR5001").getAsJsonArray("changeOrders")) {
            last = e;
        }
        return last == null ? null : last.getAsJsonObject();
    }

    @Test
    public void aChangeIsAppliedHeldThenPaidOrCancelled() throws Exception {
        TrainChangeConfirmActivity activity = open("G7", "一等座", "北京南", "上海虹桥",
                passenger("张伟", "110101198501011234", "二等座"), passenger("王芳", "310101199003154321", "二等座"));
        tick(activity, 0);
        activity.findViewById(R.id.submit_btn).performClick();
        // The submit area is hidden once the change is held.
        waitFor(() -> lastChange() != null && activity.findViewById(R.id.submit_layout).getVisibility() == View.GONE);
        // While the change is held the order has status 14.
        assertEquals(14, status(order("TR5001")));
        assertEquals("张伟", lastChange().get("Passengername").getAsString());

        // After 2.3 seconds the change is fetched again, and this time the pay button shows.
        Thread.sleep(2300);
        activity.getChangeOrderByChangeOrderId();
        waitFor(() -> activity.findViewById(R.id.pay_btn).getVisibility() == View.VISIBLE);
        assertEquals("¥922.5", ((TextView) activity.findViewById(R.id.price_one_info)).getText().toString());
        activity.findViewById(R.id.pay_btn).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(lastChange().get("ChangeOrderID").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("922.5", pay.getStringExtra("amount"));
        // The pay screen gets the change order id and amount, and is marked as a confirm payment.
        assertEquals("confirm", pay.getStringExtra("confirm"));

        idle();
        activity.findViewById(R.id.cancel_btn).performClick();
        // Cancel asks for confirmation first.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        // Cancelling sets the change status to 4 and the order status to 4, then finishes and
        // opens the order detail.
        assertEquals("4", lastChange().get("ChangeStatus").getAsString());
        assertEquals(4, status(order("TR5001")));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TR5001", detail.getStringExtra("orderId"));
    }

    /** More passengers than tickets left, or a group whose old seats are sleepers, is not sent. */
    @Test
    public void tooManyPassengersOrASleeperGroupIsRefused() throws Exception {
        TrainChangeConfirmActivity activity = open("G12", "一等座", "上海虹桥", "北京南",
                passenger("张伟", "110101198501011234", "硬卧"), passenger("王芳", "310101199003154321", "硬卧"),
                passenger("刘强", "320102198807072345", "硬卧"));
        for (int row = 0; row < 3; row++) {
            tick(activity, row);
        }
        activity.findViewById(R.id.submit_btn).performClick();
        // Three passengers ticked against two seats left gives the first refusal.
        assertTrue(dialogText().startsWith("该班次只有2张余座"));

        idle();
        // Unticking the third row leaves two passengers, which pass the seat count but meet the
        // sleeper rule.
        tick(activity, 2);
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("多人提交改签，原票不能是卧铺,可分别提交", dialogText());
        // Neither refusal sent a change to the server.
        assertEquals(0, order("TR5001").getAsJsonArray("changeOrders").size());
    }

    /** A held change whose reply has no creation date is paid within the whole 25-minute window. */
    @Test
    public void aHeldChangeWithoutACreationDateIsPaidInTheWholeWindow() throws Exception {
        TrainChangeConfirmActivity activity = open("G7", "一等座", "北京南", "上海虹桥", passenger("张伟", "110101198501011234", "二等座"));
        tick(activity, 0);
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> lastChange() != null && activity.findViewById(R.id.submit_layout).getVisibility() == View.GONE);
        Thread.sleep(2300);
        // Removes the date from the stored change before the fetch, so the reply has none.
        lastChange().remove("CreateDate");
        activity.getChangeOrderByChangeOrderId();
        waitFor(() -> activity.findViewById(R.id.pay_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.pay_btn).performClick();
        // Without a creation date, the full 25 minutes is passed to the pay screen as the time to
        // pay.
        assertEquals("25分钟", shadowOf(activity).getNextStartedActivity().getStringExtra("payTime"));
    }
}
