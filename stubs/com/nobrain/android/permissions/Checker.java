/*
 * Stand-in for the AndroidPermissions library's Checker: tells which of the asked permissions the
 * app holds, on the platform's runtime permissions.
 */
package com.nobrain.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Checker {

    public interface Action0 {
        void call(String[] permissions);
    }

    public interface Action1 {
        void call(String[] permissions);
    }

    private final Activity activity;
    private String[] permissions = new String[0];
    private Action0 hasAction;
    private Action1 noAction;

    Checker(Activity activity) {
        this.activity = activity;
    }

    public Checker permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Checker hasPermissions(Action0 action) {
        this.hasAction = action;
        return this;
    }

    public Checker noPermissions(Action1 action) {
        this.noAction = action;
        return this;
    }

    /** All held: the has-action gets them all; else the no-action gets the missing ones. */
    public void check() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (hasAction != null) {
                hasAction.call(permissions);
            }
        } else if (noAction != null) {
            noAction.call(missing.toArray(new String[missing.size()]));
        }
    }
}
