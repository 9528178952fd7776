/*
 * Runs a screen that sends a Wi-Fi network name and password to a device through a config task,
 * then polls a device agent until the device is bound and opens MainActivity. Control runs from
 * startConfig to the task, whose success callback reaches onConfigResult. That method splits the
 * reported id and MAC and posts to a main-looper handler, which starts a one-second poll timer
 * calling bindDevice. The agent's replies in OnFetchDataSuccess or OnFetchDataFailed then end the
 * attempt through finishConfig. A tick message advances a progress ring each second and fails the
 * attempt after 120 seconds.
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
import android.text.Html;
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
import com.talvefen.sdk.callback.ConfigCallback;
import com.talvefen.sdk.connect.ConfigTaskFactory;
import com.talvefen.sdk.connect.WifiHelper;
import com.talvefen.sdk.params.ConfigParams;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.LogUtil;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.volley.ApiListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts both as the task's ConfigCallback and as the device agent's ApiListener, so both report
 * straight back to this instance.
 */
public class ConnectDeviceOneConfigFragment extends BaseFragment implements ConfigCallback, ApiListener {

    /**
     * Bundle keys read in onCreate; each of the three values is optional.
     */
    public static final String KEY_SSID = "CONNECT_DEVICE_SSID";
    public static final String KEY_NETWORK_ID = "CONNECT_DEVICE_NETWORK_ID";
    public static final String KEY_DEVICE_ID = "CONNECT_DEVICE_DEVICE_ID";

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

    private String[] ssidList;

    private SsidAdapter ssidAdapter;

    /**
     * One params object is shared by every task the factory creates here, including the ones built
     * for retries.
     */
    final ConfigParams configParams = new ConfigParams();

    /**
     * Passed unchanged to ConfigTaskFactory.create each time a task is built, so every attempt
     * uses the same kind of task.
     */
    int configType = 6;

    com.talvefen.sdk.connect.ConfigTask configTask;

    String extraValue;

    /**
     * Counts the tick messages of the current attempt; it is both the progress value and the
     * timeout clock.
     */
    int progressSeconds = 0;

    /**
     * Set only by a bind reply; finishConfig reads it to choose between leaving the screen and
     * resetting for a retry.
     */
    boolean configSucceeded = false;

    boolean waitingForResult = false;

    /**
     * Filled from the arguments and sent as the task's first parameter, separately from the name
     * shown in ssidEdit.
     */
    String ssid;

    /**
     * Stays 0 when the arguments lack it; it is sent to the task as text.
     */
    int networkId;

    /**
     * The id the bind request uses; startConfig clears it and onConfigResult fills it from the
     * task's result.
     */
    String deviceId;

    String deviceMac;

    /**
     * Both timers are created only while their field is null, so finishConfig must null them
     * before a retry can start new ones.
     */
    Timer resultTimer;

    Timer pollTimer;

    WifiManager wifiManager;

