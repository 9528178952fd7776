/*
 * Stand-in for the vendor SDK's AndroidUtil: the app's version and the device's description.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvefen.sdk.config.AppConfig;

public class AndroidUtil {

    public static String getVersionName() {
        Context c = AppConfig.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDebugInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), app " + getVersionName();
    }
}
