/*
 * Stand-in for the AndroidPermissions library (com.nobrain.android.permissions), which no
 * reachable registry serves: the members this app calls, on the platform's runtime permissions.
 */
package com.nobrain.android.permissions;

import android.app.Activity;

public class AndroidPermissions {

    public static Checker check(Activity activity) {
        return new Checker(activity);
    }

    public static Result result(Activity activity) {
        return new Result(activity);
    }
}
