/*
 * Keeps one process-wide list of activities, added with addActivity and dropped with
 * removeActivity, so that finishAll can finish every listed activity not already finishing and
 * then empty the list. onPageStart and onPageEnd only write the page's class name to the log.
 */
package com.talvefen.facecook;

import android.app.Activity;

import com.talvefen.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipe screens that are open, so that starting to cook can close them all; and which page
 * is in front.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so a removeActivity call made during the loop cannot change the list
        // being iterated.
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        // Clears afterwards, so entries for activities that were already finishing are dropped as
        // well.
        activities.clear();
    }

    public void onPageStart(Activity activity) {
        LogUtil.log("page start: " + activity.getClass().getSimpleName());
    }

    public void onPageEnd(Activity activity) {
        LogUtil.log("page end: " + activity.getClass().getSimpleName());
    }
}
