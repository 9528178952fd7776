/*
 * Stand-in for the vendor SDK's Wi-Fi pairing task. execute(deviceSsid, routerSsid, password,
 * networkId): in hotspot mode (1) the phone first joins the device's open hotspot; then it talks
 * to the device on the hotspot address (AppConfig): the device greets with "/<id>/S98/<type>", the
 * task sends "/<id>/S99/1/<routerSsid>,<password>!", and the device's "OK,<mac>" ends it with the
 * result "deviceId,mac". One-key mode (6) skips joining the hotspot. No answer within the
 * parameters' time is a failure.
 */
package com.talvefen.sdk.connect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.talvefen.sdk.config.AppConfig;
import com.talvefen.sdk.listener.ConfigListener;
import com.talvefen.sdk.params.ConfigParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConfigTask extends AsyncTask<String, String, String> {

    public static final int MODE_HOTSPOT = 1;
    public static final int MODE_ONE_KEY = 6;

    private final Context context;
    private final int mode;
    private final ConfigParams params;
    private final ConfigListener listener;
    private volatile Socket socket;

    ConfigTask(Context context, int mode, ConfigParams params, ConfigListener listener) {
        this.context = context.getApplicationContext();
        this.mode = mode;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskPrepare();
    }

    @Override
    protected String doInBackground(String... args) {
        if (mode == MODE_HOTSPOT && args[0] != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration open = new WifiConfiguration();
            open.SSID = "\"" + args[0] + "\"";
            open.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifi.enableNetwork(wifi.addNetwork(open), true);
        }
        publishProgress("connecting");
        long deadline = System.currentTimeMillis() + params.timeoutSeconds * 1000L;
        while (!isCancelled() && System.currentTimeMillis() < deadline) {
            try (Socket s = new Socket()) {
                socket = s;
                s.connect(new InetSocketAddress(AppConfig.getHotspotHost(), AppConfig.getHotspotPort()), 3000);
                s.setSoTimeout(5000);
                String greeting = read(s.getInputStream());
                String[] parts = greeting.split("/");
                if (parts.length < 4) {
                    continue;
                }
                String deviceId = parts[1];
                OutputStream out = s.getOutputStream();
                out.write(("/" + deviceId + "/S99/1/" + args[1] + "," + args[2] + "!").getBytes("UTF-8"));
                out.flush();
                String answer = read(s.getInputStream());
                if (answer.startsWith("OK")) {
                    int comma = answer.indexOf(',');
                    return deviceId + "," + (comma > 0 ? answer.substring(comma + 1) : "");
                }
            } catch (IOException e) {
                publishProgress("retry: " + e.getMessage());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        byte[] buf = new byte[1024];
        int n = in.read(buf);
        return n > 0 ? new String(buf, 0, n, "UTF-8").trim() : "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        listener.onTaskRunning();
        listener.onTaskStatus(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            listener.onConfigResult(result);
        } else {
            listener.onTaskError();
        }
    }

    @Override
    protected void onCancelled(String result) {
        listener.onTaskPending();
    }

    public void stopConfig() {
        cancel(true);
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
