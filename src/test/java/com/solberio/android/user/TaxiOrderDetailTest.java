/*
 * Checks the taxi order detail screen against the test server. openRide logs in, opens a ride by
 * id and waits until the detail fragment has a view. One test files a dissent through a reason
 * list and checks the value stored on the server and the toast. The other opens the car-type panel
 * fragment and closes it with a tap outside.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.user.activity.TaxiOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TaxiOrderDetailTest extends ServerTest {

    /** Opens the ride with that id as zhangwei, once its detail is shown. */
    private TaxiOrderDetailActivity openRide(String orderId) throws Exception {
        loginAs("zhangwei", "travel123");
        TaxiOrderDetailActivity activity = Robolectric.buildActivity(TaxiOrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // The activity adds its content as a fragment tagged "TaxiOrderDetailFragment" once the
        // ride has loaded, so the wait holds until that fragment has a view.
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment");
            return f != null && f.getView() != null;
        });
        return activity;
    }

    /** A finished ride opened by id shows the ride; its dissent is signed as the taxi calls are and kept. */
    @Test
    public void showsTheRideAndFilesADissent() throws Exception {
        TaxiOrderDetailActivity activity = openRide("T5001");
        View ride = activity.getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment").getView();
        assertEquals("首都国际机场T3", ((TextView) ride.findViewById(R.id.start_loc)).getText().toString());
        assertEquals("王师傅", ((TextView) ride.findViewById(R.id.driver_name)).getText().toString());
        // The dissent section is visible for this finished ride; its button opens the reason list.
        assertEquals(View.VISIBLE, ride.findViewById(R.id.dissent_layout).getVisibility());

        ride.findViewById(R.id.dissent_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ListView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // The third reason (index 2) is tapped, and the server is expected to store 3 in the first
        // taxi order's dissent field.
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        // The stored order is fetched once and then polled, so the wait sees the change only if
        // the server updates that same JSON object.
        JsonObject kept = server.data("order").getAsJsonArray("taxiOrders").get(0).getAsJsonObject();
        waitFor(() -> kept.get("dissent").getAsInt() == 3);
        // The success toast comes after the reply, so it too is waited for.
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The products button shows the order's car types in a panel; a tap outside closes it. */
    @Test
    public void theProductsButtonShowsTheCarTypes() throws Exception {
        TaxiOrderDetailActivity activity = openRide("T5002");
        // The products button adds a second fragment tagged "TaxiProductDetailFragment", which the
        // test waits for just as for the detail.
        activity.getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment").getView()
                .findViewById(R.id.taxi_product_btn).performClick();
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
            return f != null && f.getView() != null;
        });
        View panel = activity.getFragmentManager().findFragmentByTag("TaxiProductDetailFragment").getView();
        ViewGroup products = (ViewGroup) panel.findViewById(R.id.product_detail_list);
        // Each car type of the order is a child of product_detail_list: two here, with the second
        // at index 1.
        assertEquals(2, products.getChildCount());
        assertEquals("舒适型", ((TextView) products.getChildAt(1).findViewById(R.id.product_name)).getText().toString());

        // A tap on outside_view removes the panel, so its tag lookup gives null again.
        panel.findViewById(R.id.outside_view).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TaxiProductDetailFragment") == null);
    }
}
