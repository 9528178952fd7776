/*
 * Stand-in for the vendor SDK's WifiHelper: the phone's WifiManager, and listeners told when the
 * phone is on a Wi-Fi network again.
 */
package com.talvefen.sdk.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {

    public interface WifiListener {
        void onWifiConnected(String ssid);
    }

    private static WifiHelper instance;

    private final Context context;
    private final List<WifiListener> listeners = new ArrayList<WifiListener>();

    private WifiHelper(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    String ssid = getWifiManager().getConnectionInfo().getSSID().replace("\"", "");
                    for (WifiListener l : new ArrayList<WifiListener>(listeners)) {
                        l.onWifiConnected(ssid);
                    }
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public static synchronized WifiHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WifiHelper(app);
        }
        return instance;
    }

    public WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void registerWifiListener(WifiListener listener) {
        listeners.add(listener);
    }
}
