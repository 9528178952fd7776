package com.talvefen.facecook.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.talvefen.facecook.bean.SimpleBackPage;
import com.talvefen.sdk.config.AppConfig;
import com.talvefen.sdk.util.AccountPreferences;

import java.security.MessageDigest;

public class AppUtils {

    private static final Gson JSON_PARSER = new Gson();

    /** Binds JSON to the beans by their field names. */
    public static Gson getJsonParser() {
        // One shared instance serves every caller.
        return JSON_PARSER;
    }

    /** The build number, shown after the version name. */
    public static String getVersionSuffix() {
        Context c = AppConfig.getContext();
        try {
            // A versionCode of 42 gives " (42)". If the package cannot be looked up, the suffix is
            // empty.
            return " (" + c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This client's signature in device commands: the lower-case MD5 of the session token. A
     * device reports it back as the holder of what it runs.
     */
    public static String getClientId(Context context) {
        String token = AccountPreferences.getAccount(context).getToken();
        try {
            StringBuilder sb = new StringBuilder();
            // The 16-byte digest becomes 32 hex characters. "& 0xff" keeps negative bytes from
            // printing as ffffff.. runs.
            for (byte b : MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here, including a null token, is rethrown unchecked. Callers never get
            // an empty id.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service or an active network, the answer is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A device with no title is named by its page's title and the end of its id. */
    public static String getDefaultDeviceName(String id, int type) {
        SimpleBackPage page = SimpleBackPage.getPageByValue(type);
        // An id of 4 characters or fewer is used whole. For "12345678" the suffix is "5678".
        String suffix = id.length() > 4 ? id.substring(id.length() - 4) : id;
        // An unknown type is named by its id alone.
        return page == null ? id : AppConfig.getContext().getString(page.getTitle()) + " " + suffix;
    }

    /** The device type's icon, or -1 when its page has none. */
    public static int getDeviceIconRes(int type) {
        SimpleBackPage page = SimpleBackPage.getPageByValue(type);
        return page == null ? -1 : page.getIcon();
    }
}
