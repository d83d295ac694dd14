/*
 * Robolectric tests of the arrival-hour dialog. Each test sets the dialog's hour values, title and
 * listener, shows it through a bare activity's fragment manager, and reads the NumberPicker inside
 * the MaterialDialog's custom view. The first test checks the labels and that the positive button
 * passes the picker's value to the listener. The second recreates the activity and checks that the
 * restored fragment keeps the same title, hours and pick, and still reports to the listener set
 * before the rotation.
 */
package com.solberio.android.hotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;
import com.solberio.android.hotel.fragment.HotelArriveTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotelArriveTimeDialogTest {

    /** Hours run from the minimum to 30; those past midnight read as the next day's 00:00 to 06:00. */
    @Test
    public void arrivalHoursRunPastMidnightAndThePickIsHandedOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda store the hour; it stays -1 if the listener never
        // fires.
        int[] picked = {-1};
        HotelArriveTimeDialog dialog = new HotelArriveTimeDialog();
        dialog.setInitValue(20, 22);
        dialog.setTitle("到店时间");
        dialog.setOnSelectedListener(hour -> picked[0] = hour);
        dialog.show(host.getFragmentManager(), "arrive");
        // Runs the show transaction now, so getDialog() below is not null.
        host.getFragmentManager().executePendingTransactions();

        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        NumberPicker picker = (NumberPicker) shown.getCustomView().findViewById(R.id.number_picker);
        // With 20 and 22 passed in, the picker holds hours 20 through 30, eleven entries; hours 24
        // to 30 are labelled as the hour minus 24, so 24 reads 00:00 and 30 reads 06:00.
        assertArrayEquals(new String[]{"20:00", "21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00",
                "04:00", "05:00", "06:00"}, picker.getDisplayedValues());
        // The value is the hour itself, 22, not the index of its label.
        assertEquals(22, picker.getValue());

        // Hour 25 is labelled 01:00, but the listener receives 25, so callers get hours above 23
        // for times after midnight.
        picker.setValue(25);
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(25, picked[0]);
    }

    /** A rotation keeps the dialog's title, hours and pick, and the pick still reaches the caller. */
    @Test
    public void theDialogKeepsItsHoursAndCallerOnRotation() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        int[] picked = {-1};
        HotelArriveTimeDialog dialog = new HotelArriveTimeDialog();
        dialog.setInitValue(20, 22);
        dialog.setTitle("到店时间");
        dialog.setOnSelectedListener(hour -> picked[0] = hour);
        dialog.show(controller.get().getFragmentManager(), "arrive");
        controller.get().getFragmentManager().executePendingTransactions();

        // recreate() destroys and rebuilds the activity, and the fragment manager restores the
        // dialog under its tag, so the old reference is stale and the fragment is looked up again.
        controller.recreate();
        HotelArriveTimeDialog again = (HotelArriveTimeDialog) controller.get().getFragmentManager().findFragmentByTag("arrive");
        MaterialDialog shown = (MaterialDialog) again.getDialog();
        assertTrue(shown.isShowing());
        assertEquals("到店时间", shown.getTitleView().getText().toString());
        NumberPicker picker = (NumberPicker) shown.getCustomView().findViewById(R.id.number_picker);
        assertEquals(22, picker.getValue());
        assertEquals("20:00", picker.getDisplayedValues()[0]);
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        // The lambda set before the rotation still receives the pick.
        assertEquals(22, picked[0]);
    }
}
