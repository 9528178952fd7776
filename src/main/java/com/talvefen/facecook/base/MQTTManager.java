package com.talvefen.facecook.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;

import org.apache.http.Header;
import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * The one live MQTT connection: made on com.Talvefen.MQTT.Connect to the broker of the settings,
 * subscribed to the topic of each of the account's devices ("device/<id>"); each message is
 * broadcast as com.Talvefen.MTQQ.onPublish with the status line in "data". Each new device list
 * read from the cloud is subscribed again, so a device added since the login is heard too.
 */
public class MQTTManager {

    private static MQTTManager instance;

    public MQTT mqtt = new MQTT();
    private CallbackConnection connection;
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized MQTTManager getInstance() {
        if (instance == null) {
            instance = new MQTTManager();
        }
        return instance;
    }

    /** Starts listening for connect requests on the application's context. */
    static void init(Context ctx) {
        MQTTManager manager = getInstance();
        Context app = ctx.getApplicationContext();
        // Registers the connect receiver once per application context, so screens created again
        // add no more receivers.
        if (manager.context != app) {
            manager.context = app;
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getInstance().connect();
                }
            }, new IntentFilter("com.Talvefen.MQTT.Connect"));
        }
    }

    /** The live connection, or a new unconnected one when there is none. */
    public CallbackConnection callbackConnection() {
        return connection != null ? connection : mqtt.callbackConnection();
    }

    private void connect() {
        if (connection != null) {
            // The old connection is killed first, so a second connect request does not leave two
            // live sessions.
            connection.kill(null);
        }
        try {
            mqtt.setHost(context.getString(R.string.mqtt_host), context.getResources().getInteger(R.integer.mqtt_port));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // The nanoTime suffix gives each connection its own client id, so a new session does not
        // share an id with an old one. A null imei appears as "null".
        mqtt.setClientId("facecook-" + BaseApiServices.imei + "-" + System.nanoTime());
        // With a clean session the broker keeps no subscriptions, which is why each successful
        // connect subscribes again.
        mqtt.setCleanSession(true);
        final CallbackConnection conn = mqtt.callbackConnection();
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
                // The message is acknowledged before the broadcast and is passed on only as text
                // in the "data" extra.
                ack.run();
                Intent intent = new Intent("com.Talvefen.MTQQ.onPublish");
                intent.putExtra("data", body.utf8().toString());
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure(Throwable value) {
            }
        });
        conn.connect(new Callback<Void>() {
            @Override
            public void onSuccess(Void value) {
                // Moved to the main thread, where the device-list request is started.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        subscribeDevices(conn);
                    }
                });
            }

            @Override
            public void onFailure(Throwable value) {
            }
        });
    }

    private void subscribeDevices(final CallbackConnection conn) {
        BaseApiServices.getInstance().postV1("devices/list", new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply without a devices array leaves the device list and the subscriptions as
                // they were.
                subscribe(response.optJSONArray("devices"));
            }
        });
    }

    /** Keeps the account's devices in Global.DeviceList and subscribes the live connection to each. */
    public void subscribe(JSONArray devices) {
        if (devices == null) {
            return;
        }
        // Cleared before refilling, so the list holds exactly the devices of the last reply.
        Global.DeviceList.clear();
        Topic[] topics = new Topic[devices.length()];
        for (int i = 0; i < topics.length; i++) {
            Global.DeviceList.add(devices.optJSONObject(i));
            // QoS 0: a status sent while the phone was offline is not delivered later.
            topics[i] = new Topic("device/" + devices.optJSONObject(i).optString("id"), QoS.AT_MOST_ONCE);
        }
        // With no live connection the list is still kept. An empty array subscribes to nothing.
        if (connection != null && topics.length > 0) {
            connection.subscribe(topics, null);
        }
    }
}
