/*
 * Stand-in for the vendor SDK's AppConfig: the application context, the addresses of the cloud and
 * the MQTT broker that the app hands in at start-up, and the signed-in user's id.
 */
package com.talvefen.sdk.config;

import android.content.Context;

public class AppConfig {

    private static Context context;
    private static String baseUrl;
    private static String userId;
    private static String mqttHost;
    private static int mqttPort;

    public static void init(Context appContext, String cloudBaseUrl, String brokerHost, int brokerPort) {
        context = appContext.getApplicationContext();
        baseUrl = cloudBaseUrl;
        mqttHost = brokerHost;
        mqttPort = brokerPort;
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
