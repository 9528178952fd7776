/*
 * Builds and joins Wi-Fi networks through one platform WifiManager held in a static field. The
 * calls that take a Context (getInstance, getScanResults, getWifiInfo) create it from the
 * application context on first use. openWifi, CreateWifiInfo, addNetwork and IsExsits read the
 * field directly, so one of the former must run first. A join is CreateWifiInfo, which also
 * removes any saved network with that SSID, followed by addNetwork.
 */
package com.talvefen.facecook.base;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Static helpers on the platform's WifiManager; the calls that take a Context set it up.
 */
public class WIFIManager {

    private static WifiManager wifiManager;

    public static WifiManager getInstance(Context ctx) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    public static List<ScanResult> getScanResults(Context ctx) {
        // startScan only requests a new scan, so the returned list holds whatever results the
        // platform has at this moment, possibly from an earlier scan.
        getInstance(ctx).startScan();
        return wifiManager.getScanResults();
    }

    public static WifiInfo getWifiInfo(Context ctx) {
        return getInstance(ctx).getConnectionInfo();
    }

    public static void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /** type 1: an open network; 2: WEP; 3: WPA. */
    public static WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Saved SSIDs are kept in double quotes, so Home becomes "Home"; IsExsits compares against
        // the same quoted form.
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration old = IsExsits(ssid);
        if (old != null) {
            wifiManager.removeNetwork(old.networkId);
        }
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Adds the network and joins it; with no network (null) it fails, as the platform does. */
    public static boolean addNetwork(WifiConfiguration config) {
        // A config that already has a networkId of 0 or more is enabled as it is; a new
        // WifiConfiguration has -1 and is added first. Passing true to enableNetwork also
        // disconnects the other networks.
        int id = config == null ? -1 : config.networkId >= 0 ? config.networkId : wifiManager.addNetwork(config);
        return id >= 0 && wifiManager.enableNetwork(id, true);
    }

    /** The saved network with this SSID, or null. */
    public static WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (("\"" + ssid + "\"").equals(c.SSID)) {
                    return c;
                }
            }
        }
        return null;
    }
}
