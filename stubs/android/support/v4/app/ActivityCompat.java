/*
 * Stand-in for the Android support library's ActivityCompat (Google's repository is not
 * reachable here): hands the calls to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * This always makes the platform call, unlike the library below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
