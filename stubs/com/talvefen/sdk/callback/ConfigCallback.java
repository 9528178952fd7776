/*
 * Stand-in for the vendor SDK's ConfigCallback: the same course of a Wi-Fi pairing task as
 * ConfigListener, under the names of the one-key pairing screens.
 */
package com.talvefen.sdk.callback;

public interface ConfigCallback {

    void onConfigMessage(String message);

    void onConfigStart();

    void onConfigProgress();

    void onConfigStop();

    /** result: "deviceId,mac". */
    void onConfigSuccess(String result);

    void onConfigFailed();
}
