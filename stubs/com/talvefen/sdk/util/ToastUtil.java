/*
 * Stand-in for the vendor SDK's ToastUtil.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
