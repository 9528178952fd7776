/*
 * Stores strings in the cache directory, one file per key. Each file is named by the upper-case
 * MD5 hex of its key, so any key string becomes a valid file name. JSON values are stored as their
 * text and parsed back on read. One shared instance is kept and rebuilt only when the application
 * cache directory it resolves to changes.
 */
package com.talvefen.facecook.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small key/value cache kept in files under the app's cache folder, one file a key.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getCacheDir(), "ACache");
        // Uses the application context's cache directory, so every caller resolves the same folder
        // and reuses the same instance.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    private File file(String key) {
        // Any key maps to a 32-character hex file name; two keys share a file only if their MD5
        // digests collide.
        return new File(dir, BaseApiServices.getMD5(key));
    }

    public void put(String key, String value) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so put overwrites the key's previous
            // value rather than appending to it.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /** The stored text, or "" when the key was never stored. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // Sizes the buffer from the file length, then loops because one read may return fewer
            // bytes than requested.
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    // If the stream ends early, only the bytes actually read are decoded.
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            // A read error returns "", the same as a key that was never stored.
            return "";
        } finally {
            close(in);
        }
    }

    /** The stored array, or null when the key is missing or holds no array. */
    public JSONArray getAsJSONArray(String key) {
        try {
            return new JSONArray(getAsString(key));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The stored object, or null when the key is missing or holds no object. */
    public JSONObject getAsJSONObject(String key) {
        try {
            return new JSONObject(getAsString(key));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Accepts null because the stream may never have opened. Close errors are swallowed, so they
     * cannot replace the value already being returned.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
