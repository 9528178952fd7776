/*
 * Stand-in for the vendor SDK's DataAgent: a device's data; the app only registers with it.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.talvefen.sdk.api.v2.base.BaseHelper;

public class DataAgent extends BaseHelper {

    public DataAgent(Context context) {
        super(context);
    }
}
