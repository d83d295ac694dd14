/*
 * Robolectric tests, against the ServerTest server, of the airport taxi screen: a pick-up tab (0)
 * and a see-off tab (1) in a view pager, the airport, city and place search lists, the date picker
 * and car-type fragments, and order submission. Before each test a user is logged in and the local
 * taxi city table is seeded; open() starts the activity and waits until both airports and cost
 * centres have arrived from the server. Tests then drive the tab views and check their text
 * fields, toasts, the intents of started activities and the orders the server keeps. The shared
 * static helpers find list rows by their shown text, open the car-type fragment and wait for the
 * screen that submitting starts. The last test calls the airport query directly, once with the
 * right signing key and once with a wrong one.
 */
package com.solberio.android.taxi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.alipay.Base64;
import com.solberio.android.business.taxi.GetAirportResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.HttpErrorInfo;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.taxi.help.TaxiBusinessHelper;
import com.solberio.android.utils.DateUtils;
import com.alipay.sdk.encrypt.MD5;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TaxiPickAirportActivityTest extends ServerTest {

    /**
     * Milliseconds in one hour; multiplied by 24, 26, 2 and 1 below to build booking times.
     */
    private static final long HOUR = 3600 * 1000L;

    @Before
    public void loggedInWithTaxiCities() throws Exception {
        // Placing orders needs a logged-in user.
        loginAs("zhangwei", "travel123");
        // the DiDi cities as IndexActivity keeps them: 北京 and 上海 have airports, 长沙 has none
        ArrayList<TaxiCityModel> cities = new ArrayList<>();
        cities.add(city(1, "北京", "B"));
        cities.add(city(2, "上海", "S"));
        cities.add(city(19, "长沙", "C"));
        // The city picker reads this table; only the two cities with airports are listed, as the
        // first test asserts.
        new DBHelper(RuntimeEnvironment.getApplication()).insertTaxiCityList(cities);
    }

    static TaxiCityModel city(int id, String name, String letter) {
        TaxiCityModel model = new TaxiCityModel();
        model.cityId = id;
        model.name = name;
        model.enNameDiDi = letter;
        return model;
    }

    /** Started as TaxiActivity starts it, with the tile's city; waits for the airports and cost centres. */
    static TaxiPickAirportActivity open(Intent intent) throws Exception {
        final TaxiPickAirportActivity a = Robolectric.buildActivity(TaxiPickAirportActivity.class, intent).setup().get();
        // Both fields are filled by server replies; touching the tabs before they arrive would
        // find empty lists.
        waitFor(() -> a.airportData != null && a.costCenterItems != null);
        return a;
    }

    static Intent fromBeijing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiPickAirportActivity.class);
        intent.putExtra("fromTaxiCity", city(1, "北京", "B"));
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's view: 0 pick-up, 1 see-off. */
    static View tab(TaxiPickAirportActivity a, int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the tab fragment the pager has created.
        return a.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, int nameId, String name) {
        // Idles first so the adapter's pending layout has bound its child views.
        idle();
        ArrayList<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched, so the wanted row must be on screen.
            TextView row = (TextView) list.getChildAt(i).findViewById(nameId);
            seen.add(row.getText().toString());
            if (name.equals(row.getText().toString())) {
                (nameId == R.id.city_name ? row : list.getChildAt(i)).performClick();
                idle();
                return;
            }
        }
        // The failure lists every name seen, to show what the list held.
        throw new AssertionError(name + " not in " + seen);
    }

    static void search(TaxiPickAirportActivity a, String keyword, String pick) {
        a.mEditSearchView.setText(keyword);
        // Lets the text watcher start the search before the result row is looked for.
        idle();
        tap(a.searchRecyclerView, R.id.place_name, pick);
    }

    /** Asks the estimate (the car-type row) and confirms the car types ticked (the cheapest by default). */
    static View carTypes(final TaxiPickAirportActivity a, View tab) throws Exception {
        // The car-type row asks the server for an estimate before the product fragment is added,
        // so the wait covers both the fragment and its view.
        tab.findViewById(R.id.taxi_type_text).performClick();
        waitFor(() -> a.getFragmentManager().findFragmentByTag("TaxiProductListFragment") != null
                && a.getFragmentManager().findFragmentByTag("TaxiProductListFragment").getView() != null);
        return a.getFragmentManager().findFragmentByTag("TaxiProductListFragment").getView();
    }

    JsonObject lastOrder() {
        // The orders the server stores for the test; the newest taxi order is last.
        JsonArray orders = server.data("order").getAsJsonArray("taxiOrders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static Intent submit(final TaxiPickAirportActivity a, View tab) throws Exception {
        tab.findViewById(R.id.submit_btn).performClick();
        // Submitting places the order on the server and only then starts the next screen, so
        // waiting for a started activity waits for the reply.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void pickUpAtAnAirportPlacesTheOrder() throws Exception {
        TaxiPickAirportActivity a = open(fromBeijing());
        View pick = tab(a, 0);

        // the airport: another city, among those that have an airport
        pick.findViewById(R.id.airport_text).performClick();
        // Opens the city picker over the airport list.
        a.mTvAirportCity.performClick();
        idle();
        assertEquals(2, a.cityRecyclerView.getAdapter().getItemCount());
        tap(a.cityRecyclerView, R.id.city_name, "上海");
        // Advances the main looper clock by 300 ms so work posted with a delay after the city tap
        // runs before the airport list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(a.mRecViewAirportList, R.id.place_name, "虹桥国际机场T2");
        assertEquals("虹桥国际机场T2", text(pick, R.id.airport_text));

        // the flight, found by TaxiFlightInformationActivity, sets the time
        pick.findViewById(R.id.flight_num_text).performClick();
        Intent flightIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Also pops the same intent from the started-activity queue, so submit() later peeks the
        // order screen and not the flight screen.
        assertEquals(flightIntent, shadowOf(a).getNextStartedActivity());
        // The flight screen runs as its own activity with the intent it was started with.
        final TaxiFlightInformationActivity f = Robolectric.buildActivity(TaxiFlightInformationActivity.class, flightIntent).setup().get();
        // Tomorrow's date, in the app's own date format.
        String tomorrow = DateUtils.getDateFromLong3(System.currentTimeMillis() + 24 * HOUR);
        ((TextView) f.findViewById(R.id.flight_no_text)).setText("ca1501");
        ((TextView) f.findViewById(R.id.flight_date_text)).setText(tomorrow);
        f.findViewById(R.id.search_btn).performClick();
        waitFor(() -> f.mFlightList.getChildCount() > 0);
        // Tapping the first flight sets the result and finishes the screen.
        f.mFlightList.getChildAt(0).performClick();
        assertTrue(f.isFinishing());
        // Hands the flight screen's result back to the taxi screen, as the system would after
        // finish().
        shadowOf(a).receiveResult(flightIntent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // The flight number comes back upper-cased with its date and the 12:15 time, and the
        // booking time takes the same date and time.
        assertEquals("CA1501  " + tomorrow + " 12:15", text(pick, R.id.flight_num_text));
        assertEquals(tomorrow + " 12:15", text(pick, R.id.booking_time_text));

        // the destination, searched in the flight's city
        pick.findViewById(R.id.depart_text).performClick();
        // The place search runs in the flight's city.
        search(a, "东方明珠", "东方明珠");
        assertEquals("东方明珠", text(pick, R.id.depart_text));

        View products = carTypes(a, pick);
        products.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertTrue(text(pick, R.id.taxi_type_text).startsWith("经济型"));
        // No cost centre was picked, so this is the one the screen filled in from the loaded
        // items.
        assertEquals("研发中心", text(pick, R.id.cost_text));

        Intent order = submit(a, pick);
        assertEquals(TaxiOrderActivity.class.getName(), order.getComponent().getClassName());
        JsonObject kept = lastOrder();
        assertEquals(order.getStringExtra("tpOrderId"), kept.get("OrderId").getAsString());
        // City 2 is the city of the flight and airport, not the city the screen was opened with.
        assertEquals(2, kept.get("cityId").getAsInt());
        assertEquals("CA1501", kept.get("flightCode").getAsString());
        assertEquals("研发中心", kept.get("costCenterName").getAsString());
        assertEquals("东方明珠", order.getStringExtra("destLoc"));
        TaxiOrderActivity shown = Robolectric.buildActivity(TaxiOrderActivity.class, order).setup().get();
        assertEquals(kept.get("OrderId").getAsString(), text(shown.getWindow().getDecorView(), R.id.order_id_text));
        // The destination is saved as the first entry of the local site history.
        assertEquals("东方明珠", new DBHelper(a).getTaxiSiteHistory(false).get(0).toString());
    }

    /** Typing in the airport field leaves the city's airports whose name holds the text; clearing it shows them all. */
    @Test
    public void typingInTheAirportFieldFiltersTheAirports() throws Exception {
        TaxiPickAirportActivity a = open(fromBeijing());
        tab(a, 0).findViewById(R.id.airport_text).performClick();
        idle();
        // The start city has three airports.
        assertEquals(3, a.mRecViewAirportList.getAdapter().getItemCount());
        a.mTvAirportSearch.setText("首都");
        idle();
        // Only two of them contain the typed text.
        assertEquals(2, a.mRecViewAirportList.getAdapter().getItemCount());
        a.mTvAirportSearch.setText("");
        assertEquals(3, a.mRecViewAirportList.getAdapter().getItemCount());
    }

    @Test
    public void seeOffForABookedFlightGoesFromTheLocatedStart() throws Exception {
        Intent intent = fromBeijing();
        // Twenty-six hours ahead, well past the two-hour lead, so the booked time is kept and
        // moved earlier.
        String booking = DateUtils.getDateFromLong2(System.currentTimeMillis() + 26 * HOUR);
        intent.putExtra("bookingTime", booking);
        // These extras start the screen from a booked flight, which locks it to the see-off tab.
        intent.putExtra("isFromPoiItem", true);
        intent.putExtra("airportString", "北京首都国际机场");
        intent.putExtra("departAirportBuilding", "T3");
        final TaxiPickAirportActivity a = open(intent);
        final View seeOff = tab(a, 1);

        // the tab is locked to see-off, two hours before the booked time, from where the user is
        assertEquals(View.GONE, a.tabLayout.getVisibility());
        assertEquals(1, a.mViewPager.getCurrentItem());
        // The see-off time is the booked time minus two hours.
        assertEquals(DateUtils.getDateFromLong2(DateUtils.dateFromString4(booking).getTime() - 2 * HOUR),
                text(seeOff, R.id.booking_time_text));
        // The start address comes from the located position, which arrives later, hence the wait.
        waitFor(() -> text(seeOff, R.id.depart_text).equals("北京市朝阳区建国门外大街1号"));
        // The given airport name is shown as the list's matching airport with the building
        // appended, and the field is disabled.
        assertEquals("首都国际机场T3", text(seeOff, R.id.airport_text));
        assertFalse(seeOff.findViewById(R.id.airport_text).isEnabled());

        carTypes(a, seeOff).findViewById(R.id.confirm_btn).performClick();
        idle();
        Intent order = submit(a, seeOff);
        JsonObject kept = lastOrder();
        assertEquals(order.getStringExtra("tpOrderId"), kept.get("OrderId").getAsString());
        // The server keeps OrderType 2 and expenseType 1 for this order.
        assertEquals(2, kept.get("OrderType").getAsInt());
        assertEquals(1, kept.get("expenseType").getAsInt());
        assertEquals("北京市朝阳区建国门外大街1号", order.getStringExtra("startLoc"));
        assertEquals("首都国际机场T3", order.getStringExtra("destLoc"));
        assertEquals(40.0799, kept.get("DestLat").getAsDouble(), 1e-6);
    }

    /** A booked flight's airport given with its terminal building, short before the word 机场, opens the see-off tab. */
    @Test
    public void seeOffOpensForAnAirportNamedWithItsBuilding() throws Exception {
        Intent intent = fromBeijing();
        intent.putExtra("bookingTime", DateUtils.getDateFromLong2(System.currentTimeMillis() + 26 * HOUR));
        intent.putExtra("isFromPoiItem", true);
        intent.putExtra("airportString", "首都机场T3航站楼");
        intent.putExtra("departAirportBuilding", "T3");
        TaxiPickAirportActivity a = open(intent);

        assertEquals(1, a.mViewPager.getCurrentItem());
        // No parse-failure toast means the airport lookup for this name was answered normally.
        assertNotEquals(HttpErrorInfo.MSG_OF_PARSH_REQUEST_FAILURE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputChecksRefuseWithTheCodesMessages() throws Exception {
        TaxiPickAirportActivity a = open(fromBeijing());
        // The pay tip dialog shows on the first open only; the last line opens the screen again
        // and finds none.
        assertNotNull(a.tipDialog);
        assertTrue(a.tipDialog.isShowing());
        View pick = tab(a, 0);
        pick.findViewById(R.id.airport_text).performClick();
        tap(a.mRecViewAirportList, R.id.place_name, "首都国际机场T2");

        pick.findViewById(R.id.taxi_type_text).performClick();
        // The estimate is refused until a destination is set.
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

        // a booked time less than half an hour ahead
        pick.findViewById(R.id.booking_time_text).performClick();
        idle();
        // The fragment added by the booking time row, found by its tag.
        View picker = a.getFragmentManager().findFragmentByTag("TaxiDatePickerFragment").getView();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 10);
        ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(
                soon.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 1 : 2);
        ((NumberPicker) picker.findViewById(R.id.hour_picker)).setValue(soon.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) picker.findViewById(R.id.minute_picker)).setValue(soon.get(Calendar.MINUTE) / 10);
        picker.findViewById(R.id.confirm_btn).performClick();
        assertEquals("预约用车需晚于当前时间30分钟", ShadowToast.getTextOfLatestToast());
        // A refused time leaves the field empty.
        assertEquals("", text(pick, R.id.booking_time_text));
        ((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(0);
        picker.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals("现在", text(pick, R.id.booking_time_text));

        pick.findViewById(R.id.depart_text).performClick();
        search(a, "天安门", "天安门广场");
        pick.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        carTypes(a, pick).findViewById(R.id.confirm_btn).performClick();
        idle();
        ((TextView) pick.findViewById(R.id.rider_phone)).setText("");
        // The order count before submitting, to show that the refused submit adds no order.
        int kept = server.data("order").getAsJsonArray("taxiOrders").size();
        pick.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, server.data("order").getAsJsonArray("taxiOrders").size());

        // the pay tips show once
        assertNull(open(fromBeijing()).tipDialog);
    }

    @Test
    public void bookingLessThanTwoHoursAheadMeansNow() throws Exception {
        Intent intent = fromBeijing();
        intent.putExtra("bookingTime", DateUtils.getDateFromLong2(System.currentTimeMillis() + HOUR));
        intent.putExtra("isFromPoiItem", true);
        TaxiPickAirportActivity a = open(intent);

        assertEquals("现在", text(tab(a, 1), R.id.booking_time_text));
    }

    @Test
    public void chosenCarTypesAreCheapestFirst() throws Exception {
        TaxiPickAirportActivity a = open(fromBeijing());
        View pick = tab(a, 0);
        pick.findViewById(R.id.airport_text).performClick();
        tap(a.mRecViewAirportList, R.id.place_name, "大兴国际机场");
        // Opens the date picker directly and confirms its starting value.
        a.addTaxiDatePickerFragment(true);
        a.getFragmentManager().executePendingTransactions();
        a.getFragmentManager().findFragmentByTag("TaxiDatePickerFragment").getView().findViewById(R.id.confirm_btn).performClick();
        pick.findViewById(R.id.depart_text).performClick();
        search(a, "北京西", "北京西站");

        View list = carTypes(a, pick);
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.product_list);
        assertEquals("经济型", text(rows.getChildAt(0), R.id.product_name));
        // ticked dearest first, kept cheapest first
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.product_check)).setChecked(true);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.product_check)).setChecked(true);
        list.findViewById(R.id.confirm_btn).performClick();
        idle();
        // The chosen types are sorted by price, not by the order they were ticked.
        assertEquals("经济型", a.pickSelectProducts.get(0).name);
        assertEquals("舒适型", a.pickSelectProducts.get(1).name);
        assertEquals("商务型", a.pickSelectProducts.get(2).name);
        // With more than one type, the row shows a multi-type label and the cheapest type's price.
        assertEquals("多车型   ￥" + a.pickSelectProducts.get(0).price, text(pick, R.id.taxi_type_text));
    }

    @Test
    public void theServerRefusesWhatTheSignatureDoesNotCover() throws Exception {
        // One reply slot for each pass; onFailure throws, so both passes must reach onSuccess.
        final GetAirportResponse[] got = {null, null};
        for (final int i : new int[]{0, 1}) {
            // signed as the app signs it, then with a secret the server does not share
            String secret = i == 0 ? URLHelper.TAXI_SERCRET : URLHelper.TAXI_SERCRET + "x";
            Map<String, String> map = new HashMap<>();
            map.put("appkey", "solberio");
            // Only the key differs between the two passes; the appkey parameter is the same.
            map.put("sig", Base64.encode(MD5.a((secret + "&appkey=solberio").getBytes()).getBytes()));
            TaxiBusinessHelper.queryYihaoAirPort(map, new ResponseCallback<GetAirportResponse>() {
                @Override
                public void onSuccess(GetAirportResponse response) {
                    got[i] = response;
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    throw new AssertionError(errorMsg);
                }
            });
            // Waits in each pass so the two requests never overlap.
            waitFor(() -> got[i] != null);
        }
        // The right key gets code 0 and eight airports; the wrong one still reaches onSuccess,
        // with the error in the reply's message.
        assertEquals(0, got[0].retCode.code);
        assertEquals(8, got[0].data.airportList.size());
        assertEquals("签名错误", got[1].retCode.msg);
    }
}
