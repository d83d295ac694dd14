/*
 * Opens the home screen, moves the pager to item 1 and reads the travel list's visible texts once
 * the signed-in user's trips have loaded. A second case stops the server to check the error
 * message and the retry text. The texts helper flattens a view tree into the visible TextView
 * texts joined by "|", so each assertion compares the screen content as one string.
 */
package com.solberio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberio.android.IndexActivity;
import com.solberio.android.R;
import com.solberio.android.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Home tab 1: the user's coming trips, grouped by date. */
public class TravelFragmentTest extends ServerTest {

    private static IndexActivity openTravelTab() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        return home;
    }

    /**
     * Walks the tree depth-first, parent before children. A visible TextView adds its text plus
     * "|", and a ViewGroup's children are always visited, whatever the group's own visibility. For
     * example, a layout holding a visible "A" and a hidden "B" gives "A|".
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void showsTheTripsUnderTheirDates() throws Exception {
        loginAs("zhangwei", "travel123");
        IndexActivity home = openTravelTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.travel_list);
        // The 8 adapter items count date headers and trip rows together.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Idling lets the bound rows lay out before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 12-20: flight and hotel, 12-21: train, 12-22: flight and the booked car
        assertTrue(texts(list), texts(list).startsWith("2026-12-20|中国国际航空 CA1501|待支付|首都国际机场 08:00 → 虹桥国际机场 10:15（2小时15分）|"
                + "上海虹桥商务酒店|已确认|入住 2026-12-20 离店 2026-12-22|2026-12-21|火车 G1|待支付|北京南 09:00 → 上海虹桥 13:28（4小时28分）|"));
    }

    @Test
    public void showsTheErrorWithARetryWhenTheServerFails() throws Exception {
        loginAs("zhangwei", "travel123");
        // The server is stopped after login, so the tab's trip request is the one that fails.
        server.stop();
        IndexActivity home = openTravelTab();
        waitFor(() -> texts(home.findViewById(R.id.travel_loading_layout)).contains("无法连接服务器"));
        // The whole loading layout shows exactly two texts: the message and the retry label.
        assertEquals("无法连接服务器，请稍后再试|重试|", texts(home.findViewById(R.id.travel_loading_layout)));
    }
}
