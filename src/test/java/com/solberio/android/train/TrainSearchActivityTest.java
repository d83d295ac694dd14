/*
 * Tests the train search screen. Picking an arrival from the city list, swapping the stations,
 * switching on high speed and searching opens the train list with the chosen condition. A search
 * with the same station at both ends shows an error dialog and starts nothing. Change mode is
 * entered through extras carrying passengers, stations, a departure time and an order id. In that
 * mode the departure is locked, and the condition carries the order id and the original date. A
 * maxDate extra is added only when departure is within 48 hours.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.train.activity.TrainListActivity;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.train.model.TrainConditionModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import hirondelle.date4j.DateTime;

public class TrainSearchActivityTest extends TrainServerTest {

    /**
     * Without extras the screen opens in normal search mode with its default departure, which the
     * tests below expect to be "上海".
     */
    private TrainSearchActivity open() throws Exception {
        loginAs("zhangwei", "travel123");
        return Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
    }

    private static void pickArrival(TrainSearchActivity activity, String station) throws Exception {
        activity.findViewById(R.id.edit_arrive_city_layout).performClick();
        idle();
        // The click opens the city list, which is filled later, so both the list and its adapter
        // must exist before a station is picked.
        waitFor(() -> activity.findViewById(R.id.city_list) != null
                && ((ListView) activity.findViewById(R.id.city_list)).getAdapter() != null);
        pick((ListView) activity.findViewById(R.id.city_list), station + " ");
        idle();
    }

    private static String text(TrainSearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedSwappedHighSpeedSearchOpensTheTrainList() throws Exception {
        TrainSearchActivity activity = open();
        pickArrival(activity, "杭州东");
        assertEquals("杭州东", text(activity, R.id.text_arrive_city));

        // The swap moves the picked arrival to the departure and the default "上海" to the arrival.
        activity.findViewById(R.id.text_change).performClick();
        idle();
        ((SwitchCompat) activity.findViewById(R.id.gt_switch)).setChecked(true);
        activity.findViewById(R.id.search_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainListActivity.class.getName(), next.getComponent().getClassName());
        TrainConditionModel condition = next.getParcelableExtra("condition");
        assertEquals("杭州东", condition.departCity.siteName);
        assertEquals("上海", condition.arriveCity.siteName);
        assertTrue(next.getBooleanExtra("filtrateGD", false));
        // Outside change mode no maxDate extra is sent.
        assertFalse(next.hasExtra("maxDate"));
    }

    @Test
    public void theSameStationBothWaysIsRefused() throws Exception {
        TrainSearchActivity activity = open();
        pickArrival(activity, "上海");
        activity.findViewById(R.id.search_btn).performClick();

        // The dialog's text must equal the train_search_same_city string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.train_search_same_city), dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Change mode: the departure is locked, and within 48 hours of departure the date is capped at it. */
    @Test
    public void changeModeCapsTheDateWithin48Hours() throws Exception {
        loginAs("zhangwei", "travel123");
        // Tomorrow is 24 hours ahead, inside the 48-hour window, and five days is outside it; both
        // cases go through the same checks.
        long tomorrow = System.currentTimeMillis() + 24 * 3600000L;
        long inFiveDays = System.currentTimeMillis() + 5 * 24 * 3600000L;
        for (long departTime : new long[]{tomorrow, inFiveDays}) {
            ArrayList<ChangePassenger> passengers = new ArrayList<>();
            passengers.add(new ChangePassenger());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainSearchActivity.class)
                    .putExtra("passengers", passengers).putExtra("fromStation", "上海虹桥").putExtra("toStation", "北京南")
                    .putExtra("departTime", departTime).putExtra("orderId", "TR5002");
            TrainSearchActivity activity = Robolectric.buildActivity(TrainSearchActivity.class, intent).setup().get();
            // Once the extras are applied the title switches to the change-mode title, which marks
            // the screen as ready.
            waitFor(() -> "改签/变更到站".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
            assertFalse(activity.findViewById(R.id.edit_depart_city_layout).isEnabled());
            activity.findViewById(R.id.search_btn).performClick();
            idle();

            Intent next = shadowOf(activity).getNextStartedActivity();
            TrainConditionModel condition = next.getParcelableExtra("condition");
            assertEquals("TR5002", condition.orderId);
            assertEquals("上海虹桥", condition.departCity.siteName);
            // The expected date is the departure time's calendar day in the default zone; a time
            // 24 hours ahead, for example, gives tomorrow's date.
            DateTime departDate = new DateTime(new java.text.SimpleDateFormat("yyyy-MM-dd").format(departTime));
            assertEquals(departDate, condition.departDate);
            // maxDate equals the departure day only in the 24-hour case. For five days ahead the
            // extra is absent, so it reads as null.
            assertEquals(departTime == tomorrow ? departDate : null, next.getSerializableExtra("maxDate"));
        }
    }
}
