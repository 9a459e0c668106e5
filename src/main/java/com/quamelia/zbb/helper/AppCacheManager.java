/*
 * Process-wide singleton that wraps a DataCache named app_cache_data. Every put passes the same
 * lifetime argument, 432000, and values are stored as strings: article ids as "1" under keys such
 * as article_id_42, ints as decimal text, and booleans as "1" or an empty string.
 */
package com.quamelia.zbb.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quamelia.zbb.util.DataCache;

import java.util.Locale;

public final class AppCacheManager {
    private static AppCacheManager instance;

    private DataCache cache;

    /**
     * Only the first call's context reaches DataCache.get, and later contexts are ignored.
     */
    public static synchronized AppCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppCacheManager(context);
        }

        return instance;
    }

    private AppCacheManager(Context context) {
        cache = DataCache.get(context, "app_cache_data");
    }

    /**
     * True while the id stored by addArticleId has not expired.
     */
    public final boolean containsArticleId(int id) {
        // The key format must match the one in addArticleId exactly, or lookups miss.
        return !TextUtils.isEmpty(cache.getAsString(String.format(Locale.getDefault(), "article_id_%d", id)));
    }

    public final void addArticleId(int id) {
        String key = String.format(Locale.getDefault(), "article_id_%d", id);
        cache.put(key, "1", 432000);
    }

    public final void putInt(String key, int value) {
        cache.put(key, String.valueOf(value), 432000);
    }

    public final int getInt(String key, int defaultValue) {
        String valueString = cache.getAsString(key);
        if (!TextUtils.isEmpty(valueString)) {
            try {
                // Text that is not a number falls back to defaultValue: "12" returns 12, while "x"
                // returns the default.
                defaultValue = Integer.parseInt(valueString);
            } catch (NumberFormatException ignored) {
            }
        }

        return defaultValue;
    }

    public final void putBoolean(String key, boolean value) {
        cache.put(key, value ? "1" : "", 432000);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        String valueString = cache.getAsString(key);
        if (!TextUtils.isEmpty(valueString)) {
            // Only presence is checked: any non-empty stored text gives true, and otherwise
            // defaultValue comes back.
            defaultValue = true;
        }

        return defaultValue;
    }
}
