/*
 * Stand-in for the vendor SDK's PreferenceUtil: small values kept on the device, the Wi-Fi
 * passwords the user typed among them.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("talvefen_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getWifiPassword(Context context, String ssid) {
        return prefs(context).getString("wifi_pw_" + ssid, "");
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        putString(context, "wifi_pw_" + ssid, password);
    }

    /** The dialling code of the phone's country, "+86" unless one was chosen. */
    public static String getAreaCode(Context context) {
        return prefs(context).getString("area_code", "+86");
    }
}
