/*
 * Stand-in for the vendor SDK's AppConfig: the application context, the addresses of the cloud, the
 * MQTT broker and a device's hotspot that the app hands in at start-up, and the signed-in user's id.
 */
package com.talvefen.sdk.config;

import android.content.Context;

public class AppConfig {

    private static Context context;
    private static String baseUrl;
    private static String userId;
    private static String mqttHost;
    private static int mqttPort;
    private static String hotspotHost;
    private static int hotspotPort;

    public static void init(Context appContext, String cloudBaseUrl, String brokerHost, int brokerPort,
            String deviceHotspotHost, int deviceHotspotPort) {
        context = appContext.getApplicationContext();
        baseUrl = cloudBaseUrl;
        mqttHost = brokerHost;
        mqttPort = brokerPort;
        hotspotHost = deviceHotspotHost;
        hotspotPort = deviceHotspotPort;
    }

    public static String getHotspotHost() {
        return hotspotHost;
    }

    public static int getHotspotPort() {
        return hotspotPort;
    }

    public static String getMqttHost() {
        return mqttHost;
    }

    public static int getMqttPort() {
        return mqttPort;
    }

    public static Context getContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
