/*
 * Builds the intents that open SimpleBackActivity: a page travels as its value, and an optional
 * Bundle of arguments rides along under the activity's ARGS_KEY. The device overloads fill that
 * bundle with the device, an optional recipe and an optional pot number. They then pick the page
 * from the device's type and hand off to showSimpleBack, so every path ends in one startActivity
 * call.
 */
package com.talvefen.facecook.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.bean.SimpleBackPage;

/**
 * Opens a page in SimpleBackActivity, or a device's page (the page of its type) with the device,
 * and optionally a recipe and the pot to cook it in.
 */
public class PageNavigator {

    public static final String ARGS_DEVICE = "BUNDLE_ARGS_DEVICE";
    public static final String ARGS_MENU = "BUNDLE_ARGS_MENU";
    public static final String ARGS_WHICH_POT = "BUNDLE_ARGS_WHICH_POT";

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        showSimpleBack(context, page, null);
    }

    public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.PAGE_KEY, page.getValue());
        if (args != null) {
            intent.putExtra(SimpleBackActivity.ARGS_KEY, args);
        }
        // Android requires a new task when an activity is started from an application or service
        // context; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openDevice(Context context, Device device) {
        openDevice(context, device, null, 0);
    }

    public static void openDevice(Context context, Device device, FoodMenu menu) {
        openDevice(context, device, menu, 0);
    }

    /** pot: 1 the left pot, 2 the right one, 0 none chosen. */
    public static void openDevice(Context context, Device device, FoodMenu menu, int pot) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_DEVICE, device);
        if (menu != null) {
            args.putSerializable(ARGS_MENU, menu);
        }
        // Only a positive pot is stored, so with 0 (none chosen) the key is absent from the
        // bundle.
        if (pot > 0) {
            args.putInt(ARGS_WHICH_POT, pot);
        }
        showSimpleBack(context, SimpleBackPage.getPageByValue(device.getType()), args);
    }
}
