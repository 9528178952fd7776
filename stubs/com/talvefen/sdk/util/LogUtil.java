/*
 * Stand-in for the vendor SDK's LogUtil: one debug log.
 */
package com.talvefen.sdk.util;

import android.util.Log;

public class LogUtil {

    public static void log(String message) {
        Log.d("talvefen", String.valueOf(message));
    }
}
