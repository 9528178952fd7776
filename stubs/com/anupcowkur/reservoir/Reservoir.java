/*
 * Stand-in for the Reservoir library (com.anupcowkur.reservoir), which no reachable registry
 * serves: objects kept as JSON files in the app's cache folder under their keys, written and read
 * on a background thread, with the outcome handed to the callback on the main thread.
 */
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Reservoir {

    private static final Gson GSON = new Gson();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static File dir;

    public static synchronized void init(Context context, long maxSize) {
        dir = new File(context.getCacheDir(), "reservoir");
        dir.mkdirs();
    }

    private static File file(String key) throws IOException {
        if (dir == null) {
            throw new IOException("Reservoir.init was not called");
        }
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file(key)), "UTF-8")) {
                    GSON.toJson(object, out);
                    deliver(callback, null);
                } catch (IOException e) {
                    deliver(callback, e);
                }
            }
        });
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try (Reader in = new InputStreamReader(new FileInputStream(file(key)), "UTF-8")) {
                    final T value = GSON.fromJson(in, type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(value);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    public static void clearAsync(final ReservoirClearCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = dir == null ? null : dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    private static void deliver(final ReservoirPutCallback callback, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
