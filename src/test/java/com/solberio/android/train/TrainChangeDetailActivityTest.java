/*
 * Drives the change-order detail screen under Robolectric against the test server. Each test logs
 * in, opens the screen by change id, and waits until a status is shown before it asserts. Tests
 * read widgets through small helpers and click the buttons. After a click they wait until the
 * server's stored change and order reflect the action, so each later assertion follows a waitFor.
 * One test calls the screen's reload method directly to act as a poll. Another removes a field
 * from the stored change before the screen is built, so that parsing fails.
 */
package com.solberio.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.SolberioApplication;
import com.solberio.android.business.train.ApplyChangeOrderRequest;
import com.solberio.android.business.train.CancelChangeOrderRequest;
import com.solberio.android.business.train.ChangeOrderListRequest;
import com.solberio.android.business.train.ConfirmChangeOrderRequest;
import com.solberio.android.business.train.GetChangeOrderByIdRequest;
import com.solberio.android.common.OrderResultActivity;
import com.solberio.android.http.TrainService;
import com.solberio.android.train.help.TrainBusinessHelper;
import com.solberio.android.user.activity.TrainChangeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class TrainChangeDetailActivityTest extends TrainServerTest {

    private TrainChangeDetailActivity open(String changeId) throws Exception {
        loginAs("zhangwei", "travel123");
        // The screen reads the change id from the "orderId" extra, though the value passed is a
        // change-order id such as CO6001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainChangeDetailActivity.class).putExtra("orderId", changeId);
        TrainChangeDetailActivity activity = Robolectric.buildActivity(TrainChangeDetailActivity.class, intent).setup().get();
        // An empty status means the first load has not finished. Waiting for text here lets
        // callers assert on any field right away.
        waitFor(() -> !text(activity, R.id.order_status).isEmpty());
        return activity;
    }

    private static String text(TrainChangeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(TrainChangeDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aHeldChangeThatRefundsIsConfirmed() throws Exception {
        TrainChangeDetailActivity activity = open("CO6001");
        assertEquals("占座成功", text(activity, R.id.order_status));
        assertEquals(View.VISIBLE, visibility(activity, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(activity, R.id.pay_btn));
        assertEquals("¥369.0", text(activity, R.id.price_one_info));

        // Confirming switches the screen to "改签中" and hides both buttons. The server side is
        // checked with its own wait, as the screen may update before the stored change does.
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "改签中".equals(text(activity, R.id.order_status)));
        assertEquals(View.GONE, visibility(activity, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
        waitFor(() -> "3".equals(change("TR5004", "CO6001").get("ChangeStatus").getAsString()));
        // Confirming also marks the first passenger of the parent order TR5004 as changed and
        // leaves that order at status 4.
        assertTrue(order("TR5004").getAsJsonArray("passengers").get(0).getAsJsonObject().get("isChange").getAsBoolean());
        assertEquals(4, status(order("TR5004")));
    }

    /** A poll after the first load keeps the totals, so the amount paid is the first load's. */
    @Test
    public void aHeldDearerChangeIsPaidWithTheSameAmountAfterAPoll() throws Exception {
        TrainChangeDetailActivity activity = open("CO6002");
        assertEquals(View.VISIBLE, visibility(activity, R.id.pay_btn));
        assertEquals("¥33.5", text(activity, R.id.price_two_info));

        ((TextView) activity.findViewById(R.id.price_two_info)).setText("");
        // Calling the load method directly plays the role of a poll.
        activity.getChangeOrderByChangeOrderId();
        waitFor(() -> !text(activity, R.id.price_two_info).isEmpty());
        assertEquals("¥33.5", text(activity, R.id.price_two_info));

        activity.findViewById(R.id.pay_btn).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderResultActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The payment screen is started for a result with request code 12. It receives the amount
        // as the string "87.5", which differs from the ¥33.5 shown in price_two_info.
        assertEquals(12, pay.requestCode);
        assertEquals("87.5", pay.intent.getStringExtra("amount"));
        assertTrue(pay.intent.getBooleanExtra("ExpensesType", false));
    }

    /** A poll that finds the change over (here cancelled elsewhere) stops and shows it. */
    @Test
    public void aPollThatFindsTheChangeOverShowsIt() throws Exception {
        TrainChangeDetailActivity activity = open("CO6001");
        CancelChangeOrderRequest cancel = new CancelChangeOrderRequest();
        cancel.OrderId = "CO6001";
        // The cancel goes to the server through the helper rather than through the screen, so the
        // screen learns of it only on its next load.
        await(TrainBusinessHelper.cancelChangeOrder(cancel));

        activity.getChangeOrderByChangeOrderId();
        waitFor(() -> "已取消".equals(text(activity, R.id.order_status)));
        assertEquals(View.GONE, visibility(activity, R.id.confirm_btn));
        assertEquals(View.GONE, visibility(activity, R.id.cancel_btn));
    }

    /** Each change request names the interface its call goes to. */
    @Test
    public void theChangeRequestsNameTheirOwnInterfaces() {
        // Each URL is the application base URL, then the interface constant, then a trailing
        // slash. A request that points at a sibling interface fails its own line.
        String api = SolberioApplication.URL;
        assertEquals(api + TrainService.API_TRAIN_APPLE_CHANGE_ORDERS + "/", new ApplyChangeOrderRequest().getUrl());
        assertEquals(api + TrainService.API_TRAIN_CONFIRM_CHANGE_ORDERS + "/", new ConfirmChangeOrderRequest().getUrl());
        assertEquals(api + TrainService.API_TRAIN_CANCEL_CHANGE_ORDERS + "/", new CancelChangeOrderRequest().getUrl());
        assertEquals(api + TrainService.API_TRAIN_CHANGE_ORDERS_LIST + "/", new ChangeOrderListRequest().getUrl());
        assertEquals(api + TrainService.API_TRAIN_GET_CHANGE_ORDERS_ID + "/", new GetChangeOrderByIdRequest().getUrl());
    }

    /** A change order that can't be shown (here without its creation date) fails on the loading view. */
    @Test
    public void aChangeThatCannotBeShownFailsOnTheLoadingView() throws Exception {
        // The field is removed from the server's stored change before the screen is built, so the
        // very first load fails to parse.
        change("TR5004", "CO6001").remove("CreateDate");
        loginAs("zhangwei", "travel123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainChangeDetailActivity.class).putExtra("orderId", "CO6001");
        TrainChangeDetailActivity activity = Robolectric.buildActivity(TrainChangeDetailActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The loading fragment, or its view, may not exist yet on a given poll, hence the null
        // checks. The found list gathers matches across polls until the error text appears.
        waitFor(() -> {
            View loading = activity.findLoadingFragment() == null ? null : activity.findLoadingFragment().getView();
            if (loading != null) {
                loading.findViewsWithText(found, "数据解析失败", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }
}
