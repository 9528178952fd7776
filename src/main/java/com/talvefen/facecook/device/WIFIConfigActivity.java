/*
 * Sends the Wi-Fi SSID and password the user enters to a device over TCP, then registers the
 * device with the server. configOnClick saves the password per SSID in mCache, starts a one-second
 * timer that keeps reconnecting to the device hotspot, and arms a 60-second timeout. The reader
 * thread advances through step, and the shared timer field is replaced by each phase. At step 0
 * any data from the device records the phone's current SSID and switches the timer to sendData,
 * which sets step 1. At step 1 an "OK" reply re-adds the entered network and switches the timer to
 * bindDevice, which counts timeout down and posts devices/add. Success, an existing device and
 * timeout all leave through backToHome.
 */
package com.talvefen.facecook.device;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.HomeActivity_;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.base.WIFIManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_wifi_config)
public class WIFIConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initUI() {
        // Prefills the SSID field with the last saved value.
        if (mCache.getAsString("WIFI_SSID").length() > 0) {
            et_ssid.setText(mCache.getAsString("WIFI_SSID"));
        }
        // These extras come from SearchDeviceActivity; when they are absent, the defaults "" and
        // "1" remain.
        if (getIntent().getStringExtra("DEVICEID") != null) {
            deviceId = getIntent().getStringExtra("DEVICEID");
        }
        if (getIntent().getStringExtra("DEVICETYPE") != null) {
            deviceType = getIntent().getStringExtra("DEVICETYPE");
        }

