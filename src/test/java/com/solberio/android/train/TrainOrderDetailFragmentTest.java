/*
 * Drives the older order screen, an Activity class that takes its order from a "data" extra
 * instead of loading it by id. open maps the server's TR5003 into a TrainOrderItemViewModel with
 * fixed dates and the first ticket's train and stations, so the screen has everything it shows
 * before setup. One test checks the header, that pay opens a payment type dialog, and that a
 * confirmed cancel finishes the screen and stores status 6. The other pays from the company
 * account and waits for the order to be issued.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.solberio.android.R;
import com.solberio.android.business.train.TrainOrderItemModel;
import com.solberio.android.fragment.PayTypeDialogFragment;
import com.solberio.android.user.fragment.TrainOrderDetailFragment;
import com.solberio.android.user.model.TrainOrderItemViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older order screen (an Activity reading "data"): shows the order, offers pay, cancels it. */
public class TrainOrderDetailFragmentTest extends TrainServerTest {

    private TrainOrderDetailFragment open() throws Exception {
        loginAs("zhangwei", "travel123");
        // The stored order JSON is parsed with Gson into the app's order model, and the view model
        // is then filled from it field by field.
        TrainOrderItemModel order = new Gson().fromJson(order("TR5003"), TrainOrderItemModel.class);
        TrainOrderItemViewModel data = new TrainOrderItemViewModel();
        data.id = order.Id;
        data.status = order.status;
        // The dates are fixed strings rather than values taken from the order, so the screen shows
        // them unchanged whatever the stored times are.
        data.createDate = "2026-12-17 10:05";
        data.amount = order.amount;
        data.corpServiceFee = order.corpServiceFee;
        data.trainNumber = order.tickets.get(0).trainNumber;
        data.departDate = "2026-12-20";
        data.departTime = order.tickets.get(0).departTime;
        data.arriveDate = "2026-12-21";
        data.arriveTime = order.tickets.get(0).arriveTime;
        data.fromStation = order.tickets.get(0).fromStation;
        data.toStation = order.tickets.get(0).toStation;
        data.passengers = order.passengers;
        data.payString = order.payString;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainOrderDetailFragment.class).putExtra("data", data);
        return Robolectric.buildActivity(TrainOrderDetailFragment.class, intent).setup().get();
    }

    @Test
    public void theOlderScreenShowsAnUnpaidOrderAndCancelsIt() throws Exception {
        TrainOrderDetailFragment activity = open();
        assertEquals("订单号：TR5003", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());
        assertEquals("订单状态：待支付", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        activity.findViewById(R.id.pay_btn).performClick();
        // Here the payment choice is a PayTypeDialogFragment, so the test looks for it among the
        // activity's fragments.
        waitFor(() -> activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PayTypeDialogFragment));

        activity.findViewById(R.id.cancel_btn).performClick();
        idle();
        // On this screen cancel asks for confirmation, which the positive button gives.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(6, status(order("TR5003")));
    }

    /** Paid from the company's account here, the order is paid and issued as from the newer screen. */
    @Test
    public void anOrderPaidHereIsIssued() throws Exception {
        TrainOrderDetailFragment activity = open();
        activity.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> dialog() != null && dialog().getListView() != null);
        pick(dialog().getListView(), "公司支付");
        waitFor(() -> dialog() != null && dialog().getCustomView() != null
                && dialog().getCustomView().findViewById(R.id.corp_pay_password) != null);
        ((EditText) dialog().getCustomView().findViewById(R.id.corp_pay_password)).setText("123456");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        // Payment is stored at once, while the order reaches status 4 later, hence the separate
        // wait on the order status.
        assertEquals(1, order("TR5003").get("payStatus").getAsInt());
        waitFor(() -> status(order("TR5003")) == 4);
        assertEquals(4, status(order("TR5003").getAsJsonArray("passengers").get(0).getAsJsonObject()));
    }
}
