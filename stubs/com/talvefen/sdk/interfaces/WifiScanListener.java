/*
 * Stand-in for the vendor SDK's WifiScanListener: the networks a scan found, split into the ones
 * whose SSID starts with one of the asked prefixes and the rest.
 */
package com.talvefen.sdk.interfaces;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {

    void onScanResult(List<ScanResult> success, List<ScanResult> failure);

    void onScanFailed(int reason);
}
