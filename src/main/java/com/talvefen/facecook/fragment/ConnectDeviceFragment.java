/*
 * Pairs a new device with the user's account over Wi-Fi. The user picks or types a network name
 * and a password, then starts a ConfigTask, which is given those details and reports back through
 * the ConfigListener callbacks. A result holding a device id and MAC starts a one-second Timer
 * that asks DeviceAgent to bind that device until a 2202 reply succeeds or the wait runs out. A
 * main-looper Handler advances a progress ring once a second for up to 120 seconds and receives
 * the success and failure signals from background work. finishConfig stops all of this and then
 * either opens MainActivity when a device was added or resets the form for another try.
 */
package com.talvefen.facecook.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.connect.ConfigHelper;
import com.talvefen.sdk.connect.ConfigTask;
import com.talvefen.sdk.connect.ConfigTaskFactory;
import com.talvefen.sdk.connect.WifiHelper;
import com.talvefen.sdk.listener.ConfigListener;
import com.talvefen.sdk.params.ConfigParams;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.InputMethodUtil;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.volley.ApiListener;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectDeviceFragment extends BaseFragment implements ApiListener, ConfigListener {

    /**
     * These are the argument keys read in onCreate, and any of them may be absent.
     */
    public static final String EXTRA_SSID = "CONNECT_DEVICE_SSID";
    public static final String EXTRA_NETWORK_ID = "CONNECT_DEVICE_NETWORK_ID";
    public static final String EXTRA_DEVICE_ID = "CONNECT_DEVICE_DEVICE_ID";

    @BindView(R.id.ssidSpinner)
    Spinner ssidSpinner;
    @BindView(R.id.ssidEdit)
    EditText ssidEdit;
    @BindView(R.id.pwEdit)
    EditText pwEdit;
    @BindView(R.id.connectWaiting)
    LinearLayout connectWaiting;
    @BindView(R.id.connectConfig)
    LinearLayout connectConfig;
    @BindView(R.id.connectStart)
    Button connectStart;
    @BindView(R.id.connectProgress)
    CircleProgressBar connectProgress;
    @BindView(R.id.pwCheckbox)
    CheckBox pwCheckbox;

    /**
     * These are set from the arguments. ssid stays null and networkId stays 0 when their keys are
     * missing, and both are passed to the config task as they are.
     */
    String ssid;
    int networkId;
    /**
     * deviceId and deviceMac come from the config result and are what the poll timer binds.
     * deviceId is cleared at each start so that an id from an earlier attempt can't count as this
     * attempt's result.
     */
    String deviceId;
    String deviceMac;
    String deviceKey;

    DeviceAgent deviceAgent;

    WifiManager wifiManager;
    /**
     * These are the names for the spinner. populateSsidSpinner reads the first entry directly, so
     * the array must hold at least one.
     */
    String[] ssids;

    final ConfigParams configParams = new ConfigParams();
    /**
     * A task runs only once, so after it finishes a new one is built from the same params before
     * the next run.
     */
    ConfigTask configTask;
    int configMode = 1;
    /**
     * These are the codes for handler messages; handleMessage acts only on success, failure and
     * tick.
     */
    final private int msgConfigSuccess = 101;
    final private int msgNetworkSet = 102;
    final private int msgConfigFailed = 103;
    final private int msgWaitStart = 104;
    final private int msgTick = 105;

    /**
     * Each timer is created on demand and set back to null in resetConfig, because a cancelled
     * Timer can't take new tasks.
     */
    Timer pollTimer;
    Timer resultTimer;

    /**
     * This counts handler ticks since the wait began. The attempt fails once the count passes
     * maxWaitSeconds, that is, at 121.
     */
    int elapsedSeconds = 0;
    final private int maxWaitSeconds = 120;
    private DeviceSsidAdapter adapter;
    /**
     * Set when binding succeeds. finishConfig uses it to choose between leaving for MainActivity
     * and resetting the form.
     */
    boolean deviceAdded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_device;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_SSID)) {
                ssid = bundle.getString(EXTRA_SSID);
            }
            if (bundle.containsKey(EXTRA_NETWORK_ID)) {
                networkId = bundle.getInt(EXTRA_NETWORK_ID);
            }
            if (bundle.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = bundle.getString(EXTRA_DEVICE_ID);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The typed field is shown by default, and the spinner appears only after
        // populateSsidSpinner fills it.
        ssidSpinner.setVisibility(View.GONE);
        ssidEdit.setVisibility(View.VISIBLE);

        // The SSID field is prefilled with the network the phone is on now, with the cursor at the
        // end.
        WifiInfo wifiInfo = WifiHelper.getInstance(getContext()).getWifiManager().getConnectionInfo();
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            // The surrounding quotes are removed from the SSID; "\"Home\"" becomes "Home".
            String curSsid = wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
            ssidEdit.setText(curSsid);
            ssidEdit.setSelection(curSsid.length());
        }

        // When Wi-Fi reconnects, this listener checks that the phone landed on the network that
        // was configured.
        WifiHelper.getInstance(getContext()).registerWifiListener(new WifiStateListener(this));
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);

        // The task is created here so that the first start finds it PENDING.
        configTask = ConfigTaskFactory.create(getContext(), configMode, configParams, this);

        deviceAgent = new DeviceAgent(getContext());
        // Bind replies arrive through OnFetchDataSuccess and OnFetchDataFailed until onDestroyView
        // unregisters this listener.
        deviceAgent.registerAPIListener(this);
    }

    void populateSsidSpinner() {
        adapter = new DeviceSsidAdapter(getContext(), ssids);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssidSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The first name and its saved password are selected so that the fields match the entry
        // the spinner shows first.
        ssidEdit.setText(ssids[0]);
        ssidEdit.setSelection(ssids[0].length());

        fillPassword(ssids[0]);

        ssidSpinner.setVisibility(View.VISIBLE);
        ssidEdit.setVisibility(View.GONE);
    }

    /**
     * Loads the saved password for that SSID, or clears the field so that a password from another
     * network isn't reused.
     */
    void fillPassword(String ssid) {
        String pw = PreferenceUtil.getWifiPassword(getContext(), ssid);
        if (!TextUtils.isEmpty(pw)) {
            pwEdit.setText(pw);
        } else {
            pwEdit.setText("");
        }
    }

    @OnCheckedChanged(R.id.pwCheckbox)
    void showPW(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display mode changes.
        pwEdit.setSelection(pwEdit.getText().toString().length());
    }

    @OnClick(R.id.connectStart)
    void startConfig() {
        // Both values are trimmed for the emptiness checks, so an SSID made only of spaces counts
        // as empty.
        String ssidSelcetString = ssidEdit.getText().toString().trim();
        String pwString = pwEdit.getText().toString().trim();

        if (TextUtils.isEmpty(ssidSelcetString)) {
            showToast(R.string.ssid_is_null);
        } else if (TextUtils.isEmpty(pwString)) {
            showToast(R.string.password_is_null);
        } else {
            InputMethodUtil.hideSoftInput(getContext(), pwEdit);
            InputMethodUtil.hideSoftInput(getContext(), ssidEdit);

            try {
                LogUtil.log(configTask.getStatus().toString());
                // Cleared before starting so that ResultTimerTask sees null until this attempt's
                // result arrives.
                deviceId = null;
                switch (configTask.getStatus()) {
                    // FINISHED falls through to PENDING on purpose: a used task is replaced, and
                    // then the new one is executed.
                    case FINISHED:
                        configTask = ConfigTaskFactory.create(getContext(), configMode, configParams, this);
                    case PENDING:
                        // The first argument is the ssid from the arguments, which may be null;
                        // the second is the typed SSID. The password goes as typed.
                        configTask.execute(ssid, ssidEdit.getText().toString().trim(), pwEdit.getText().toString(), String.valueOf(networkId));
                        startWaiting();
                        break;
                    // A tap while a task is running does nothing.
                    case RUNNING:
                    default:
                        break;
                }
            } catch (Exception e) {
                // If starting throws, the config helper is released, and the waiting panel is not
                // shown when execute itself failed.
                e.printStackTrace();
                ConfigHelper.release();
            }
        }
    }

    private void startWaiting() {
        // Restarts the count at 0 against a 120-step progress ring. The tick sent here then
        // re-sends itself every second while the waiting panel is visible.
        elapsedSeconds = 0;
        connectProgress.setMax(maxWaitSeconds);
        connectConfig.setVisibility(View.GONE);
        connectWaiting.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(msgTick);
    }

    @OnItemSelected(R.id.ssidSpinner)
    void selcetSSID(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            // The spinner position indexes the same array the adapter shows, and an out-of-range
            // position is caught and ignored.
            ssidEdit.setText(ssids[position]);
            fillPassword(ssids[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startPollTimer() {
        // The null check means repeated success messages start only one polling timer.
        if (pollTimer == null) {
            pollTimer = new Timer();
            PollTimerTask pollTimerTask = new PollTimerTask(this);
            // The first run comes after one second, then one every second.
            pollTimer.schedule(pollTimerTask, 1000, 1000);
        }
    }

    final void startResultTimer() {
        if (resultTimer == null) {
            resultTimer = new Timer();
            ResultTimerTask task = new ResultTimerTask(this);
            resultTimer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Draws each SSID itself from its own reference to the array. The open list uses large black
     * text and the closed spinner uses smaller grey text.
     */
    class DeviceSsidAdapter extends ArrayAdapter<String> {

        private String[] ssids;

        public DeviceSsidAdapter(Context context, String[] objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            ssids = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given, and a new one is inflated only when none
            // is.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(ssids[position]);
            textView.setTextSize(22);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(ssids[position]);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_light));

            return convertView;
        }
    }

    /**
     * Called by WifiStateListener when the phone joins a network. contains is used rather than
     * equality, so quotes around the reported SSID don't matter. On a match, the typed password is
     * saved under the typed SSID for fillPassword to find later. Otherwise a dialog offers cancel,
     * which ends the attempt through finishConfig, or retry, which runs startConfig again.
     */
    private void onWifiConnected(String ssid) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        LogUtil.log("onConectWIFISSID==========ssid====" + ssid);
        LogUtil.log("onConectWIFISSID==========currentInfo.getSSID()====" + currentInfo.getSSID());
        if (currentInfo.getSSID().contains(ssid)) {
            PreferenceUtil.saveWifiPassword(getContext(), ssidEdit.getText().toString(), pwEdit.getText().toString());
        } else {
            DialogUtil.buildDialog(getContext(), "所配置路由器密码错误,请检查后重试",
                    new ConfigCancelListener(this),
                    new ConfigRetryListener(this)).create().show();
        }
    }

    /**
     * This handler runs on the main looper, so timer threads go through it to touch views or the
     * agent.
     */
    Handler handler = new ConnectDeviceHandler(this);

    @Override
    public void onTaskStatus(String status) {
    }

    @Override
    public void onTaskPrepare() {
        LogUtil.log("==============");
    }

    @Override
    public void onTaskRunning() {
        LogUtil.log("==============");
    }

    @Override
    public void onTaskPending() {
        LogUtil.log("==============");
    }

    @Override
    public void onConfigResult(final String result) {
        parseConfigResult(result);
    }

    /**
     * Expects "id,mac": for "d1,AA:BB", deviceId becomes "d1" and deviceMac "AA:BB", and a success
     * message starts polling. A null result or one with no comma throws; the exception is caught
     * and reported as a failure. The result timer is cancelled first so that it stops checking for
     * this attempt.
     */
    void parseConfigResult(final String result) {
        if (resultTimer != null)
            resultTimer.cancel();

        try {
            deviceId = result.split(",")[0];
            deviceMac = result.split(",")[1];
            handler.sendEmptyMessage(msgConfigSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(msgConfigFailed);
        }

    }

    @Override
    public void onTaskError() {
        LogUtil.log("==============");
        // Task errors go through the handler so that the failure is shown on the main thread.
        handler.sendEmptyMessage(msgConfigFailed);
    }

    /**
     * Stops the poll and result timers and the config task whatever the outcome. On failure, the
     * form comes back for another attempt.
     */
    final void finishConfig() {
        if (pollTimer != null) pollTimer.cancel();
        if (resultTimer != null) resultTimer.cancel();
        if (configTask != null) configTask.stopConfig();
        if (deviceAdded) {
            // go mainactivity
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            resetConfig();
        }
    }

    private void resetConfig() {
        connectConfig.setVisibility(View.VISIBLE);
        connectWaiting.setVisibility(View.GONE);
        connectProgress.setProgress(0);
        // A fresh task is built because the previous one can't be executed again.
        configTask = ConfigTaskFactory.create(getContext(), configMode, configParams, this);

        // These are cleared so that the next success or start creates new timers in place of the
        // cancelled ones.
        resultTimer = null;
        pollTimer = null;
        deviceAdded = false;
        configRunning = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deviceAgent.unRegisterAPIListener(this);
        if (pollTimer != null) pollTimer.cancel();
        if (resultTimer != null) resultTimer.cancel();
        if (configTask != null) configTask.stopConfig();
        // Drops queued ticks and posted bind calls so that none of them reach the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    boolean configRunning = false;

    @Override
    public boolean onBackPressed() {
        // Leaving the screen stops background work before the base class handles back.
        if (pollTimer != null) pollTimer.cancel();
        if (resultTimer != null) resultTimer.cancel();
        if (configTask != null) configTask.stopConfig();
        return super.onBackPressed();
    }

    @Override
    public void OnFetchDataSuccess(final int msgType, int requestId, String response) {
        switch (msgType) {
            // A successful bind reply stops polling, and finishConfig then opens MainActivity.
            case 2202:
                if (pollTimer != null) pollTimer.cancel();
                showToast(R.string.device_add_ok);
                deviceAdded = true;
                finishConfig();
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int msgType, Throwable e, String response) {
        switch (msgType) {
            case 2202:
                int errorCode = JsonUtil.getErrorCode(response);
                // Error code 20002 is handled the same way as success.
                if (errorCode == 20002) {
                    if (pollTimer != null) pollTimer.cancel();
                    showToast(R.string.device_add_ok);
                    deviceAdded = true;
                    finishConfig();
                } else {
                    // Other errors are ignored until the wait passes 120 seconds, so the poll
                    // timer keeps retrying every second meanwhile.
                    if (elapsedSeconds > maxWaitSeconds) {
                        showToast(R.string.device_add_fail);
                        finishConfig();
                    }
                }
                break;
        }
    }

    /** Every second while pairing: asks the cloud to bind the device the hotspot named (2202). */
    static class PollTimerTask extends TimerTask {
        private final ConnectDeviceFragment fragment;

        PollTimerTask(ConnectDeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The bind call is posted to the main-thread handler instead of being made on the
            // Timer thread.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.deviceAgent.bindDevice(fragment.deviceId, fragment.deviceMac);
                }
            });
        }
    }

    /** Every second: a finished task that left no device id is a failed pairing. */
    static class ResultTimerTask extends TimerTask {
        private final ConnectDeviceFragment fragment;

        ResultTimerTask(ConnectDeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. cancel() stops only this task, and the failure is then
            // handled on the main thread.
            if (fragment.configTask.getStatus() == AsyncTask.Status.FINISHED && fragment.deviceId == null) {
                cancel();
                fragment.handler.sendEmptyMessage(fragment.msgConfigFailed);
            }
        }
    }

    /** A device id starts the bind polling; a failure ends the attempt; each tick moves the progress on. */
    static class ConnectDeviceHandler extends Handler {
        private final ConnectDeviceFragment fragment;

        ConnectDeviceHandler(ConnectDeviceFragment fragment) {
            // Bound to the main looper whatever thread creates it.
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == fragment.msgConfigSuccess) {
                fragment.startPollTimer();
            } else if (msg.what == fragment.msgConfigFailed) {
                fragment.showToast(R.string.device_add_fail);
                fragment.finishConfig();
            } else if (msg.what == fragment.msgTick && fragment.connectWaiting.getVisibility() == View.VISIBLE) {
                // Ticks count only while the waiting panel is visible. Once a reset hides the
                // panel, the chain ends because no next tick is sent.
                fragment.elapsedSeconds++;
                fragment.connectProgress.setProgress(fragment.elapsedSeconds);
                // When elapsedSeconds passes 120, at the 121st tick, the attempt fails; otherwise
                // the next tick is scheduled one second later.
                if (fragment.elapsedSeconds > fragment.maxWaitSeconds) {
                    fragment.showToast(R.string.device_add_fail);
                    fragment.finishConfig();
                } else {
                    sendEmptyMessageDelayed(fragment.msgTick, 1000);
                }
            }
        }
    }

    /** The wrong-network dialog: give up. */
    static class ConfigCancelListener implements DialogInterface.OnClickListener {
        private final ConnectDeviceFragment fragment;

        ConfigCancelListener(ConnectDeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.finishConfig();
        }
    }

    /** The wrong-network dialog: try again. */
    static class ConfigRetryListener implements DialogInterface.OnClickListener {
        private final ConnectDeviceFragment fragment;

        ConfigRetryListener(ConnectDeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Runs startConfig again with the field values as they are now.
            fragment.startConfig();
        }
    }

    /** The phone joined a network again: it must be the router that was configured. */
    static class WifiStateListener implements WifiHelper.WifiListener {
        private final ConnectDeviceFragment fragment;

        WifiStateListener(ConnectDeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onWifiConnected(String ssid) {
            // Forwards the joined network's name to the fragment's check.
            fragment.onWifiConnected(ssid);
        }
    }
}
