/*
 * Stand-in for the vendor SDK's WifiScanner: scans for Wi-Fi networks and splits the results by
 * the SSID prefixes given: the other networks first, the device hotspots that match second.
 */
package com.talvefen.sdk.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.talvefen.sdk.interfaces.WifiScanListener;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {

    /** The scan could not run: Wi-Fi is off. */
    public static final int WIFI_DISABLED = 1;

    private final WifiManager wifi;

    private WifiScanner(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiScanner getInstance(Context context) {
        return new WifiScanner(context);
    }

    public void startScan(String[] prefixes, WifiScanListener listener) {
        if (!wifi.isWifiEnabled()) {
            listener.onScanFailed(WIFI_DISABLED);
            return;
        }
        wifi.startScan();
        List<ScanResult> others = new ArrayList<ScanResult>();
        List<ScanResult> hotspots = new ArrayList<ScanResult>();
        for (ScanResult r : wifi.getScanResults()) {
            boolean matches = false;
            for (String prefix : prefixes) {
                matches |= r.SSID != null && r.SSID.startsWith(prefix);
            }
            (matches ? hotspots : others).add(r);
        }
        listener.onScanResult(others, hotspots);
    }
}
