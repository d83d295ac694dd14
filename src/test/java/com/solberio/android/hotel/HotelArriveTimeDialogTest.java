package com.solberio.android.hotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class HotelArriveTimeDialogTest {

    /** Hours run from the minimum to 30; those past midnight read as the next day's 00:00 to 06:00. */
    @Test
    public void arrivalHoursRunPastMidnightAndThePickIsHandedOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = {-1};
        HotelArriveTimeDialog dialog = new HotelArriveTimeDialog();
        dialog.setInitValue(20, 22);
        dialog.setTitle("到店时间");
        dialog.setOnSelectedListener(hour -> picked[0] = hour);
        dialog.show(host.getFragmentManager(), "arrive");
        host.getFragmentManager().executePendingTransactions();

        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        NumberPicker picker = (NumberPicker) shown.getCustomView().findViewById(R.id.number_picker);
        assertArrayEquals(new String[]{"20:00", "21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00",
                "04:00", "05:00", "06:00"}, picker.getDisplayedValues());
        assertEquals(22, picker.getValue());

        picker.setValue(25);
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(25, picked[0]);
    }
}
