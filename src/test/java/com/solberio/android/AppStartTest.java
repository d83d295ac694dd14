/*
 * Drives the app's start path in Robolectric against the per-test server. Each screen is built
 * from the Intent the previous one started, so the test follows the real hand-offs from splash to
 * login to home. The other cases cover a refused password, a kept login that skips the login
 * screen, and the certificate whose name is stored in preferences to decide whether the next start
 * downloads it. Native graphics mode lets shot render each screen to a fixed-size PNG.
 */
package com.solberio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.CaApi;

/**
 * The start: splash, login against the server, the home screen with its three tabs. Run alone,
 * it is the README's start command and saves a screenshot of each screen under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ServerTest {

    @Test
    public void splashLoginThenHome() throws Exception {
        // setup() runs the activity up to resumed, so anything the splash schedules is pending
        // from here; nextStarted then runs the looper until the splash starts its next screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(splash, "1-splash");
        Intent toLogin = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.password)).setText("travel123");
        shot(login, "2-login");
        login.findViewById(R.id.btn_login).performClick();
        Intent toHome = nextStarted(login);
        assertEquals(IndexActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(true, SolberioApplication.hasUserLogged());

        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, toHome).setup().get();
        // Home fetches the user info asynchronously, so the tab count and the screenshot wait
        // until it is in the cache and the screen shows loaded data.
        waitFor(() -> CacheManager.getInstance().getUserInfo(home) != null);
        assertEquals(3, ((TabLayout) home.findViewById(R.id.sliding_tabs)).getTabCount());
        shot(home, "3-home");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives as a toast after the server replies, so the test waits for any toast
        // before comparing its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(false, SolberioApplication.hasUserLogged());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void keptLoginGoesStraightHome() throws Exception {
        // loginAs saves the token and user info the way the app does, so the splash finds a kept
        // login and goes straight to home.
        loginAs("zhangwei", "travel123");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(IndexActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A new certificate name downloads server.cer before going on; the same name downloads nothing. */
    @Test
    public void aNewCertificateIsDownloadedOnce() throws Exception {
        // On a first start no certificate name is stored, so the splash must fetch server.cer into
        // the files dir before moving on; that is why the file is checked only after nextStarted
        // returns.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        File cer = new File(splash.getFilesDir(), "server.cer");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "server", "data", "server.cer")), Files.readAllBytes(cer.toPath()));
        assertEquals(server.data("ca").get("caName").getAsString(), PreferencesKeeper.getServerCer(splash));

        // With the file deleted and the stored name unchanged, the file must still be missing
        // after the second start reaches login, which shows that nothing was downloaded.
        cer.delete();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertFalse(cer.exists());
    }

    /** A failed download keeps no new name, so the next start downloads the certificate again. */
    @Test
    public void aFailedDownloadIsTriedOnTheNextStart() throws Exception {
        // The certificate handler is replaced so that every fetch of the file fails with an
        // IOException during this start.
        server.file("ca/server.cer", "application/x-x509-ca-cert", s -> {
            throw new IOException("gone");
        });
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // After the failed fetch the stored name is "-1" and not the server's caName, so the next
        // start sees a different name and fetches again.
        assertEquals("-1", PreferencesKeeper.getServerCer(splash));

        CaApi.register(server);
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals(server.data("ca").get("caName").getAsString(), PreferencesKeeper.getServerCer(again));
    }

    /**
     * Polls until the shadow reports a started Intent. getNextStartedActivity consumes that
     * Intent, so the one-element array keeps the value taken inside the lambda. waitFor fails the
     * test after ten seconds.
     */
    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Measures and lays out the decor view at exactly 480 by 800 before drawing, so every shot has
     * the same size. The quality of 100 has no effect on PNG output, which is lossless.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
