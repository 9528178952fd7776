/*
 * Stand-in for the vendor SDK's AppConfig: the application context, the cloud's address the app
 * hands in at start-up, and the signed-in user's id.
 */
package com.talvefen.sdk.config;

import android.content.Context;

public class AppConfig {

    private static Context context;
    private static String baseUrl;
    private static String userId;

    public static void init(Context appContext, String cloudBaseUrl) {
        context = appContext.getApplicationContext();
        baseUrl = cloudBaseUrl;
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

    public static String getUserId() {
        return userId;
    }
}
