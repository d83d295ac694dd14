/*
 * Tests the hotel city and address picker, with the city cache cleared before each case. rows
 * reads the RecyclerView's attached children, giving a visible section title as "[title]" followed
 * by the row's name from text or poi_name. tap finds a row by that name and clicks it, and names
 * drops the titles. The cases cover reaching the picker from hotel search and handing the city and
 * place back, keyword filtering together with history, and a recreate that must keep the chosen
 * city and a single city list fragment.
 */
package com.solberio.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.hotel.activity.HotelAddressActivity;
import com.solberio.android.hotel.activity.HotelSearchActivity;
import com.solberio.android.hotel.fragment.HotelAddressCityFragment;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.storage.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotelAddressActivityTest extends ServerTest {

    @Before
    public void noCachedCities() {
        // Clearing the cache makes each case load the cities again; the search case then waits for
        // "hotelCities" to appear in the memory cache.
        CacheManager.getInstance().clearCache();
    }

    /** The rows' texts: section titles as "[title]", then the names. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                rows.add("[" + title.getText() + "]");
            }
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text);
            // City rows carry their name in text, and address rows carry it in poi_name.
            rows.add(String.valueOf(name == null ? ((TextView) list.getChildAt(i).findViewById(R.id.poi_name)).getText() : name.getText()));
        }
        return rows;
    }

    static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) (row.findViewById(R.id.text) != null ? row.findViewById(R.id.text) : row.findViewById(R.id.poi_name));
            if (name.equals(text.getText().toString())) {
                (row.findViewById(R.id.text) != null ? text : row).performClick();
                return;
            }
        }
        // The failure message lists the visible rows, so a missing name shows what was there
        // instead.
        throw new AssertionError(name + " not in " + rows(list));
    }

    private static HotelAddressActivity open(Intent intent) throws Exception {
        HotelAddressActivity activity = Robolectric.buildActivity(HotelAddressActivity.class, intent).setup().get();
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // Setup alone is not enough: the city list needs an adapter and at least one bound child
        // before rows can be read.
        waitFor(() -> cities.getAdapter() != null && cities.getChildCount() > 0);
        return activity;
    }

    @Test
    public void theSearchTilePicksACityThenAnAddressInIt() throws Exception {
        // the device is in 北京 (the location stand-in's default), which the city list shows first
        HotelSearchActivity search = Robolectric.buildActivity(HotelSearchActivity.class).setup().get();
        // The city tile is tapped only after the cities are in the memory cache.
        waitFor(() -> CacheManager.getInstance().getResponseFromMemoryCache("hotelCities") != null);
        search.findViewById(R.id.hotel_search_city).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        HotelAddressActivity activity = open(opened);

        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // The located city heads the list under its own section and appears again first under the
        // hot cities.
        assertEquals(Arrays.asList("[当前]", "北京", "[热门]", "北京", "上海"), rows(cities).subList(0, 5));
        tap(cities, "上海");
        assertEquals("上海", ((EditText) activity.findViewById(R.id.hotel_choose_city)).getText().toString());

        EditText address = (EditText) activity.findViewById(R.id.hotel_choose_address);
        address.requestFocus();
        address.setText("明珠");
        RecyclerView places = (RecyclerView) activity.findViewById(R.id.hotel_address_recyclerView);
        // Typing in the focused address field fills the address list, which is polled until it has
        // children.
        waitFor(() -> places.getChildCount() > 0);
        assertEquals(Arrays.asList("东方明珠"), rows(places));
        tap(places, "东方明珠");

        assertTrue(activity.isFinishing());
        // The picker finishes with code 501. Feeding its result back into the search screen with
        // receiveResult makes the search tiles show the city and the place.
        assertEquals(501, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("上海", ((HotelCityModel) result.getParcelableExtra("hotelCityModel")).name);
        assertEquals("上海市", ((PoiItem) result.getParcelableExtra("poiModel")).getCityName());
        shadowOf(search).receiveResult(opened, 501, result);
        assertEquals("上海", ((TextView) search.findViewById(R.id.hotel_search_city)).getText().toString());
        assertEquals("东方明珠", ((TextView) search.findViewById(R.id.hotel_search_address)).getText().toString());
    }

    /** The city screen opened in 北京, which is also the located city. */
    private static Intent inBeijing() {
        HotelCityModel beijing = new HotelCityModel();
        beijing.id = 1;
        beijing.name = "北京";
        return new Intent().setClassName("com.solberio.android", HotelAddressActivity.class.getName())
                .putExtra("checkInCity", beijing).putExtra("currentCity", beijing);
    }

    /** Typing filters by a prefix of the name or the spelling, in either case; the picked city comes back as history. */
    @Test
    public void typingFiltersTheCitiesAndAPickBecomesHistory() throws Exception {
        Intent intent = inBeijing();
        HotelAddressActivity activity = open(intent);
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        // With the city given in the intent, the hot section starts with the same city again.
        assertEquals(Arrays.asList("[当前]", "北京", "[热门]", "北京"), rows(cities).subList(0, 4));

        EditText city = (EditText) activity.findViewById(R.id.hotel_choose_city);
        // "SH" in upper case matches 上海 and 深圳 by spelling, and "长" matches 长沙 by name; the test
        // waits on the child count because the list updates after the text changes.
        city.setText("SH");
        waitFor(() -> cities.getChildCount() == 2);
        assertEquals(Arrays.asList("上海", "深圳"), names(cities));
        city.setText("长");
        waitFor(() -> cities.getChildCount() == 1);
        assertEquals(Arrays.asList("长沙"), names(cities));
        tap(cities, "长沙");

        // A second screen built from the same intent shows the picked city under a history
        // section, between the current and hot sections.
        HotelAddressActivity again = open(intent);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.recyclerView_view);
        assertEquals(Arrays.asList("[当前]", "北京", "[历史]", "长沙", "[热门]"), rows(list).subList(0, 5));
        HotelAddressCityFragment fragment = (HotelAddressCityFragment) again.getFragmentManager().findFragmentByTag("HotelAddressCityFragment");
        // The fragment's filter is called directly and returns no cities for "hz".
        assertEquals(0, fragment.filterCityByKeyword("hz").size());
    }

    /** After a rotation the city picked stays, and one city list shows whose pick fills the city field. */
    @Test
    public void aRotatedScreenKeepsOneCityListThatPicks() throws Exception {
        Intent intent = inBeijing();
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<HotelAddressActivity> controller = Robolectric.buildActivity(HotelAddressActivity.class, intent).setup();
        RecyclerView before = (RecyclerView) controller.get().findViewById(R.id.recyclerView_view);
        waitFor(() -> before.getAdapter() != null && before.getChildCount() > 0);
        // 上海 is picked before recreate, and confirm afterwards still returns it.
        tap(before, "上海");
        controller.recreate();
        HotelAddressActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.confirm);
        assertEquals("上海", ((HotelCityModel) shadowOf(activity).getResultIntent().getParcelableExtra("hotelCityModel")).name);
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.recyclerView_view);
        waitFor(() -> cities.getAdapter() != null && cities.getChildCount() > 0);
        // Counts the city list fragments after recreate; exactly one is expected.
        int lists = 0;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            lists += fragment instanceof HotelAddressCityFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        EditText city = (EditText) activity.findViewById(R.id.hotel_choose_city);
        city.setText("北");
        waitFor(() -> cities.getChildCount() == 1);
        tap(cities, "北京");
        // Typing "北" leaves one row, and tapping it writes 北京 into the city field.
        assertEquals("北京", city.getText().toString());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            if (!row.startsWith("[")) {
                names.add(row);
            }
        }
        return names;
    }
}
