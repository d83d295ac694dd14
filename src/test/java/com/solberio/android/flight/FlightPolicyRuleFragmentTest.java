/*
 * Exercises the flight policy check screen, launched as an activity, with a rule model where only
 * the price rule is broken. Booking days and discount are marked legal, and the current price of
 * 1200 is above the policy price of 800. Pressing confirm without a price reason raises a dialog
 * and keeps the screen open. Once a reason is chosen in the spinner and a remark is typed, confirm
 * finishes with RESULT_OK and the choice is stored on the FlightDataKeeper singleton.
 */
package com.solberio.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solberio.android.R;
import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.flight.fragment.FlightPolicyRuleFragment;
import com.solberio.android.flight.model.FlightPolicyRuleModel;
import com.solberio.android.storage.FlightDataKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FlightPolicyRuleFragmentTest {

    /**
     * Wraps each code in a ReasonModel that has only reasonCode set, keeping the order of the
     * arguments.
     */
    private static ArrayList<ReasonModel> reasons(String... codes) {
        ArrayList<ReasonModel> list = new ArrayList<>();
        for (String code : codes) {
            ReasonModel reason = new ReasonModel();
            reason.reasonCode = code;
            list.add(reason);
        }
        return list;
    }

    /** Only the broken rule asks for a reason; confirm without one is refused. */
    @Test
    public void aReasonForTheBrokenRuleIsKeptOnConfirm() {
        FlightPolicyRuleModel data = new FlightPolicyRuleModel();
        data.policy = new FlightPolicyRuleModel.Policy();
        data.policy.policyName = "经济舱政策";
        data.policy.preBookingReason = reasons("临时出差");
        data.policy.fltPriceReason = reasons("无低价航班", "时间不合适");
        data.policy.fltRateReason = reasons("客户要求");
        // With both legality flags true, only the price check can fail, so the day reason view is
        // gone.
        data.isPreDaysLegal = true;
        data.isDiscountLegal = true;
        data.currentPrice = 1200;
        data.policyPrice = 800;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightPolicyRuleFragment.class).putExtra("data", data);
        FlightPolicyRuleFragment activity = Robolectric.buildActivity(FlightPolicyRuleFragment.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.day_reason).getVisibility());
        // The price line is built from currentPrice, policyPrice and policyName.
        assertEquals("票价1200元，超出政策限价800元（经济舱政策）", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.confirm);
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal dialog's content is the price reason title string.
        assertEquals(activity.getString(R.string.reason_price_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(activity.isFinishing());

        ((Spinner) activity.findViewById(R.id.spinner_price_reason)).setSelection(2);
        // Idling lets the spinner's selection callback run before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.price_remark)).setText("会议改期");
        shadowOf(activity).clickMenuItem(R.id.confirm);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The reason and the remark are stored on the FlightDataKeeper singleton rather than
        // returned in the result intent.
        assertEquals("时间不合适", FlightDataKeeper.getInstance().priceReason.reasonCode);
        assertEquals("会议改期", FlightDataKeeper.getInstance().priceReasonRemark);
    }
}
