/*
 * Drives the order list screen under Robolectric against the test server. After logging in, it
 * checks that the pager holds four tabs and finds each tab's RecyclerView through the tag its
 * pager adapter gives a page's fragment. It then waits for rows to arrive and clicks them. A
 * flight row must start an intent that carries the order as a serializable extra, while a taxi row
 * must show a detail fragment inside the same activity.
 */
package com.solberio.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.user.fragment.FlightOrderDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserOrderListActivityTest extends ServerTest {

    /**
     * Measures and lays the list out at a fixed 480 by 4000 pixels so that a RecyclerView with no
     * window still binds its rows. Without this, findViewHolderForAdapterPosition gives null and
     * the caller's click would throw.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Rebuilds the "android:switcher:<pager id>:<position>" tag that the pager adapter gives each
     * page, for example "android:switcher:7:3" for pager id 7 and page 3. It waits until that
     * fragment exists and has a view, then returns its order list.
     */
    private static RecyclerView tab(UserOrderListActivity activity, ViewPager pager, int position) throws Exception {
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (RecyclerView) activity.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.order_recycler);
    }

    /** Four tabs, the taxi one reachable too; a row opens its order. */
    @Test
    public void tabsListEachKindAndOpenTheOrder() throws Exception {
        loginAs("zhangwei", "travel123");
        UserOrderListActivity activity = Robolectric.buildActivity(UserOrderListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        RecyclerView flights = tab(activity, pager, 0);
        waitFor(() -> flights.getAdapter().getItemCount() == 3);
        row(flights, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightOrderDetailFragment.class.getName(), opened.getComponent().getClassName());
        assertEquals("F1001", ((FlightOrderModel) opened.getSerializableExtra("data")).id);

        RecyclerView hotels = tab(activity, pager, 1);
        waitFor(() -> hotels.getAdapter().getItemCount() == 2);

        // Only pages next to the current one are instantiated, so page 3 must become current
        // before its fragment, and so its list, can be found by tag.
        pager.setCurrentItem(3);
        RecyclerView rides = tab(activity, pager, 3);
        waitFor(() -> rides.getAdapter().getItemCount() == 2);
        row(rides, 0).performClick();
        // The taxi row opens its detail as a fragment tagged by class name rather than by starting
        // an activity, so the test waits for that fragment's view to exist.
        waitFor(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment");
            return f != null && f.getView() != null;
        });
        View detail = activity.getFragmentManager().findFragmentByTag("TaxiOrderDetailFragment").getView();
        assertEquals("订单号：T5001", ((TextView) detail.findViewById(R.id.order_id)).getText().toString());
    }
}
