/*
 * Stand-in for the vendor SDK's push service: a bound service that subscribes over MQTT (the
 * broker AppConfig names) to the topic "device/<id>" of each of the account's devices and hands
 * every frame, on the main thread, to the callbacks registered with it.
 */
package com.talvefen.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.base.BaseHelper;
import com.talvefen.sdk.config.AppConfig;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.util.LogUtil;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushService extends Service {

    private final Map<String, IPushCallback> callbacks = new LinkedHashMap<String, IPushCallback>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CallbackConnection connection;

    private final class LocalBinder extends Binder implements IPushService {
        @Override
        public void registerCallback(String name, IPushCallback callback) {
            callbacks.put(name, callback);
            // The account may have changed since the last bind: listen to its devices now.
            subscribe();
        }

        @Override
        public void unregisterCallback(String name) {
            callbacks.remove(name);
        }
    }

    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        if (connection == null) {
            subscribe();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        if (connection != null) {
            connection.kill(null);
            connection = null;
        }
        super.onDestroy();
    }

    private void subscribe() {
        BaseHelper.request(this, "device/list", new HashMap<String, String>(), null, new BaseHelper.Reply() {
            @Override
            public void done(int status, String body, IOException error) {
                if (status != 200) {
                    return;
                }
                List<Topic> topics = new ArrayList<Topic>();
                for (Object group : status == 200 ? JSON.parseArray(body) : new JSONArray()) {
                    JSONArray devices = ((JSONObject) group).getJSONArray("devices");
                    for (int i = 0; devices != null && i < devices.size(); i++) {
                        topics.add(new Topic("device/" + devices.getJSONObject(i).getString("id"), QoS.AT_MOST_ONCE));
                    }
                }
                connect(topics.toArray(new Topic[topics.size()]));
            }
        });
    }

    private void connect(final Topic[] topics) {
        MQTT mqtt = new MQTT();
        try {
            mqtt.setHost(AppConfig.getMqttHost(), AppConfig.getMqttPort());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        mqtt.setClientId("push-" + System.nanoTime());
        mqtt.setCleanSession(true);
        final CallbackConnection conn = mqtt.callbackConnection();
        if (connection != null) {
            connection.kill(null);
        }
        connection = conn;
        conn.listener(new Listener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
                ack.run();
                final HardwareCmd cmd = HardwareCmd.parse(body.utf8().toString());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(cmd);
                    }
                });
            }

            @Override
            public void onFailure(Throwable value) {
                LogUtil.log("push: " + value);
            }
        });
        conn.connect(new Callback<Void>() {
            @Override
            public void onSuccess(Void value) {
                if (topics.length > 0) {
                    conn.subscribe(topics, null);
                }
            }

            @Override
            public void onFailure(Throwable value) {
                LogUtil.log("push connect: " + value);
            }
        });
    }

    private void deliver(HardwareCmd cmd) {
        if (cmd == null) {
            return;
        }
        for (IPushCallback callback : new ArrayList<IPushCallback>(callbacks.values())) {
            try {
                callback.onHardwareCmd(cmd);
            } catch (RemoteException e) {
                LogUtil.log("push callback: " + e);
            }
        }
    }
}
