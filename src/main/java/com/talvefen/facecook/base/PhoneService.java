/*
 * Runs as a started, unbound service whose only work is a receiver, registered in onCreate and
 * removed in onDestroy. The receiver filters the lines that MQTTManager broadcasts, looks the
 * device's title up in Global.DeviceList, and posts one notification per device.
 */
package com.talvefen.facecook.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talvefen.facecook.R;

import org.json.JSONObject;

/**
 * The phone side of the pushes: while the device control screen is not in front (inConrtl) and
 * the message prompt is on (Setting_prompt), a pushed status that shows a pot finished ("2")
 * becomes a notification naming the device.
 */
public class PhoneService extends Service {

    /**
     * Static, so the control screen can set it without a reference to the service. It is read on
     * every message.
     */
    public static boolean inConrtl = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only five-part lines whose third part is S00 pass the check below. Part 1 is the
            // device id and part 4 the comma-separated status values.
            String[] cmdList = intent.getStringExtra("data").split("/");
            // getAsString returns "" for a key never stored, so the prompt counts as off until
            // some value is saved under Setting_prompt.
            if (inConrtl || ACache.get(context).getAsString("Setting_prompt").length() == 0
                    || cmdList.length != 5 || !cmdList[2].equalsIgnoreCase("S00")) {
                return;
            }
            String[] datas = cmdList[4].split(",");
            // Needs at least 12 status values; a "2" at index 0 or index 6 is enough to notify.
            if (datas.length >= 12 && (datas[0].equals("2") || datas[6].equals("2"))) {
                String title = cmdList[1];
                // With no match, the raw id stays as the title. The loop does not break, so the
                // last matching entry wins, and ids are compared ignoring case.
                for (JSONObject device : Global.DeviceList) {
                    if (cmdList[1].equalsIgnoreCase(device.optString("id"))) {
                        title = device.optString("title");
                    }
                }
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(getString(R.string.has_finish))
                        .setAutoCancel(true)
                        .build();
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(cmdList[1].hashCode(), notification);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter("com.Talvefen.MTQQ.onPublish"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
