/*
 * Static helpers over Android SharedPreferences. Each call opens the named preferences file in
 * private mode and reads, writes, checks or removes one key. Reads fall back to false, 0 or 0L
 * when the key is absent. Writes use commit, which blocks until the change is saved, and no state
 * is kept between calls.
 */
package com.pribenia.IdleJuiceFactory;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class SharedPreferencesUtils {
    public final static String KEY_CONFIG = "config";
    public final static String KEY_GAME_INFO = "game_info";

    public static boolean getBoolean(Context context, String sharedName, String key) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static String getString(Context context, String sharedName, String key) {
        // A missing key gives an empty string rather than null; use exists to tell absence apart.
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String sharedName, String key) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static long getLong(Context context, String sharedName, String key) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void setBoolean(Context context, String sharedName, String key, boolean value) {
        // commit's success flag is dropped, so callers cannot see whether the write took.
        context.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static void setInt(Context context, String sharedName, String key, int value) {
        context.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    public static void setLong(Context context, String sharedName, String key, long value) {
        context.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so passing null or an empty string leaves any
     * earlier value under the key unchanged; use delete to clear it.
     */
    public static void setString(Context context, String sharedName, String key, String value) {
        // Empty values are not stored.
        if (!TextUtils.isEmpty(value)) {
            context.getSharedPreferences(sharedName, Context.MODE_PRIVATE)
                    .edit().putString(key, value).commit();
        }
    }

    public static boolean exists(Context context, String sharedName, String key) {
        try {
            // Any exception is printed and reported as false, the same as an absent key.
            return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void delete(Context context, String sharedName, String key) {
        try {
            context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, String> getAllString(Context context, String sharedName) {
        Map<String, String> map = null;
        try {
            // The cast is unchecked: getAll returns entries of every type, so an int entry fails
            // only when a caller reads it as a String.
            map = (Map<String, String>) context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).getAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null if reading failed, and an empty map if the file holds no entries.
        return map;
    }
}
