package com.talvefen.facecook.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The cloud's two interfaces: V1 (flat replies, errors as error_code) and V2 (replies in a
 * resultCode/resultMessage/resultData envelope, parameters signed). The base URL is the
 * cloud_base_url setting.
 */
public class BaseApiServices {

    public static String imei;
    public static String token;
    public static String signMD5;
    public static String company_id = "1";

    private static BaseApiServices instance;
    private static String baseUrl;

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized BaseApiServices getInstance() {
        if (instance == null) {
            instance = new BaseApiServices();
        }
        return instance;
    }

    /** Reads the cloud's address from the settings; called as each screen is created. */
    static void init(Context ctx) {
        // Must run before any post. Otherwise baseUrl is null and the URL begins with "null".
        baseUrl = ctx.getString(R.string.cloud_base_url);
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, so the result is always 32 characters. For
                // example, a byte of 10 gives 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A V1 call; the session token goes with it once there is one. */
    public void postV1(String path, RequestParams params, JsonHttpResponseHandler handler) {
        if (token != null) {
            // Added to the caller's params in place.
            params.put("access_token", token);
        }
        client.post(baseUrl + "v1/" + path, params, handler);
    }

    /**
     * A V2 call: the parameters, with the device id, the token (once there is one) and a
     * timestamp, are sent in key order with "sign", the MD5 of "k1=v1&k2=v2...".
     */
    public void postV2(String path, TreeMap<String, String> params, JsonHttpResponseHandler handler) {
        // A copy, so the caller's map is left unchanged. TreeMap keeps the keys sorted, and the
        // sign depends on that order.
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        if (imei != null) {
            signed.put("imei", imei);
        }
        if (token != null) {
            signed.put("access_token", token);
        }
        // In milliseconds, so the sign differs from call to call even for the same parameters.
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder plain = new StringBuilder();
        RequestParams request = new RequestParams();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            // Values go in as they are, not URL-encoded. For example, b=2, a=1 and timestamp 5
            // give "a=1&b=2&timestamp=5".
            plain.append(e.getKey()).append('=').append(e.getValue());
            request.put(e.getKey(), e.getValue());
        }
        // sign is added after the text is built, so it is never part of what it signs. It is sent
        // in lower case, though getMD5 gives upper case.
        request.put("sign", getMD5(plain.toString()).toLowerCase());
        client.post(baseUrl + "v2/" + path, request, handler);
    }
}
