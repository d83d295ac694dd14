/*
 * Tests the nearby-hotels list for one hotel: the title with the total count, paging by scroll,
 * recovery after a failed page, and opening a hotel's detail, whose own nearby button opens the
 * list again. The server's hotel array is edited mid-test to make one page fail and the next
 * succeed. condition is package-visible, so other tests in the package can reuse it.
 */
package com.solberio.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solberio.android.R;
import com.solberio.android.ServerTest;
import com.solberio.android.business.hotel.HotelListModel;
import com.solberio.android.hotel.activity.HotelAroundActivity;
import com.solberio.android.hotel.activity.HotelDetailActivity;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.hotel.model.HotelConditionModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hirondelle.date4j.DateTime;

public class HotelAroundActivityTest extends ServerTest {

    /**
     * Builds a fixed check-in city with a two-night stay and isHotelBooking set to true.
     */
    static HotelConditionModel condition(int cityId, String cityName) {
        HotelConditionModel condition = new HotelConditionModel();
        condition.checkInCity = new HotelCityModel();
        condition.checkInCity.id = cityId;
        condition.checkInCity.name = cityName;
        condition.checkInDate = new DateTime("2030-05-01");
        condition.checkOutDate = new DateTime("2030-05-03");
        condition.isHotelBooking = true;
        return condition;
    }

    /**
     * Reads the private isLoading field through reflection, so renaming that field breaks this
     * test at run time.
     */
    private static boolean loading(HotelAroundActivity activity) throws Exception {
        java.lang.reflect.Field field = HotelAroundActivity.class.getDeclaredField("isLoading");
        field.setAccessible(true);
        return field.getBoolean(activity);
    }

    /** Pages on by scrolling; a page that fails is asked for again on the next scroll. */
    @Test
    public void hotelsAroundPageOnAfterAFailedPageAndOpenTheirDetail() throws Exception {
        loginAs("zhangwei", "travel123");
        HotelListModel hotel = new HotelListModel();
        hotel.hotelId = 8001;
        hotel.lowestPrice = 688;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelAroundActivity.class)
                .putExtra("condition", condition(1, "北京")).putExtra("hotelListModel", (Parcelable) hotel);
        HotelAroundActivity activity = Robolectric.buildActivity(HotelAroundActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        // The first page gives 9 items, and the title shows a total of 13.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("周边酒店（13）", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals("东单商务酒店", ((TextView) list.getChildAt(0).findViewById(R.id.hotel_name)).getText().toString());

        JsonArray hotels = server.data("hotel").getAsJsonArray("hotels");
        // With the first server hotel removed, the next scroll ends with 10 items. Once the hotel
        // is added back at the end of the array, the following scroll reaches 12.
        JsonElement source = hotels.remove(0);
        list.scrollBy(0, 5000);
        // The test waits on isLoading because the item count alone does not show when the failing
        // request has ended.
        waitFor(() -> !loading(activity));
        assertEquals(10, list.getAdapter().getItemCount());

        hotels.add(source);
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Scrolling back gives position 0 a view holder that can be clicked.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id as the string "8002" and a lowestPrice of 399, which
        // come from the first row rather than from the source hotel 8001.
        assertEquals("8002", detail.getStringExtra("id"));
        assertEquals(399, detail.getIntExtra("lowestPrice", 0));

        HotelDetailActivity page = Robolectric.buildActivity(HotelDetailActivity.class, detail).setup().get();
        assertEquals("东单商务酒店", ((TextView) page.findViewById(R.id.hotel_name)).getText().toString());
        page.findViewById(R.id.hotel_around_btn).performClick();
        Intent around = shadowOf(page).getNextStartedActivity();
        // The detail's nearby button passes the detail's own hotel id, 8002.
        assertEquals(8002, ((HotelListModel) around.getParcelableExtra("hotelListModel")).hotelId);
    }
}
