/*
 * Maps each key to a file under the cache folder's lists directory. readObject returns null both
 * for a missing file and for one that fails to deserialize, and it does not look at the file's
 * age: callers check isCacheExpired themselves.
 */
package com.talvefen.facecook.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * The lists the pages keep in the app's cache folder: one serialized object a key, kept for a day.
 */
public class CacheHelper {

    /**
     * 86,400,000 ms, that is 24 hours.
     */
    private static final long MAX_AGE = 24 * 60 * 60 * 1000L;

    private static File file(Context context, String key) {
        return new File(new File(context.getCacheDir(), "lists"), key);
    }

    public static boolean hasCache(Context context, String key) {
        // A null context counts as no cache.
        return context != null && file(context, key).exists();
    }

    public static boolean isCacheExpired(Context context, String key) {
        // File.lastModified gives 0 for a missing file, so a missing cache always counts as
        // expired.
        return System.currentTimeMillis() - file(context, key).lastModified() > MAX_AGE;
    }

    public static Object readObject(Context context, String key) {
        if (!hasCache(context, key)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
