/*
 * Stand-in for the vendor SDK's ConfigListener: how a Wi-Fi pairing task goes.
 */
package com.talvefen.sdk.listener;

public interface ConfigListener {

    void onTaskStatus(String status);

    void onTaskPrepare();

    void onTaskRunning();

    /** The task was stopped before it ended. */
    void onTaskPending();

    /** result: "deviceId,mac". */
    void onConfigResult(String result);

    void onTaskError();
}
