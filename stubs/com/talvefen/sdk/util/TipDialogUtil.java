/*
 * Stand-in for the vendor SDK's TipDialogUtil: a tip with a title and formatted text.
 */
package com.talvefen.sdk.util;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialogUtil {

    private final AlertDialog.Builder builder;

    private TipDialogUtil(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public static TipDialogUtil create(Context context, String title, CharSequence text) {
        return new TipDialogUtil(new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null));
    }

    public void display() {
        builder.show();
    }
}
