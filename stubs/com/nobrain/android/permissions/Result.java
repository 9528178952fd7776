/*
 * Stand-in for the AndroidPermissions library's Result: sorts the answer to a runtime permission
 * request into granted and denied and calls the actions registered for its request code.
 */
package com.nobrain.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class Result {

    public interface Action0 {
        void call();
    }

    public interface Action1 {
        void call(String[] has, String[] deny);
    }

    private final SparseArray<Action0> grantedActions = new SparseArray<Action0>();
    private final SparseArray<Action1> deniedActions = new SparseArray<Action1>();
    private final SparseArray<String[]> asked = new SparseArray<String[]>();

    Result(Activity activity) {
    }

    public Result addPermissions(int requestCode, String... permissions) {
        asked.put(requestCode, permissions);
        return this;
    }

    public Result putActions(int requestCode, Action0 granted, Action1 denied) {
        grantedActions.put(requestCode, granted);
        deniedActions.put(requestCode, denied);
        return this;
    }

    public void result(int requestCode, String[] permissions, int[] grantResults) {
        if (asked.get(requestCode) == null) {
            return;
        }
        List<String> has = new ArrayList<String>();
        List<String> deny = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (granted ? has : deny).add(permissions[i]);
        }
        if (deny.isEmpty()) {
            Action0 action = grantedActions.get(requestCode);
            if (action != null) {
                action.call();
            }
        } else {
            Action1 action = deniedActions.get(requestCode);
            if (action != null) {
                action.call(has.toArray(new String[has.size()]), deny.toArray(new String[deny.size()]));
            }
        }
    }
}
