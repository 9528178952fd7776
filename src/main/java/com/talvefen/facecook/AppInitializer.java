package com.talvefen.facecook;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;
import com.talvefen.sdk.config.AppConfig;

/**
 * Generation B's start-up: hands the SDK the addresses of the settings and opens the device cache.
 */
public class AppInitializer {

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, the size handed to Reservoir.
     */
    private static final long CACHE_SIZE = 2 * 1024 * 1024;

    public static void init(Context context) {
        // Argument order: cloud base URL, MQTT host and port, then the device hotspot host and
        // port.
        AppConfig.init(context, context.getString(R.string.cloud_base_url), context.getString(R.string.mqtt_host),
                context.getResources().getInteger(R.integer.mqtt_port), context.getString(R.string.device_hotspot_host),
                context.getResources().getInteger(R.integer.device_hotspot_port));
        Reservoir.init(context, CACHE_SIZE);
    }
}
