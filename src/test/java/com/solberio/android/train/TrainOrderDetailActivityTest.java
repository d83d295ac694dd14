/*
 * Tests the train order detail screen under Robolectric; each test logs in, opens an order by id
 * and waits until the id appears. Button taps go through tap, which first lets queued work run,
 * and list choices in dialogs are made by their label. After an action the test waits for the
 * screen to finish, then reads the order and its passengers as the test server holds them to check
 * status, cancel reason or payment. Other tests cover the approval link and the handoff to the
 * search screen for a change. They also cover a pending-payment entry in shared preferences and an
 * approval reply that cannot be read.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.business.train.ChangePassenger;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.user.activity.TrainApprovalDetailActivity;
import com.solberio.android.user.activity.TrainChangeDetailActivity;
import com.solberio.android.user.activity.TrainOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrainOrderDetailActivityTest extends TrainServerTest {

    private TrainOrderDetailActivity open(String orderId) throws Exception {
        loginAs("zhangwei", "travel123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainOrderDetailActivity.class).putExtra("orderId", orderId);
        TrainOrderDetailActivity activity = Robolectric.buildActivity(TrainOrderDetailActivity.class, intent).setup().get();
        // The id view is filled by the load, so once it contains the id the load has finished.
        waitFor(() -> text(activity, R.id.order_id).contains(orderId));
        return activity;
    }

    private static String text(TrainOrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(TrainOrderDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(TrainOrderDetailActivity activity, int id) {
        // Queued main-thread work runs before the click, so the click sees the state left by the
        // previous step.
        idle();
        activity.findViewById(id).performClick();
    }

    /** The creation time is shown to the minute. */
    @Test
    public void theCreationTimeIsShownToTheMinute() throws Exception {
        TrainOrderDetailActivity activity = open("TR5003");
        // Every non-digit is stripped from the stored createTime and the rest is read as epoch
        // milliseconds. That value is then formatted in the default zone to the minute, which is
        // what the screen must show.
        long created = Long.parseLong(order("TR5003").get("createTime").getAsString().replaceAll("\\D", ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(created)), text(activity, R.id.order_create_date));
    }

    @Test
    public void anUnpaidOrderIsCancelledWithAReason() throws Exception {
        TrainOrderDetailActivity activity = open("TR5003");
        assertEquals("订单状态：待支付", text(activity, R.id.status));
        assertTrue(shown(activity, R.id.pay_btn) && shown(activity, R.id.cancel_btn));

        tap(activity, R.id.cancel_btn);
        // The tap opens the reason list in a dialog, and the extra idle lets it appear before a
        // reason is picked.
        idle();
        pick(dialog().getListView(), "行程变更");
        waitFor(() -> activity.isFinishing());
        // The screen finishes with result code 100. The server keeps status 6 and stores the
        // chosen reason on the order.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(6, status(order("TR5003")));
        assertEquals("行程变更", order("TR5003").get("cancelReason").getAsString());
    }

    /** Alipay's stand-in leaves the order unpaid; the company's pre-deposit account pays it. */
    @Test
    public void alipayLeavesItUnpaidAndCorporatePayPaysIt() throws Exception {
        TrainOrderDetailActivity activity = open("TR5003");
        tap(activity, R.id.pay_btn);
        waitFor(() -> dialog() != null && dialog().getListView() != null);
        pick(dialog().getListView(), "支付宝支付");
        // After this choice the order stays at status 1. The message dialog is dismissed so that
        // the second attempt opens a fresh one.
        waitFor(() -> "支付未完成".equals(dialogText()));
        assertEquals(1, status(order("TR5003")));
        dialog().dismiss();

        tap(activity, R.id.pay_btn);
        waitFor(() -> dialog() != null && dialog().getListView() != null);
        pick(dialog().getListView(), "公司预存款账户支付");
        // The password field is the first child of the dialog's custom LinearLayout, and the
        // positive button submits it.
        MaterialDialog corpPay = dialog();
        ((EditText) ((LinearLayout) corpPay.getCustomView()).getChildAt(0)).setText("123456");
        corpPay.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        // A completed company payment finishes the screen with result 100 and sets the order's
        // status to 2.
        assertEquals(2, status(order("TR5003")));
    }

    @Test
    public void aChosenPassengerIsRefunded() throws Exception {
        TrainOrderDetailActivity activity = open("TR5001");
        assertTrue(shown(activity, R.id.refund_btn));
        tap(activity, R.id.refund_btn);
        MaterialDialog refund = dialog();
        LinearLayout rows = (LinearLayout) refund.getCustomView().findViewById(R.id.passengerList_layout);
        // The refund dialog holds one row per passenger, and clicking row 1 chooses only the
        // second passenger.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        refund.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
        // The order moves to status 11 and only the chosen passenger moves to 8, while the other
        // stays at 4.
        assertEquals(11, status(order("TR5001")));
        assertEquals(8, status(order("TR5001").getAsJsonArray("passengers").get(1).getAsJsonObject()));
        assertEquals(4, status(order("TR5001").getAsJsonArray("passengers").get(0).getAsJsonObject()));
    }

    @Test
    public void theApprovalOpensItsDetail() throws Exception {
        TrainOrderDetailActivity activity = open("TR5004");
        assertEquals("李娜", text(activity, R.id.approval_person));
        tap(activity, R.id.intent_approval_order);
        // The approval id is fetched before the detail is started, so the test waits for a started
        // intent instead of reading one at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainApprovalDetailActivity.class.getName(), next.getComponent().getClassName());
        // The fetched approval id, 7101, is passed as an int extra.
        assertEquals(7101, next.getIntExtra("approvalId", 0));

        // The detail screen is built from the very intent that was started, so it reads the extras
        // the order screen set.
        TrainApprovalDetailActivity approval = Robolectric.buildActivity(TrainApprovalDetailActivity.class, next).setup().get();
        waitFor(() -> "审批通过".equals(((TextView) approval.findViewById(R.id.approval_status)).getText().toString()));
    }

    /**
     * A changing order (14) may still change the passengers not in a change, and may not be
     * refunded; its change rows open the change-order detail.
     */
    @Test
    public void aChangingOrderOffersChangeOnlyForPassengersNotChanging() throws Exception {
        TrainOrderDetailActivity activity = open("TR5004");
        assertEquals("订单状态：改签中", text(activity, R.id.status));
        assertTrue(shown(activity, R.id.train_change_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.refund_btn).getVisibility());

        tap(activity, R.id.train_change_btn);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainSearchActivity.class.getName(), search.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ChangePassenger> passengers = (ArrayList<ChangePassenger>) search.getSerializableExtra("passengers");
        assertEquals(1, passengers.size());
        assertEquals("刘强", passengers.get(0).PassengerName);
        assertEquals("TR5004", search.getStringExtra("orderId"));

        LinearLayout changes = (LinearLayout) activity.findViewById(R.id.add_change_layout);
        // The change layout has two children, and the second carries the link to change CO6001.
        assertEquals(2, changes.getChildCount());
        changes.getChildAt(1).findViewById(R.id.to_change).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainChangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CO6001", detail.getStringExtra("orderId"));
    }

    /** An unpaid order whose Alipay payment is still being processed shows so and offers neither pay nor cancel. */
    @Test
    public void aPendingAlipayPaymentHidesPayAndCancel() throws Exception {
        // The pending list is written with commit, so it is stored before the screen reads it on
        // open. The entry matches order TR5003 with type 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("realm_helper", Context.MODE_PRIVATE).edit()
                .putString("ali_order_pend", "[{\"orderId\":\"TR5003\",\"orderType\":3}]").commit();
        TrainOrderDetailActivity activity = open("TR5003");
        assertEquals("支付待处理", text(activity, R.id.status));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_btn).getVisibility());
    }

    /** An approval reply that can't be read fails in the progress dialog. */
    @Test
    public void anUnreadableApprovalReplyFailsInTheDialog() throws Exception {
        TrainOrderDetailActivity activity = open("TR5004");
        // The approval handler is replaced after the screen has loaded, so only the tap's request
        // gets a reply whose orderResult is an empty object.
        server.on("User_1_5/GetApprvoalIDByOrderID", c -> {
            JsonObject reply = new JsonObject();
            reply.add("orderResult", new JsonObject());
            return reply;
        });
        tap(activity, R.id.intent_approval_order);
        ArrayList<View> found = new ArrayList<>();
        // The error is looked for in the latest dialog's window, because it appears in the
        // progress dialog rather than in the activity.
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "获取审批订单失败", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }
}
