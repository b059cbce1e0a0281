package com.sollavik.teacherapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's own SharedPreferences file (session token, teacher details, device
 * id, login flag and the small settings the server sends). init must run once, from
 * Campus360App.onCreate, before any other method is called.
 */
public class PreferenceUtils {

    private static final String PREF_NAME = "com.sollavik.teacherapp.prefs";

    /**
     * Null until init runs. Every accessor dereferences it, so any call before init throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is kept, so this static field never holds on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Writes the value only when it differs from the stored one (a missing key counts as
     * different), so repeated saves of the same value cost no disk write.
     */
    public static void putStringIfChanged(String key, String value) {
        // String.valueOf turns null on either side into "null", so a stored null and a new null
        // compare equal and nothing is written.
        if (!preferences.contains(key) || !String.valueOf(preferences.getString(key, null)).equals(String.valueOf(value))) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
