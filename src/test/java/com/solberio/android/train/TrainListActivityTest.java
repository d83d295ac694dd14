/*
 * Exercises the train list screen under Robolectric. open builds a search condition from station
 * names, a departure a given number of days ahead and an optional order id for change mode. It
 * passes the condition to the screen with the high-speed flag and the passengers, then waits for
 * the loading fragment to go. Tests check row and seat rendering, the three sort buttons, the
 * high-speed filter and the change-mode path into the confirmation screen. Two tests need no
 * screen: one checks the duration comparator, the other the JSON mapping of a search reply.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberio.android.R;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.business.train.GetTrainListResponse;
import com.solberio.android.business.train.SeatModel;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.train.activity.TrainChangeConfirmActivity;
import com.solberio.android.train.activity.TrainListActivity;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.train.model.TrainDurationComparator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

public class TrainListActivityTest extends TrainServerTest {

    /**
     * Only the station name is set on the city model.
     */
    private static TrainCityModel city(String name) {
        TrainCityModel city = new TrainCityModel();
        city.siteName = name;
        return city;
    }

    private TrainListActivity open(String from, String to, int days, boolean gd, String orderId, ArrayList<ChangePassenger> passengers)
            throws Exception {
        loginAs("zhangwei", "travel123");
        TrainConditionModel condition = new TrainConditionModel();
        condition.departCity = city(from);
        condition.arriveCity = city(to);
        // The departure is relative to today in the default time zone, so it never falls in the
        // past whenever the test runs.
        condition.departDate = DateTime.today(TimeZone.getDefault()).plusDays(days);
        condition.orderId = orderId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class)
                .putExtra("condition", condition).putExtra("filtrateGD", gd).putExtra("passengers", passengers);
        TrainListActivity activity = Robolectric.buildActivity(TrainListActivity.class, intent).setup().get();
        // The loading fragment may never be added or may already be gone. Either way, the list is
        // ready once the fragment is absent or no longer added.
        waitFor(() -> activity.findLoadingFragment() == null || !activity.findLoadingFragment().isAdded());
        return activity;
    }

    private static ListView list(TrainListActivity activity) {
        return (ListView) activity.findViewById(R.id.train_list);
    }

    /**
     * Reads the train number of the adapter's first item, which reflects the current sort order.
     */
    private static String first(TrainListActivity activity) {
        return ((TrainListModel) list(activity).getAdapter().getItem(0)).trainNumber;
    }

    @Test
    public void trainsWithTheirSeatsSortByTheComparators() throws Exception {
        TrainListActivity activity = open("上海", "北京", 2, false, null, null);
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Building row 0 through the adapter with no recycled view gives a fresh row to inspect
        // without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("T110", ((TextView) row.findViewById(R.id.number)).getText().toString());
        LinearLayout seats = (LinearLayout) row.findViewById(R.id.seat_list);
        assertEquals(3, seats.getChildCount());
        // The checks use seat child 1, the second of the three seat entries.
        assertEquals("硬卧", ((TextView) seats.getChildAt(1).findViewById(R.id.seat_name)).getText().toString());
        assertEquals("¥307", ((TextView) seats.getChildAt(1).findViewById(R.id.seat_price)).getText().toString());
        assertEquals("余60张", ((TextView) seats.getChildAt(1).findViewById(R.id.seat_number)).getText().toString());

        // Each sort button reorders the same two trains. D312 comes first by duration and by
        // arrival, T110 by departure.
        activity.findViewById(R.id.sort_duration).performClick();
        assertEquals("D312", first(activity));
        activity.findViewById(R.id.sort_depart).performClick();
        assertEquals("T110", first(activity));
        activity.findViewById(R.id.sort_arrive).performClick();
        assertEquals("D312", first(activity));
    }

    @Test
    public void highSpeedOnlyKeepsGAndDTrains() throws Exception {
        TrainListActivity activity = open("上海", "北京", 2, true, null, null);
        // With the flag set, only D312 is left of the two trains.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("D312", first(activity));
    }

    @Test
    public void inChangeModeASeatOpensTheChangeConfirmation() throws Exception {
        ArrayList<ChangePassenger> passengers = new ArrayList<>();
        ChangePassenger passenger = new ChangePassenger();
        passenger.PassengerName = "张伟";
        passengers.add(passenger);
        TrainListActivity activity = open("北京南", "上海虹桥", 5, false, "TR5001", passengers);
        ListView list = list(activity);
        // The position of G7 in the list is not fixed, so its index is found rather than assumed.
        int g7 = ((TrainListModel) list.getAdapter().getItem(0)).trainNumber.equals("G7") ? 0 : 1;
        View row = list.getAdapter().getView(g7, null, list);
        ((LinearLayout) row.findViewById(R.id.seat_list)).getChildAt(1).performClick();

        // A seat tap in change mode, with an order id given, starts the confirmation screen. The
        // intent carries the train, the seat, the passengers and the original order id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainChangeConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G7", ((TrainListModel) next.getParcelableExtra("trainModel")).trainNumber);
        assertEquals("一等座", ((SeatModel) next.getParcelableExtra("seatModel")).seatName);
        assertEquals("张伟", next.<ChangePassenger>getParcelableArrayListExtra("changePassengers").get(0).PassengerName);
        assertEquals("TR5001", next.getStringExtra("orderId"));
    }

    /** Trains of the same duration compare equal (the sort's contract). */
    @Test
    public void equalDurationsCompareEqual() {
        TrainListModel a = new TrainListModel();
        TrainListModel b = new TrainListModel();
        // Equal runTime values must compare as 0 for the sort's contract. 288 is just a shared
        // value.
        a.runTime = b.runTime = 288;
        assertEquals(0, new TrainDurationComparator().compare(a, b));
    }

    /** A train search reply keeps every train listed under "Trains". */
    @Test
    public void aTrainSearchReplyKeepsEveryTrain() {
        // The JSON uses the "Trains" and "Train_number" keys, which Gson must map to the trains
        // list and the train_number field.
        GetTrainListResponse reply = new Gson().fromJson("{\"Trains\":[{\"Train_number\":\"G7\"},{\"Train_number\":\"G12\"}]}",
                GetTrainListResponse.class);
        assertEquals("G12", reply.trains.get(1).train_number);
    }
}
