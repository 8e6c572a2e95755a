/*
 * Every method goes through one private SharedPreferences file reached via the application
 * context, so values survive restarts and are shared by all screens. Objects and lists are stored
 * as Gson JSON strings, and a failed read becomes null instead of an exception. Writes use apply,
 * so they take effect in memory at once and reach disk later. Login state is just the presence of
 * a non-empty token; loginOut removes the token and the user together, and clearCache leaves both
 * alone.
 */
package com.zennomex.zennomex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.bean.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App state kept in SharedPreferences: login token ("token"), user ("userinfo"), chosen department
 * ("homeHost", "hostName", "hostType"), cached menu ("menulist"), ignored versions, start counter.
 */
public class CacheUtils {
    private static final String PREFS = "zennomex_cache";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERINFO = "userinfo";
    private static final String KEY_IGNORED = "ignoredVersions";
    private static final String KEY_STARTTIMES = "starttimes";
    private static final Gson GSON = new Gson();

    /**
     * The application context is used so that holding the preferences never keeps an activity
     * alive.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads BaseApplication's context, so the methods without a Context argument only work once
     * that context is set.
     */
    private static SharedPreferences prefs() {
        return prefs(BaseApplication.getContext());
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static boolean isLogined() {
        String token = getToken();
        // An empty stored token counts as logged out, the same as a missing one.
        return token != null && token.length() > 0;
    }

    public static String getUserID() {
        UserInfo userInfo = getData(KEY_USERINFO, UserInfo.class);
        // The user id comes from the stored user JSON, so it is null after loginOut or when that
        // JSON cannot be read.
        return userInfo == null ? null : userInfo.getUserid();
    }

    public static void loginOut() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USERINFO).apply();
    }

    /** Object stored as JSON; null when absent or unreadable. */
    public static <T> T getData(String key, Class<T> clazz) {
        return fromJson(prefs().getString(key, null), clazz);
    }

    public static void setData(String key, Object data) {
        prefs().edit().putString(key, GSON.toJson(data)).apply();
    }

    /** List stored as JSON, type e.g. new TypeToken&lt;List&lt;ListMenu&gt;&gt;(){}.getType(). */
    public static <T> List<T> getDataList(String key, Type type) {
        // The element type must come from the type argument; with only a raw List type, Gson would
        // give maps.
        return fromJson(prefs().getString(key, null), type);
    }

    public static void setDataList(String key, List<?> list) {
        setData(key, list);
    }

    /**
     * Missing keys and unreadable JSON both give null, so callers need only one check.
     */
    private static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.error("cache read failed: " + e);
            return null;
        }
    }

    public static List<String> getIgnoredVersionList() {
        String versions = prefs().getString(KEY_IGNORED, "");
        // A missing value splits into one empty string, so the list is never empty. The copy into
        // an ArrayList lets callers add to it.
        return new ArrayList<>(Arrays.asList(versions.split(",")));
    }

    public static void addIgnoredVersion(String version) {
        String versions = prefs().getString(KEY_IGNORED, "");
        // Versions are kept comma-separated: adding "2.1" to "2.0" stores "2.0,2.1". Duplicates
        // are not checked.
        prefs().edit().putString(KEY_IGNORED, versions.length() == 0 ? version : versions + "," + version).apply();
    }

    public static void clearIgnoredVersions() {
        prefs().edit().remove(KEY_IGNORED).apply();
    }

    /** Starts counted so far; -1 before the first start. */
    public static int getStartTimes() {
        return prefs().getInt(KEY_STARTTIMES, -1);
    }

    public static void upStartTimes() {
        // The first call reads -1 and stores 0, so after n calls the stored value is n-1.
        prefs().edit().putInt(KEY_STARTTIMES, getStartTimes() + 1).apply();
    }

    /**
     * Drops the cached menu and the image cache; login and the chosen department stay.
     */
    public static void clearCache() {
        // The menu entry is removed right away, before the image cache is touched.
        prefs().edit().remove("menulist").apply();
        final Context context = BaseApplication.getContext();
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread, and
        // this method returns before the images are gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(context).clearDiskCache();
                } catch (Exception e) {
                    LogUtils.error("clear image cache failed: " + e);
                }
            }
        }).start();
    }
}
