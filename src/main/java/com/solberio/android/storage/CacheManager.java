/*
 * Keeps the logged-in user as Gson JSON in its own preferences file, and other replies in a
 * process-wide map reached through a single lazily created instance.
 */
package com.solberio.android.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.http.ResponseData;

import java.util.HashMap;
import java.util.Map;

/**
 * Replies kept for reuse: the logged-in user on disk, other replies in memory for the app's run.
 */
public class CacheManager {

    private static final String USER_INFO = "user_info";

    private final Map<String, ResponseData> memoryCache = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return Singleton.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance exactly
     * once.
     */
    private static final class Singleton {
        static final CacheManager instance = new CacheManager();
    }

    public UserInfoResponse getUserInfo(Context context) {
        String json = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USER_INFO, null);
        // Null when nothing has been saved or after deleteUserInfo.
        return json == null ? null : new Gson().fromJson(json, UserInfoResponse.class);
    }

    public void saveUserInfo(Context context, UserInfoResponse userInfo) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public void deleteUserInfo(Context context) {
        // Clears the whole user_info file, not just the one key.
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void putBeanToMemoryCache(String key, ResponseData data) {
        memoryCache.put(key, data);
    }

    public ResponseData getResponseFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    public void putBeanToCache(String key, ResponseData data) {
        // Only the memory map backs this, so entries are lost when the process ends; a second put
        // under the same key replaces the first.
        putBeanToMemoryCache(key, data);
    }

    public ResponseData getResponseFromCache(String key) {
        return getResponseFromMemoryCache(key);
    }

    public void clearCache() {
        memoryCache.clear();
    }
}
