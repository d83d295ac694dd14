package com.solberio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solberio.android.business.account.UserInfoRequest;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.LoginRequest;
import com.solberio.android.helper.URLHelper;
import com.solberio.android.http.ResponseCallback;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.user.helper.UserBusinessHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import rx.Observable;
import server.Server;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server (state seeded
 * from stubs/server/data) for each test, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected Server server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife takes no tap until a posted runnable runs; one left over from an earlier test
        // (its looper gone) would swallow this test's taps.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = new Server(0);
        SolberioApplication.URL = server.url();
        URLHelper.CA_VERSION_URL = server.url().replace("api/", "caVersion.xml");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until done says so (replies arrive on it), for at most 10 seconds; the
     * looper's clock moves 50 ms a turn, so delayed messages come due as well.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The one value an app Observable emits (delivered on the main looper); fails on its error. */
    public static <T> T await(Observable<T> call) throws Exception {
        final Object[] got = {null, null};
        call.subscribe(value -> got[0] = value, error -> got[1] = error);
        waitFor(() -> got[0] != null || got[1] != null);
        if (got[1] != null) {
            throw new AssertionError(got[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) got[0];
        return value;
    }

    /** Logs in as the app does and keeps the user as IndexActivity does, for screens opened directly. */
    protected UserInfoResponse loginAs(String name, String password) throws Exception {
        LoginRequest request = new LoginRequest();
        request.userName = name;
        request.password = password;
        PreferencesKeeper.saveUserToken(RuntimeEnvironment.getApplication(),
                await(UserBusinessHelper.login(request)).token);
        final UserInfoResponse[] user = {null};
        UserBusinessHelper.getUserLoginInfo(new UserInfoRequest(), new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                user[0] = response;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> user[0] != null);
        CacheManager.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), user[0]);
        PreferencesKeeper.saveUserPolicyInfo(RuntimeEnvironment.getApplication(), user[0].policyID, user[0].corpID);
        return user[0];
    }
}
