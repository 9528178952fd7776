/*
 * Stand-in for the vendor SDK's ConfigTaskFactory: a new pairing task for a mode.
 */
package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.callback.ConfigCallback;
import com.talvefen.sdk.listener.ConfigListener;
import com.talvefen.sdk.params.ConfigParams;

public class ConfigTaskFactory {

    public static ConfigTask create(Context context, int mode, ConfigParams params, ConfigListener listener) {
        return new ConfigTask(context, mode, params, listener);
    }

    /** The same task, told through a ConfigCallback. */
    public static ConfigTask create(Context context, int mode, ConfigParams params, final ConfigCallback callback) {
        return create(context, mode, params, new ConfigListener() {
            @Override
            public void onTaskStatus(String status) {
                callback.onConfigMessage(status);
            }

            @Override
            public void onTaskPrepare() {
                callback.onConfigStart();
            }

            @Override
            public void onTaskRunning() {
                callback.onConfigProgress();
            }

            @Override
            public void onTaskPending() {
                callback.onConfigStop();
            }

            @Override
            public void onConfigResult(String result) {
                callback.onConfigSuccess(result);
            }

            @Override
            public void onTaskError() {
                callback.onConfigFailed();
            }
        });
    }
}
