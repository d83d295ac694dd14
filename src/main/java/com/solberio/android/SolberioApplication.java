/*
 * Holds state for the whole process: a static handle to itself set in onCreate, a Volley queue
 * built when first asked for, a LeakCanary watcher, and a list of live activities kept by
 * lifecycle callbacks. hasUserLogged and logout read and clear the saved token and cached user.
 * finishAllActivity uses the tracked list to close the open screens.
 */
package com.solberio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solberio.android.storage.CacheManager;
import com.solberio.android.storage.PreferencesKeeper;
import com.solberio.android.utils.StringUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: the server address, the Volley queue, the kept login and the open activities.
 */
public class SolberioApplication extends Application {

    /** Base address of the app's server; UrlSettingActivity changes it. */
    public static String URL = "http://api.travel-app.example/api/";

    public static String TMC_ID = "1222";

    /**
     * Null until onCreate runs, which is why hasUserLogged checks it before use.
     */
    private static SolberioApplication instance;

    /**
     * Created on the first getRequestQueue call and then shared by every later caller.
     */
    private RequestQueue mRequestQueue;

    private RefWatcher refWatcher;

    /**
     * In creation order; onActivityCreated adds and onActivityDestroyed removes, so it holds the
     * activities created and not yet destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and hasUserLogged work from this point on.
        instance = this;
        refWatcher = LeakCanary.install(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static SolberioApplication getInstance() {
        return instance;
    }

    /** A login is kept when the server's token is in the preferences. */
    public static boolean hasUserLogged() {
        // Returns false before onCreate has run as well as when no token is kept.
        return instance != null && !StringUtils.isEmpty(PreferencesKeeper.getUserToken(instance));
    }

    public static RefWatcher getRefWatcher(Context context) {
        // Goes through getApplicationContext, so any context works; the cast fails if the
        // application object is not this class.
        return ((SolberioApplication) context.getApplicationContext()).refWatcher;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /** Drops the kept login and the cached user. */
    public void logout() {
        // Drops only stored data: the token, then the saved user, then the whole cache. Open
        // activities stay open until finishAllActivity is called.
        PreferencesKeeper.saveUserToken(this, null);
        CacheManager.getInstance().deleteUserInfo(this);
        CacheManager.getInstance().clearCache();
    }

    /** Closes every open activity; one started just before (the login screen) opens after this. */
    public void finishAllActivity() {
        // Walks a copy because finishing leads to onActivityDestroyed removing entries, which
        // would otherwise change the list while it is being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
