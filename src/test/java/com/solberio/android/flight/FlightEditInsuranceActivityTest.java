/*
 * Checks the flight insurance editor. Guests are seeded into the GuestKeeper singleton, the
 * offered plans are passed as intent extras, and each guest's rows are driven through a picker
 * list. The helpers find a row by guest index and then by insurance kind index, and they pick by
 * list position. Because insurance is required, confirm is refused until every guest has a priced
 * accident pick. On success the picks are written onto the GuestKeeper guests, and the info button
 * of a combination row opens the info screen.
 */
package com.solberio.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.business.account.GetInsuranceModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.flight.activity.FlightEditInsuranceActivity;
import com.solberio.android.flight.activity.FlightInsuranceInfoActivity;
import com.solberio.android.flight.model.FlightInsuranceFilterModel;
import com.solberio.android.storage.GuestKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlightEditInsuranceActivityTest {

    /**
     * Builds one model per price. A price of 0 gets insuranceNumber 0 and any other price gets 1,
     * so choices(0, 20, 30) gives a no-insurance entry first, then the 20 plan and the 30 plan
     * with one unit each.
     */
    private static ArrayList<GetInsuranceModel> choices(int... prices) {
        ArrayList<GetInsuranceModel> list = new ArrayList<>();
        for (int price : prices) {
            GetInsuranceModel model = new GetInsuranceModel();
            model.insOnePrice = price;
            model.insuranceNumber = price == 0 ? 0 : 1;
            list.add(model);
        }
        return list;
    }

    /**
     * guest is the child index within flight_insurance_list, and type is the child index within
     * that guest's passenger_insurance_list; in this test, index 0 is accident insurance and index
     * 1 is combination insurance.
     */
    private static View row(FlightEditInsuranceActivity activity, int guest, int type) {
        LinearLayout guests = (LinearLayout) activity.findViewById(R.id.flight_insurance_list);
        return ((LinearLayout) guests.getChildAt(guest).findViewById(R.id.passenger_insurance_list)).getChildAt(type);
    }

    /**
     * Always opens the guest's type-0 row, so only accident insurance is picked here. choice is a
     * position in insurance_type_list and matches the argument order given to choices. The looper
     * is idled after each click so the list appears and the selection is applied before the next
     * step.
     */
    private static void pick(FlightEditInsuranceActivity activity, int guest, int choice) {
        row(activity, guest, 0).findViewById(R.id.insurance_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.insurance_type_list);
        list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Required insurance: confirm is refused until every passenger has an accident insurance. */
    @Test
    public void picksPerPassengerAreHandedBackOnConfirm() {
        // GuestKeeper is a process-wide singleton, so it is cleared first to keep guests left by
        // other tests out of the rows.
        GuestKeeper.getInstance().clear();
        for (String name : new String[]{"张伟", "李娜"}) {
            PersonModel guest = new PersonModel();
            guest.applyUserName = name;
            GuestKeeper.getInstance().guests.add(guest);
        }
        FlightInsuranceFilterModel offered = new FlightInsuranceFilterModel();
        offered.accidentInsurances = choices(0, 20, 30);
        offered.combinationInsurances = choices(0, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightEditInsuranceActivity.class)
                .putExtra("insuranceList", offered).putExtra("isMustInsurance", true);
        FlightEditInsuranceActivity activity = Robolectric.buildActivity(FlightEditInsuranceActivity.class, intent).setup().get();
        // Each guest gets two rows, one for each offered kind of insurance.
        assertEquals(2, ((LinearLayout) row(activity, 1, 0).getParent()).getChildCount());
        assertEquals("不买保险", ((TextView) row(activity, 1, 1).findViewById(R.id.insurance_select)).getText().toString());

        // Position 1 of choices(0, 20, 30) is the 20 plan, which the row shows as "20元 x 1份".
        pick(activity, 0, 1);
        assertEquals("20元 x 1份", ((TextView) row(activity, 0, 0).findViewById(R.id.insurance_select)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.confirm);
        // At this point only the second guest lacks an accident pick, so the toast names that
        // guest and the activity stays open.
        assertEquals("请为李娜选择航意险", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Position 2 is the 30 plan, so the stored prices end up as 20 and 30 in guest order.
        pick(activity, 1, 2);
        shadowOf(activity).clickMenuItem(R.id.confirm);
        assertTrue(activity.isFinishing());
        // On success the activity finishes with result code 20.
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(20, 30), Arrays.asList(GuestKeeper.getInstance().guests.get(0).accidentInsurances.insOnePrice,
                GuestKeeper.getInstance().guests.get(1).accidentInsurances.insOnePrice));

        // The info button of the combination row starts an intent with type "2", and the info
        // screen built from that intent takes the combination insurance title.
        row(activity, 0, 1).findViewById(R.id.insurance_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", info.getStringExtra("type"));
        FlightInsuranceInfoActivity infoPage = Robolectric.buildActivity(FlightInsuranceInfoActivity.class, info).setup().get();
        assertEquals("组合险", String.valueOf(infoPage.getSupportActionBar().getTitle()));
    }
}
