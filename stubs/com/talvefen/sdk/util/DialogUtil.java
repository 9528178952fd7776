/*
 * Stand-in for the vendor SDK's DialogUtil: a message with a cancel and a retry button.
 */
package com.talvefen.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static AlertDialog.Builder buildDialog(Context context, String message,
            DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener retry) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(android.R.string.cancel, cancel)
                .setPositiveButton("重试", retry);
    }
}