        cb_showpw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_showpw.isChecked()) {
                    // 显示密码
                    et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // The key "WIFIPW_" + SSID matches the one written in configOnClick, so each network
        // recalls its own password.
        et_pw.setText(mCache.getAsString("WIFIPW_" + et_ssid.getText().toString()));
    }

    @ViewById
    EditText et_ssid;
    @ViewById
    CheckBox cb_showpw;
    @ViewById
    EditText et_pw;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot fire after the activity is gone.
        mhandler.removeCallbacks(timeutRunnable);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tcpClient != null) {
            try {
                tcpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void configOnClick(View v) {
        if (Utils.isFastClick()) {
            // 忽略过快的重复点击
            return;
        } else {
            // The password is saved before the device is contacted, so it is kept even if setup
            // fails.
            mCache.put("WIFIPW_" + et_ssid.getText().toString(), et_pw.getText().toString());
            TimerTask task = new TimerTask() {
                public void run() {
                    connectDevice();
                }
            };
            // Replaces any running timer, so repeated clicks do not stack up connect loops.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次
            showHUD("", getString(R.string.data_processing_please_wait), false, null);

            // Resets the shared countdown; the delayed timeout uses the value at scheduling time,
            // 60*1000 = 60000 ms.
            timeout = 60;
            mhandler.postDelayed(timeutRunnable, timeout * 1000);
        }
    }

    Socket tcpClient;
    InputStream input;
    OutputStream out;
    final String ADDRESS = "192.168.1.1";
    int timeout = 60;

    /**
     * Fires 60 s after the click unless onDestroy removes it first.
     */
    Runnable timeutRunnable = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.add_device_timeout));
            backToHome();
        }
    };

    public void connectDevice() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Closes the previous connection, so at most one socket is kept open.
                    if (tcpClient != null)
                        tcpClient.close();
                    tcpClient = new Socket(getString(R.string.device_hotspot_host), getResources().getInteger(R.integer.device_hotspot_port));
                    out = tcpClient.getOutputStream();
                    input = tcpClient.getInputStream();
                    getTCPData();
                } catch (UnknownHostException e) {
                } catch (IOException e) {
                }
            }
        }).start();
    }

    private Timer timer = new Timer();
    /**
     * Phases: 0 waits for the device, 1 means the credentials were written, 2 means a bind request
     * was posted.
     */
    private int step = 0;
    private String deviceId = "";
    private String deviceType = "1";
    private String deviceSSID = "";

    public void getTCPData() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] data = new byte[1024];
                    int size;
                    while ((size = input.read(data)) > 0) {
                        byte[] res = new byte[1024];
                        System.arraycopy(data, 0, res, 0, size);
                        String string = new String(res, 0, size);
                        // onDestroy sets timer to null, so data arriving after that is ignored.
                        if (string != null && timer != null) {
                            switch (step) {
                                case 0:
                                    // The SSID the phone is joined to when the device first
                                    // answers is stored as the device title.
                                    String wifissid = WIFIManager.getWifiInfo(oThis).getSSID();
                                    if (Build.VERSION.SDK_INT >= 17) {
                                        // From API 17, getSSID wraps UTF-8 names in quotes, so
                                        // "\"Home\"" becomes Home.
                                        if (wifissid.startsWith("\"")
                                                && wifissid.endsWith("\"")) {
                                            wifissid = wifissid.substring(1, wifissid.length() - 1);
                                        }
                                    }
                                    deviceSSID = wifissid;

                                    TimerTask task = new TimerTask() {
                                        public void run() {
                                            sendData();
                                        }
                                    };
                                    // Replacing the reconnect timer stops the reconnects, so the
                                    // current socket stays open for sending.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    timer = new Timer();
                                    // Keeps resending the credentials every second until an "OK"
                                    // reply replaces this timer.
                                    timer.schedule(task, 0, 1000); // 立即执行，1000ms执行一次
                                    break;
                                case 1:
                                    // Any reply containing "OK" counts; other replies are ignored
                                    // while the credentials keep being resent.
                                    if (string.contains("OK")) {
                                        // Re-adds the configuration WIFIManager.IsExsits returns
                                        // for the entered SSID after turning Wi-Fi on.
                                        WifiConfiguration wc = WIFIManager.IsExsits(et_ssid
                                                .getText().toString());
                                        WIFIManager.openWifi();
                                        WIFIManager.addNetwork(wc);

                                        TimerTask task2 = new TimerTask() {
                                            public void run() {
                                                bindDevice();
                                            }
                                        };
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        // Each tick calls bindDevice, which decrements timeout and
                                        // posts another request, until a response or the countdown
                                        // reaches backToHome.
                                        timer.schedule(task2, 0, 1000); // 立即执行，1000ms执行一次
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * For example, id "A1", SSID "Home" and password "p1" produce "/A1/S99/1/Home,p1!".
     */
    private void sendData() {
        // 发送信息给设备
        String writeData = "/" + deviceId + "/S99/1/" + et_ssid.getText().toString() + "," +
                et_pw.getText().toString() + "!";

        // Encoded with the platform default charset.
        byte[] res = writeData.getBytes();
        try {
            out.write(res);
            out.flush();
            // step is set only after a successful write; a failed write leaves it at 0, and the
            // timer retries the next second.
            step = 1;
        } catch (IOException e) {
        }
    }

    private void bindDevice() {
        // Runs on mhandler so the HUD update and the countdown share one thread.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // On the first tick timeout drops from 60 to 59, and the HUD shows "(59" plus the
                // seconds label; once it passes 0, the else branch ends the flow.
                timeout--;
                if (timeout >= 0) {
                    showHUD("", getString(R.string.data_processing_please_wait) + "(" + String
                            .valueOf(timeout) + getString(R.string.second) + ")", false, null);
                    RequestParams params = new RequestParams();
                    params.put("device_id", deviceId);
                    params.put("title", deviceSSID);
                    params.put("type", deviceType.trim());
                    JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                // The error code "20002" shows the existing-device message and
                                // leaves, just as success does.
                                if (response.has("error_code") && response.getString
                                        ("error_code").equalsIgnoreCase("20002")) {
                                    showToast(getString(R.string.existing_device));
                                    backToHome();
                                }
                                // If neither check matches, nothing happens, and the next tick
                                // posts again.
                                if (response.has("result") && response.getString
                                        ("result").equalsIgnoreCase("true")) {
                                    showToast(getString(R.string.add_device_success));
                                    backToHome();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    BaseApiServices.getInstance().postV1("devices/add", params, handler);
                    step = 2;
                } else {
                    showToast(getString(R.string.add_device_timeout));
                    backToHome();
                }
            }
        });
    }

    /**
     * Brings the existing HomeActivity_ forward with REORDER_TO_FRONT, sends two broadcasts
     * carrying the device string, then finishes, which runs the onDestroy cleanup.
     */
    public void backToHome() {
        cancelHUD();
        Intent intent = new Intent(oThis, HomeActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        oThis.startActivity(intent);

        Intent intent2 = new Intent();
        intent2.putExtra("data", getString(R.string.device));
        intent2.setAction("com.Talvefen.HomeActivity");
        sendBroadcast(intent2);

        Intent intent3 = new Intent();
        intent3.putExtra("data", getString(R.string.device));
        intent3.setAction("com.Talvefen.onTabChanged");
        sendBroadcast(intent3);
        finish();
    }
}
