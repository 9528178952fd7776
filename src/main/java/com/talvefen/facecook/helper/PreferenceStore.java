/*
 * Keeps two flags in the app-private "preferences" file, reached through the application context.
 * Both flags read true until they are first set.
 */
package com.talvefen.facecook.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's preferences: whether device pages vibrate and play a sound on a status change.
 */
public class PreferenceStore {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean isVibratorEnabled(Context context) {
        return prefs(context).getBoolean("vibrator", true);
    }

    public static void setVibratorEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, and the new value can be read back at once.
        prefs(context).edit().putBoolean("vibrator", enabled).apply();
    }

    public static boolean isMediaEnabled(Context context) {
        return prefs(context).getBoolean("media", true);
    }

    public static void setMediaEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("media", enabled).apply();
    }
}
