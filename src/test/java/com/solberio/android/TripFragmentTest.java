/*
 * Tests home tab 0 through its views and the Intents it starts; a tile's ripple callback and
 * onActivityResult are the only calls made into the fragment directly. Notices come due only after
 * a delay, so settle keeps the looper clock moving while it polls. The approvals and orders seeded
 * for each account decide which notice shows, and some tests change them in the server before home
 * is built to reach other branches. Others check that the notice chain survives recreation,
 * destruction and a stopped server.
 */
package com.solberio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.fragment.ScheduleFragment;
import com.solberio.android.hotel.activity.HotelAddressActivity;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.taxi.activity.TaxiPickAirportActivity;
import com.solberio.android.train.activity.TrainSearchActivity;
import com.solberio.android.user.activity.UserNoticeInfoActivity;
import com.solberio.android.widget.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Home tab 0: announcements, banner, the four booking tiles and the notices of the load chain. */
public class TripFragmentTest extends ServerTest {

    /** waitFor with the clock running, so the notices posted 500 ms later appear. */
    private static void settle(Callable<Boolean> done) throws Exception {
        // Together with waitFor's own 50 ms, the looper clock moves 150 ms per turn; a notice
        // posted 500 ms ahead is first due at the fourth check (100, 250, 400, 550 ms).
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    private static TripFragment trip(IndexActivity home) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof TripFragment) {
                return (TripFragment) f;
            }
        }
        throw new AssertionError("no TripFragment");
    }

    /**
     * Text of the newest notice, the last child of the notice layout, or null when no notice is
     * shown.
     */
    private static String notice(Activity home) {
        LinearLayout notices = (LinearLayout) home.findViewById(R.id.notice_layout);
        return notices.getChildCount() == 0 ? null
                : ((TextView) notices.getChildAt(notices.getChildCount() - 1).findViewById(R.id.notice_text)).getText().toString();
    }

    /**
     * Clicks the first notice, which with a single notice is the same view notice() reads. Returns
     * the Intent it started, or null when the click switches pages instead of opening a screen.
     */
    private static Intent clickNotice(Activity home) {
        LinearLayout notices = (LinearLayout) home.findViewById(R.id.notice_layout);
        notices.getChildAt(0).findViewById(R.id.notice_text).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void announcementsAndBannerShowAndTheNoticeScreenListsThem() throws Exception {
        loginAs("zhangwei", "travel123");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The title shows the seeded announcement only once the announcements have loaded.
        settle(() -> "年底差旅报销通知".equals(((TextView) home.findViewById(R.id.text_title)).getText().toString()));
        AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.pic_pager);
        int page = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time must move the banner on by one page, wrapping over the
        // three pages; page 2 goes to 0.
        assertEquals((page + 1) % 3, banner.getCurrentItem());

        home.findViewById(R.id.announcement_layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        UserNoticeInfoActivity notices = Robolectric.buildActivity(UserNoticeInfoActivity.class, open).setup().get();
        assertEquals(3, ((RecyclerView) notices.findViewById(R.id.notice_list)).getAdapter().getItemCount());
        notices.finish();
        // The notice screen's result is passed to the fragment directly with request code 0;
        // afterwards the title must still show the same announcement.
        trip(home).onActivityResult(0, shadowOf(notices).getResultCode(), shadowOf(notices).getResultIntent());
        assertEquals("年底差旅报销通知", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void tilesOpenTheBookingScreensWithTheirCity() throws Exception {
        loginAs("zhangwei", "travel123");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TripFragment trip = trip(home);
        // The tiles are driven through onComplete with their RippleView, the way the ripple itself
        // would report a finished tap.
        trip.onComplete((RippleView) home.findViewById(R.id.train_btn_layout));
        assertEquals(TrainSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        trip.onComplete((RippleView) home.findViewById(R.id.hotel_btn_layout));
        // The hotel screen is built from home's Intent, so the city it was given is what reaches
        // the city picker.
        Activity hotel = Robolectric.buildActivity(com.solberio.android.hotel.activity.HotelSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        hotel.findViewById(R.id.hotel_search_city).performClick();
        Intent address = shadowOf(hotel).getNextStartedActivity();
        assertEquals(HotelAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("北京", ((HotelCityModel) address.getParcelableExtra("checkInCity")).name);

        // The taxi screen lists its cities from the database, so it is opened only after home has
        // stored all eight.
        waitFor(() -> new com.solberio.android.helper.DBHelper(home).getTaxiCityDiDiList().size() == 8);
        trip.onComplete((RippleView) home.findViewById(R.id.taxi_btn_layout));
        Activity taxi = Robolectric.buildActivity(com.solberio.android.taxi.activity.TaxiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView cities = (ListView) taxi.findViewById(R.id.taxi_city_list);
        // Picking the first listed city opens the airport picker with that city as a serializable
        // extra.
        cities.performItemClick(null, 0, 0);
        Intent pick = shadowOf(taxi).getNextStartedActivity();
        assertEquals(TaxiPickAirportActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("北京", ((TaxiCityModel) pick.getSerializableExtra("fromTaxiCity")).name);
    }

    /** lina: two approvals (grouped), then, once they are seen, a train order an hour old. */
    @Test
    public void noticesGoByPriorityAndOpenWhatTheyTellOf() throws Exception {
        loginAs("lina", "travel456");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The two pending approvals are grouped into one notice; clicking it switches home to the
        // schedule page instead of starting a screen.
        settle(() -> "您有2条待审批的申请，点击查看".equals(notice(home)));
        clickNotice(home);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleFragment schedule = (ScheduleFragment) home.getFragmentManager().findFragmentByTag("ScheduleFragment");
        assertEquals(2, ((ListView) schedule.getView().findViewById(R.id.schedule_list)).getAdapter().getCount());

        // Back from the schedule counts the approvals as seen, so the chain moves on to the next
        // notice.
        home.onBackPressed();
        settle(() -> "您有一个火车票订单即将超过支付时限，点击支付".equals(notice(home)));
        Intent train = clickNotice(home);
        // The notice opens the order named in the seeded train data.
        assertEquals("TR3005", train.getStringExtra("orderId"));

        // selecting the tab again loads the notices again
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(0);
        settle(() -> "您有2条待审批的申请，点击查看".equals(notice(home)));
    }

    /** The screen recreated (its pages restored): closing the approvals still moves on to the next notice. */
    @Test
    public void noticesGoOnAfterTheScreenIsRecreated() throws Exception {
        loginAs("lina", "travel456");
        // recreate() destroys the activity and builds a new one from its saved state, so the pages
        // here are restored ones and home is the new instance.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().recreate().get();
        settle(() -> "您有2条待审批的申请，点击查看".equals(notice(home)));
        clickNotice(home);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        settle(() -> "您有一个火车票订单即将超过支付时限，点击支付".equals(notice(home)));
    }

    /** Leaving home while its notices still load: the replies and the notice due are dropped. */
    @Test
    public void leavingHomeWhileNoticesLoadDropsThem() throws Exception {
        loginAs("lina", "travel456");
        Throwable[] crash = {null};
        // Records any exception that reaches the thread's uncaught handler during the wait. The
        // handler is cleared again before the assertion so that later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // The activity is destroyed straight after setup, while its requests and the delayed
        // notice are still outstanding.
        Robolectric.buildActivity(IndexActivity.class).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        // Three seconds of real time, with the looper advanced on every turn, gives the replies
        // and the notice time to arrive after the destroy.
        waitFor(() -> System.currentTimeMillis() > end);
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    /** Several unpaid taxi orders are grouped; one alone opens its order. */
    @Test
    public void unpaidTaxiOrdersOpenTheirOrders() throws Exception {
        loginAs("zhangwei", "travel123");
        // Every approval's approvalStatus is set to 2 and the second taxi order's OrderStatus to
        // 43; with these values the expected notice is the grouped unpaid-taxi one.
        for (com.google.gson.JsonElement a : server.data("order").getAsJsonArray("approvals")) {
            a.getAsJsonObject().addProperty("approvalStatus", 2);
        }
        server.data("order").getAsJsonArray("taxiOrders").get(1).getAsJsonObject().addProperty("OrderStatus", 43);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle(() -> "您有2个用车订单待支付，点击查看".equals(notice(home)));
        clickNotice(home);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleFragment schedule = (ScheduleFragment) home.getFragmentManager().findFragmentByTag("ScheduleFragment");
        ListView rows = (ListView) schedule.getView().findViewById(R.id.schedule_list);
        rows.performItemClick(null, 0, 0);
        Intent order = shadowOf(home).getNextStartedActivity();
        // The first schedule row opens its taxi order, passed whole as the data extra.
        assertEquals("T5001", ((com.solberio.android.business.taxi.TaxiOrderModel) order.getSerializableExtra("data")).OrderId);
    }

    @Test
    public void serverFailureLeavesNoNoticeAndTheNoticeScreenTellsWhy() throws Exception {
        loginAs("zhangwei", "travel123");
        // With the server stopped, the fragment's requests cannot connect, so it records an error
        // message instead of showing notices.
        server.stop();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TripFragment trip = trip(home);
        settle(() -> trip.errorMessage != null && !trip.errorMessage.isEmpty());
        // An extra second lets any delayed notice come due before the test asserts that none is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notice(home));
        assertEquals("暂无公告信息", ((TextView) home.findViewById(R.id.text_page)).getText().toString());

        home.findViewById(R.id.announcement_layout).performClick();
        UserNoticeInfoActivity screen = Robolectric.buildActivity(UserNoticeInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The notice screen shows the same message the fragment recorded.
        assertEquals(trip.errorMessage, ((TextView) screen.findViewById(R.id.notice_error)).getText().toString());
    }
}
