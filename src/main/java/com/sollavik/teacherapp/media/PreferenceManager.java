/*
 * Process-wide wrapper around one private SharedPreferences file for reading and writing ints and
 * strings; each put is written to disk synchronously through commit.
 */
package com.sollavik.teacherapp.media;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static PreferenceManager instance = null;

    private SharedPreferences preferences = null;
    /**
     * One editor is created in the constructor and reused by every put.
     */
    private SharedPreferences.Editor editor = null;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences("com.sollavik.teacherapp", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Synchronized lazy creation yields a single instance, and keeping the application context
     * means no activity is held.
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext());
        }

        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


}
