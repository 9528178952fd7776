/*
 * Sets up Generation A screens in onCreate. It points the shared cache, the cloud address and the
 * MQTT connect receiver at this app, starts PhoneService, and readies the shared image loader with
 * memory and disk caching. Subclasses use the protected fields and helpers after calling
 * super.onCreate.
 */
package com.talvefen.facecook.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvefen.facecook.R;

/**
 * The base of Generation A's screens: the cache, a main-thread handler, the image loader, toasts,
 * a progress HUD, and the cloud's settings.
 */
public class BaseActivity extends Activity {

    /**
     * The activity itself, usable inside anonymous classes where this refers to the inner object.
     */
    protected BaseActivity oThis = this;
    protected ACache mCache;
    protected Handler mhandler = new Handler(Looper.getMainLooper());
    protected ImageLoader imageLoader;
    protected DisplayImageOptions imageLoaderOptions;

    private ProgressDialog hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(this);
        // Must run before any postV1 or postV2 call, which prefix their paths with the address
        // read here.
        BaseApiServices.init(this);
        // MQTTManager.init registers its connect receiver only when the application context
        // differs from the one it holds, so later screens do not register it again.
        MQTTManager.init(this);
        // Starting a service that is already running does not create a second one, so
        // PhoneService's onCreate and its receiver registration happen once.
        startService(new Intent(this, PhoneService.class));
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; it is configured only by the first screen that
        // finds it uninitialised.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha, halving bitmap memory.
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the progress HUD, or updates the one that is showing. */
    public void showHUD(String title, String msg, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // One dialog is reused per activity, so repeated calls update the showing dialog instead
        // of stacking new ones.
        if (hud == null) {
            hud = new ProgressDialog(this);
        }
        hud.setTitle(title);
        hud.setMessage(msg);
        hud.setCancelable(cancelable);
        hud.setOnCancelListener(cancelListener);
        // Skips showing while the activity is finishing, because attaching a new window to a
        // closing activity can fail.
        if (!hud.isShowing() && !isFinishing()) {
            hud.show();
        }
    }

    public void cancelHUD() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /** Remembers the Wi-Fi the phone is on (quotes stripped) as the home network, WIFI_SSID. */
    public void saveWIFISSID() {
        WifiInfo info = WIFIManager.getWifiInfo(this);
        if (info == null || info.getSSID() == null) {
            return;
        }
        // For example, "\"Home\"" becomes Home. "<unknown ssid>" is what Android reports when the
        // network name cannot be read, so it is never saved.
        String ssid = info.getSSID().replace("\"", "");
        if (ssid.length() > 0 && !ssid.equals("<unknown ssid>")) {
            mCache.put("WIFI_SSID", ssid);
        }
    }
}
