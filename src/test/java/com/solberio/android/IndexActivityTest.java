/*
 * Tests home-screen behaviour that does not belong to any tab. Before each screen is built, the
 * server's seeded appVersion or the app's cache is changed so the case takes its branch. An update
 * is accepted through two dialogs, then the download is completed by hand to check the installer
 * Intent that follows. Guests of a flight order depend on the cost centers reaching the memory
 * cache.
 */
package com.solberio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solberio.android.business.account.GetCorpCostResponse;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.fragment.ConfirmDialogFragment;
import com.solberio.android.helper.DBHelper;
import com.solberio.android.storage.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's own calls: app update, taxi cities, back and the FINISH broadcast. */
public class IndexActivityTest extends ServerTest {

    /**
     * The version code of the installed app, so the server can be told to report exactly it or one
     * above it.
     */
    private int appVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    private static void pressPositive(DialogFragment f) {
        ((MaterialDialog) f.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void newerVersionIsDownloadedAndOpenedWhenDone() throws Exception {
        loginAs("zhangwei", "travel123");
        // One above the installed version makes home offer an update. The apk URL points at the
        // test server so the queued request's URI can be checked.
        server.data("account").getAsJsonObject("appVersion").addProperty("versionCode", appVersion() + 1);
        server.data("account").getAsJsonObject("appVersion").addProperty("apkUrl", server.url() + "solberio.apk");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> home.getFragmentManager().findFragmentByTag("UpdateDialogFragment") != null);
        pressPositive((DialogFragment) home.getFragmentManager().findFragmentByTag("UpdateDialogFragment"));
        // Runs the work posted by the click, so the second confirmation dialog is added before the
        // fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is found by type rather than by tag, and the last match in the list is
        // the one kept.
        ConfirmDialogFragment mobileData = null;
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment) {
                mobileData = (ConfirmDialogFragment) f;
            }
        }
        pressPositive(mobileData);

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Request ids are probed from 0 upward until one resolves; the count check above means the
        // loop stops at the only request.
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(id));
        assertEquals(server.url() + "solberio.apk", request.getUri().toString());
        // Marks the download successful and sends the completion broadcast with its id, as the
        // download service would; idling then lets home react and start the installer.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Same version: nothing offered. Taxi cities seeded; back asks once, then quits; FINISH closes. */
    @Test
    public void ownCalls() throws Exception {
        loginAs("zhangwei", "travel123");
        // With equal versions, no update dialog may appear, even after a second of looper time.
        server.data("account").getAsJsonObject("appVersion").addProperty("versionCode", appVersion());
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waits until home has stored eight taxi cities, then reads them back in the order the
        // list returns them as letter plus name.
        waitFor(() -> new DBHelper(home).getTaxiCityDiDiList().size() == 8);
        StringBuilder cities = new StringBuilder();
        for (TaxiCityModel city : new DBHelper(home).getTaxiCityDiDiList()) {
            cities.append(city.enNameDiDi).append(city.name).append(' ');
        }
        assertEquals("B北京 C重庆 C长沙 G广州 H杭州 S上海 S深圳 X厦门 ", cities.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(home.getFragmentManager().findFragmentByTag("UpdateDialogFragment"));

        // The first back press only shows a hint toast. The second, straight after, kills the
        // process, which the shadow records.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent(IndexActivity.ACTION_INDEX_FINISH));
        assertTrue(home.isFinishing());
    }

    /** A flight order's guests: none until the cost centers are in, then one per passenger. */
    @Test
    public void guestsWaitForTheCostCenters() throws Exception {
        loginAs("zhangwei", "travel123");
        // Empties the cache that loginAs filled, so home has to fetch again and getGuests has no
        // cost centers to work with at first.
        CacheManager.getInstance().clearCache();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FlightOrderModel order = new Gson().fromJson(server.data("order").getAsJsonArray("flightOrders").get(0), FlightOrderModel.class);
        assertNull(home.getGuests(order));
        waitFor(() -> CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName()) != null);
        // Once the cost-center response is cached, getGuests gives one guest per passenger.
        assertEquals(order.passengers.size(), home.getGuests(order).size());
    }
}