    DeviceAgent deviceAgent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_device_one_config;
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        // getArguments is null when the fragment was created without a bundle. Each key is read
        // only if present, so missing ones keep their defaults of null or 0.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(KEY_SSID)) {
                ssid = args.getString(KEY_SSID);
            }
            if (args.containsKey(KEY_NETWORK_ID)) {
                networkId = args.getInt(KEY_NETWORK_ID);
            }
            if (args.containsKey(KEY_DEVICE_ID)) {
                deviceId = args.getString(KEY_DEVICE_ID);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts in single-network mode: the text field shows the SSID and the spinner stays
        // hidden until setupSsidSpinner swaps them.
        ssidSpinner.setVisibility(View.GONE);
        ssidEdit.setVisibility(View.VISIBLE);

        // Any exception from the setup below is printed and the rest of the block is skipped,
        // leaving the later fields unset.
        try {
            if (ssidList != null && ssidList.length > 0) {
                setupSsidSpinner();
            } else {
                // Without a list, the phone's current connection supplies the SSID.
                WifiInfo wifiInfo = WifiHelper.getInstance(getContext()).getWifiManager().getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    // The reported SSID may be wrapped in quotes; stripping them turns "Home" into
                    // Home before it is shown and used as the password lookup key.
                    String ssid = wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
                    ssidEdit.setText(ssid);
                    ssidEdit.setSelection(ssid.length());
                    fillPassword(ssid);
                }
            }

            wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The first task is built here; startConfig builds a new one only after this one has
            // finished.
            configTask = ConfigTaskFactory.create(getContext(), configType, configParams, this);

            deviceAgent = new DeviceAgent(getContext());
            // The listener is this fragment, so bind replies arrive in OnFetchDataSuccess and
            // OnFetchDataFailed.
            deviceAgent.registerAPIListener(this);

            // Once setup succeeds, the SSID field can only be shown and not typed in.
            ssidEdit.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty ssidList, since it reads index 0 directly. The first entry is shown and
     * its saved password loaded before the spinner replaces the text field.
     */
    void setupSsidSpinner() {
        ssidAdapter = new SsidAdapter(getContext(), ssidList);
        ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ssidSpinner.setAdapter(ssidAdapter);
        ssidAdapter.notifyDataSetChanged();

        // Set SSID
        ssidEdit.setText(ssidList[0]);
        ssidEdit.setSelection(ssidList[0].length());
        fillPassword(ssidList[0]);

        ssidSpinner.setVisibility(View.VISIBLE);
        ssidEdit.setVisibility(View.GONE);
    }

    /**
     * Looks up the password stored for this SSID. When none exists the field is cleared, so a
     * previous network's password is not sent with a new name.
     */
    void fillPassword(String ssid) {
        String password = PreferenceUtil.getWifiPassword(getContext(), ssid);
        if (!TextUtils.isEmpty(password)) {
            pwEdit.setText(password);
        } else {
            pwEdit.setText("");
        }
    }

    /**
     * Renders the SSID array centered in both the closed spinner and its dropdown, at different
     * sizes and colors.
     */
    class SsidAdapter extends ArrayAdapter<String> {

        private String[] ssids;

        public SsidAdapter(Context context, String[] ssids) {
            super(context, android.R.layout.simple_spinner_item, ssids);
            this.ssids = ssids;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when given; otherwise it inflates the platform dropdown row,
            // whose text1 view gets the name at 22sp in black.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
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
            // The closed spinner inflates the same dropdown row layout but draws the name smaller,
            // at 16sp in gray_light.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(ssids[position]);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_light));
            return convertView;
        }
    }

    @OnCheckedChanged(R.id.pwCheckbox)
    void showPW(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation can move the cursor, so it is put back after the last
        // character.
        pwEdit.setSelection(pwEdit.getText().toString().length());
    }


    @OnClick(R.id.iv_tip)
    void tipClick() {
        // The tip text is HTML in a string resource; Html.fromHtml converts it before the dialog
        // shows it.
        com.talvefen.sdk.util.TipDialogUtil.create(getContext(), getString(R.string.add_devices_title),
                Html.fromHtml(getString(R.string.add_devices_des))).display();
    }

    @OnClick(R.id.connectStart)
    void startConfig() {
        // Both checks run on trimmed text, so spaces alone count as empty; the password itself is
        // sent untrimmed.
        if (TextUtils.isEmpty(ssidEdit.getText().toString().trim())) {
            showToast(R.string.ssid_is_null);
            return;
        }
        if (TextUtils.isEmpty(pwEdit.getText().toString().trim())) {
            showToast(R.string.password_is_null);
            return;
        }
        com.talvefen.sdk.util.InputMethodUtil.hideSoftInput(getContext(), pwEdit);
        com.talvefen.sdk.util.InputMethodUtil.hideSoftInput(getContext(), ssidEdit);
        try {
            LogUtil.log(configTask.getStatus().toString());
            // Cleared so a poll never sends the previous attempt's device id.
            deviceId = null;
            // An AsyncTask runs at most once. A PENDING task can therefore start as it is, while a
            // FINISHED one has to be replaced by a fresh task from the factory.
            switch (configTask.getStatus()) {
                case PENDING:
                    break;
                case FINISHED:
                    configTask = ConfigTaskFactory.create(getContext(), configType, configParams, this);
                    break;
                default:
                    // A task that is still running is left alone.
                    return;
            }
            // Arguments in order: the SSID from the arguments, the shown SSID, the password, and
            // the network id as text.
            configTask.execute(ssid, ssidEdit.getText().toString().trim(), pwEdit.getText().toString(), String.valueOf(networkId));
            startProgress();

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the config helper is released and no progress view appears, because
            // startProgress is never reached.
            com.talvefen.sdk.connect.ConfigHelper.release();
        }
    }

    /**
     * Shows the waiting panel and sends the first tick at once. Each tick adds one to
     * progressSeconds, so with a maximum of 120 the ring fills after about 120 seconds.
     */
    private void startProgress() {
        progressSeconds = 0;
        connectProgress.setMax(120);
        connectConfig.setVisibility(View.GONE);
        connectWaiting.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(msgTick);
    }

    @OnItemSelected(R.id.ssidSpinner)
    void selcetSSID(AdapterView<?> parent, View view, int position, long id) {
        try {
            ssidEdit.setText(ssidList[position]);
            fillPassword(ssidList[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startPollTimer() {
        // The null check stops repeated success messages from stacking timers. The first bind
        // attempt waits one second, then one runs every second.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new PollTimerTask(this), 1000L, 1000L);
        }
    }

    final void startResultTimer() {
        if (resultTimer == null) {
            resultTimer = new Timer();
            resultTimer.schedule(new ResultTimerTask(this), 1000L, 1000L);
        }
    }

    private void verifyConnection(String ssid) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        LogUtil.log("onConectWIFISSID==========ssid====" + ssid);
        LogUtil.log("onConectWIFISSID==========currentInfo.getSSID()====" + currentInfo.getSSID());

        if (!currentInfo.getSSID().contains(ssid)) {
            com.talvefen.sdk.util.DialogUtil.buildDialog(getContext(),
                            "所配置路由器密码错误,请检查后重试",
                            new CancelClickListener(this),
                            new RetryClickListener(this)
            ).create().show();
        } else {
            // SSID matched - save the password.
            PreferenceUtil.saveWifiPassword(getContext(), ssidEdit.getText().toString(), pwEdit.getText().toString());
        }
    }

    @Override
    public void onConfigMessage(String s) {

    }

    @Override
    public void onConfigStart() {
        LogUtil.log("==============");
    }

    @Override
    public void onConfigProgress() {
        LogUtil.log("==============");
    }

    @Override
    public void onConfigStop() {
        LogUtil.log("==============");
    }

    @Override
    public void onConfigSuccess(String s) {
        onConfigResult(s);
    }

    /**
     * Expects a result of the form id,mac: for abc,11:22, deviceId becomes abc and deviceMac
     * 11:22. A result without a comma throws on index 1, and a null result throws on split; both
     * send msgInfoFailed instead.
     */
    void onConfigResult(String s) {
        if (resultTimer != null) {
            resultTimer.cancel();
        }

        try {
            deviceId = s.split(",")[0];
            deviceMac = s.split(",")[1];
            // The handler, not this callback, starts polling, so the timer is created on the main
            // thread.
            handler.sendEmptyMessage(msgInfoOk);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(msgInfoFailed);
        }
    }

    @Override
    public void onConfigFailed() {
        LogUtil.log("==============");
        // Routed through the handler so that the toast and the view reset in finishConfig run on
        // the main looper.
        handler.sendEmptyMessage(msgInfoFailed);
    }

    /**
     * Distinct what codes for ConfigHandler; of these, only msgInfoOk, msgInfoFailed and msgTick
     * are handled there.
     */
    private final int msgInfoOk = 101;

    private final int msgConfigSent = 102;

    private final int msgInfoFailed = 103;

    private final int msgRetry = 104;

    private final int msgTick = 105;

    /**
     * Not a message code: it is the number of ticks (seconds) after which an attempt is given up.
     */
    private final int msgTimeout = 120;

    /**
     * Built on the main looper, so every message and posted runnable runs on the UI thread,
     * including those sent from timer threads.
     */
    Handler handler = new ConfigHandler(this);

    /**
     * Stops both timers and the task first, so nothing reports back into the state being reset.
     */
    final void finishConfig() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (configTask != null) {
            configTask.stopConfig();
        }

        if (configSucceeded) {
            // Success leaves the screen: MainActivity is started and the hosting activity is
            // finished.
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
        } else {
            // Reset the views and state for another attempt.
            connectConfig.setVisibility(View.VISIBLE);
            connectWaiting.setVisibility(View.GONE);
            connectProgress.setProgress(0);
            // A fresh task is needed because the stopped one cannot be executed again; the timer
            // fields are nulled so startPollTimer will create new ones.
            configTask = ConfigTaskFactory.create(getContext(), configType, configParams, this);
            resultTimer = null;
            pollTimer = null;

            configSucceeded = false;
            waitingForResult = false;
        }
    }

    /**
     * Unregisters the listener created in onViewCreated so late API replies do not reach this
     * fragment, and stops the timers and the task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceAgent.unRegisterAPIListener(this);
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (configTask != null) {
            configTask.stopConfig();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (configTask != null) {
            configTask.stopConfig();
        }
        return super.onBackPressed();
    }

    @Override
    public void OnFetchDataSuccess(int option, int index, String response) {
        switch (option) {
            // Any successful 2202 reply counts as bound: polling stops and the screen finishes
            // through the success path.
            case 2202:
                // Config is good...
                if (pollTimer != null) {
                    pollTimer.cancel();
                }
                showToast(R.string.device_add_ok);
                configSucceeded = true;
                finishConfig();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int option, Throwable error, String response) {
        switch (option) {

            case 2202:
                // A failed 2202 reply is read for its error code. 20002 is handled the same as
                // success, while any other code keeps polling until progressSeconds passes
                // msgTimeout.
                int err_id = JsonUtil.getErrorCode(
                        response);
                if (err_id != 20002) {
                    // For example, a failure at tick 121 ends the attempt, while one at tick 30
                    // does nothing and the next poll runs a second later.
                    if (progressSeconds > msgTimeout) {
                        // Give up.
                        showToast(R.string.device_add_fail);
                        finishConfig();
                    }
                } else {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                    }
                    showToast(R.string.device_add_ok);
                    configSucceeded = true;
                    finishConfig();
                }
                break;

            default:
                break;
        }
    }

    /** Every second while pairing: asks the cloud to bind the device the hotspot named (2202). */
    static class PollTimerTask extends TimerTask {
        private final ConnectDeviceOneConfigFragment fragment;

        PollTimerTask(ConnectDeviceOneConfigFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // This runs on the timer thread, so the bind call is posted to the main-looper handler
            // rather than made here.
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
        private final ConnectDeviceOneConfigFragment fragment;

        ResultTimerTask(ConnectDeviceOneConfigFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // A null deviceId after the task has finished means onConfigResult never supplied one.
            // The timer task cancels itself so only one failure message is sent.
            if (fragment.configTask.getStatus() == AsyncTask.Status.FINISHED && fragment.deviceId == null) {
                cancel();
                fragment.handler.sendEmptyMessage(fragment.msgInfoFailed);
            }
        }
    }

    /** A device id starts the bind polling; a failure ends the attempt; each tick moves the progress on. */
    static class ConfigHandler extends Handler {
        private final ConnectDeviceOneConfigFragment fragment;

        ConfigHandler(ConnectDeviceOneConfigFragment fragment) {
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // msgInfoOk starts polling; startPollTimer ignores it if a timer already exists.
            if (msg.what == fragment.msgInfoOk) {
                fragment.startPollTimer();
            } else if (msg.what == fragment.msgInfoFailed) {
                fragment.showToast(R.string.device_add_fail);
                fragment.finishConfig();
            } else if (msg.what == fragment.msgTick && fragment.connectWaiting.getVisibility() == View.VISIBLE) {
                fragment.progressSeconds++;
                fragment.connectProgress.setProgress(fragment.progressSeconds);
                // Tick 121 is the first with progressSeconds above 120, so the attempt is given up
                // roughly 120 seconds after startProgress.
                if (fragment.progressSeconds > fragment.msgTimeout) {
                    fragment.showToast(R.string.device_add_fail);
                    fragment.finishConfig();
                } else {
                    sendEmptyMessageDelayed(fragment.msgTick, 1000);
                }
            }
        }
    }

    /** The wrong-network dialog: give up. */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        private final ConnectDeviceOneConfigFragment fragment;

        CancelClickListener(ConnectDeviceOneConfigFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Runs finishConfig, which resets the views for another attempt when no success has
            // been recorded.
            fragment.finishConfig();
        }
    }

    /** The wrong-network dialog: try again. */
    static class RetryClickListener implements DialogInterface.OnClickListener {
        private final ConnectDeviceOneConfigFragment fragment;

        RetryClickListener(ConnectDeviceOneConfigFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Runs startConfig again, which repeats the field checks and starts a task only if the
            // current one is not running.
            fragment.startConfig();
        }
    }
}
