/*
 * Robolectric tests of the hotel filter panels, run against the ServerTest server: the filter
 * fragment's pay-type, price and district spinners, the star and business-area panel, and the
 * location list activity. Each test hosts a fragment in a bare activity through show(), drives its
 * widgets, then reads the HotelConditionModel the panel writes into, the values its listener
 * receives, or the result intent the activity returns. The cache is cleared before each test so
 * area lists are fetched from the server and not carried over from an earlier test. One test
 * checks that area replies arriving after their screen is gone raise no exception.
 */
package com.solberio.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.solberio.android.R;
import com.solberio.android.SolberioApplication;
import com.solberio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solberio.android.ServerTest;
import com.solberio.android.hotel.activity.HotelLocationListActivity;
import com.solberio.android.hotel.fragment.HotelFilterFragment;
import com.solberio.android.hotel.fragment.HotelStarAndBussineFragment;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.storage.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HotelFilterPanelsTest extends ServerTest {

    @Before
    public void noCachedAreas() {
        // Area replies are kept in CacheManager; without clearing, a test could read another
        // test's city areas and never send its request.
        CacheManager.getInstance().clearCache();
    }

    private static View show(Fragment fragment) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Adds the fragment to the content frame and executes at once, so getView() returns the
        // inflated view.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Spinner selection callbacks are posted to the main looper; idling it runs them before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, int position) {
        // Builds the row view for the position and fires the list's item-click listener as a tap
        // would; the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void filterWritesPayTypePriceAndDistrictIntoTheCondition() throws Exception {
        HotelConditionModel condition = HotelAroundActivityTest.condition(1, "北京");
        boolean[] began = {false};
        HotelFilterFragment fragment = new HotelFilterFragment();
        fragment.setConditionModel(condition);
        fragment.setOnBeginFilterListener(() -> began[0] = true);
        View view = show(fragment);
        Spinner districts = (Spinner) view.findViewById(R.id.spiner_canton);
        // The district spinner's adapter is set only after the server reply, so the test waits
        // until all four entries are there.
        waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 4);

        select((Spinner) view.findViewById(R.id.pay_type), 1);
        select((Spinner) view.findViewById(R.id.hotel_price_range), 3);
        select(districts, 2);
        // Confirm fires the begin-filter callback and writes the three selections into the
        // condition.
        view.findViewById(R.id.confirm_btn).performClick();

        assertTrue(began[0]);
        assertTrue(condition.isPrePay);
        assertEquals(3, condition.selectedPriceIndex);
        // Price position 3 is the 300 to 450 band, matching the table in the next test.
        assertEquals("300-450", condition.priceLow + "-" + condition.priceHigh);
        assertEquals("102 朝阳区", condition.districtId + " " + condition.districtName);
    }

    /** Each position of the price list gives its bounds; 10000 stands for no upper limit. */
    @Test
    public void priceRangesMapToTheirBounds() {
        HotelConditionModel condition = HotelAroundActivityTest.condition(1, "北京");
        condition.isSearchNearBy = true;
        HotelFilterFragment fragment = new HotelFilterFragment();
        fragment.setConditionModel(condition);
        Spinner prices = (Spinner) show(fragment).findViewById(R.id.hotel_price_range);
        String[] bounds = {"0-10000", "0-150", "150-300", "300-450", "450-600", "600-10000"};
        // Goes from the last position down to the first, so every call moves the spinner away from
        // its current position and the listener fires; position 0, the starting one, is selected
        // only after another position.
        for (int i = bounds.length - 1; i >= 0; i--) {
            select(prices, i);
            // Each selection is written into the condition at once, with no confirm tap.
            assertEquals(bounds[i], condition.priceLow + "-" + condition.priceHigh);
        }
    }

    @Test
    public void starPanelHandsBackStarPayTypeAndTheAreaPicked() throws Exception {
        HotelConditionModel condition = HotelAroundActivityTest.condition(2, "上海");
        // Slots for the five listener arguments, in the order they are passed.
        Object[] got = new Object[5];
        HotelStarAndBussineFragment fragment = new HotelStarAndBussineFragment();
        fragment.setConditon(condition);
        fragment.setOnDateSelectedListener((star, l, r, c, prePay) -> {
            got[0] = star;
            got[1] = l;
            got[2] = r;
            got[3] = c;
            got[4] = prePay;
        });
        View view = show(fragment);
        ListView business = (ListView) view.findViewById(R.id.bussine_list);
        ListView districts = (ListView) view.findViewById(R.id.canton_list);
        // Only the business list is awaited; the district list is expected to be filled by the
        // same point.
        waitFor(() -> business.getAdapter().getCount() == 3);
        assertEquals(3, districts.getAdapter().getCount());

        view.findViewById(R.id.radio_star_four).performClick();
        view.findViewById(R.id.pay_type_switch).performClick();
        // Switches the panel to the business-area list before its row 2 is tapped.
        view.findViewById(R.id.bussine_view).performClick();
        tapRow(business, 2);
        view.findViewById(R.id.done_btn).performClick();

        assertEquals("4", got[0]);
        // The four-star choice comes back as 0 and 5 in the second and third arguments; the fourth
        // argument is not checked.
        assertEquals("0-5", got[1] + "-" + got[2]);
        assertEquals(true, got[4]);
        // The tapped business area is written into the condition itself, with location type 2.
        assertEquals("陆家嘴 252 2", condition.hotelPosition + " " + condition.hotelPositionId + " " + condition.locationType);
    }

    /** The star panel and the business list, left before their areas come, take the reply quietly. */
    @Test
    public void areasComingAfterTheScreenIsLeftAreDropped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationListActivity.class)
                .putExtra("condition", HotelAroundActivityTest.condition(1, "北京"));
        Throwable[] crash = {null};
        // Exceptions thrown on the test thread, which runs the main looper, are stored rather than
        // lost, so the test can assert that none happened.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            synchronized (server) { // the areas come only once the list screen is closed
                // The list activity goes through its whole lifecycle inside the block, so its area
                // request is still pending when it is destroyed.
                Robolectric.buildActivity(HotelLocationListActivity.class, intent).setup().pause().stop().destroy();
            }
            // The reply for city 1 showing up in the memory cache marks that it was delivered
            // after the activity was gone.
            waitFor(() -> CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName() + 1) != null);
        } finally {
            // Restores the default handler even if the wait times out, so later tests report their
            // exceptions normally.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);

        boolean[] done = {false};
        ((SolberioApplication) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(request -> done[0] = true);
        // With the server stopped, the star panel's own area request fails, and the panel is
        // removed before that failure arrives.
        server.stop();
        HotelStarAndBussineFragment fragment = new HotelStarAndBussineFragment();
        fragment.setConditon(HotelAroundActivityTest.condition(2, "上海"));
        show(fragment);
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        fragment.getFragmentManager().executePendingTransactions();
        // Waiting until the queue reports the request finished lets its failure reach the removed
        // fragment; the test passes if nothing throws.
        waitFor(() -> done[0]);
    }

    private static HotelLocationListActivity openBusinessList(HotelConditionModel condition) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelLocationListActivity.class).putExtra("condition", condition);
        HotelLocationListActivity activity = Robolectric.buildActivity(HotelLocationListActivity.class, intent).setup().get();
        // The loading fragment is removed once the area list has been shown.
        waitFor(() -> activity.findLoadingFragment() == null);
        return activity;
    }

    /** The business areas of each city are its own, though the list of the first city is kept. */
    @Test
    public void businessListPicksAnAreaOfTheCityAndReturnsIt() throws Exception {
        // Opening city 2 first puts its areas in the cache; the city 1 screen must still show its
        // own four areas.
        openBusinessList(HotelAroundActivityTest.condition(2, "上海"));
        HotelLocationListActivity activity = openBusinessList(HotelAroundActivityTest.condition(1, "北京"));
        ListView list = (ListView) activity.findViewById(R.id.businessitem);
        assertEquals(4, list.getAdapter().getCount());

        tapRow(list, 1);
        // A row tap finishes the activity with RESULT_OK and the updated condition as a parcelable
        // extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HotelConditionModel picked = shadowOf(activity).getResultIntent().getParcelableExtra("condition");
        assertEquals("王府井 151 2", picked.hotelPosition + " " + picked.hotelPositionId + " " + picked.locationType);
    }
}
