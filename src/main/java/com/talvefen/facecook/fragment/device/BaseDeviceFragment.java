package com.talvefen.facecook.fragment.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.View;

import com.talvefen.facecook.R;
import com.talvefen.facecook.api.SuperFacecookAgent;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.bean.FoodMenu;
import com.talvefen.facecook.fragment.BaseFragment;
import com.talvefen.facecook.helper.PreferenceStore;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.PageNavigator;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.service.IPushCallback;
import com.talvefen.sdk.service.IPushService;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.volley.ApiListener;

/**
 * The base of a device's page: the device (and a recipe) it was opened with, the command sender,
 * and the device's status. Online, status lines of this device come from the push service and the
 * page asks for the current one when it opens, and a pushed one vibrates and beeps as the
 * preferences say; offline (the demo), the page changes its own state
 * and sendRaw feeds a status line through the same path.
 */
public abstract class BaseDeviceFragment extends BaseFragment {

    protected Device device;
    protected FoodMenu menu;
    protected CommandSender deviceAgent;
    private IPushService pushService;
    private SoundPool pool;
    private int beep;

    private final IPushCallback pushCallback = new IPushCallback.Stub() {
        @Override
        public void onHardwareCmd(HardwareCmd cmd) {
            // Frames of other devices, and frames that arrive after the view is gone, are dropped.
            if (device.getId().equals(cmd.deviceId) && getView() != null) {
                onCmdReceived(cmd);
                // Only pushed status lines alert. sendRaw calls onCmdReceived directly, so demo
                // lines and the fetched status make no sound.
                if ("S00".equalsIgnoreCase(cmd.optionCodeString)) {
                    alert();
                }
            }
        }
    };

    private final ServiceConnection pushConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            pushService = IPushService.Stub.asInterface(binder);
            try {
                // Registered under this instance's tag, so onDestroyView removes only this page's
                // callback.
                pushService.registerCallback(tag(), pushCallback);
            } catch (android.os.RemoteException e) {
                onErrorMessage(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onDestroyView skips unregistering and unbinding.
            pushService = null;
        }
    };

    /** Sends a page's commands to the device through the cloud. */
    public class CommandSender {
        private final DeviceAgent agent;
        private final SuperFacecookAgent recipes;

        CommandSender(Context context) {
            agent = new DeviceAgent(context);
            recipes = new SuperFacecookAgent(context);
        }

        public void sendCommand(int sensorId, String deviceId, String value) {
            agent.sendCommand(sensorId, deviceId, value);
        }

        /** action "1" starts the recipe on the pot (sensor), "0" cancels it. */
        public void sendMenuCommand(int sensorId, String deviceId, String foodMenuId, String action) {
            recipes.foodControl(deviceId, sensorId, foodMenuId, action);
        }

        public void controlSwitch(int switchId, String deviceId, String state) {
            agent.controlSwitch(switchId, deviceId, state);
        }
    }

    private String tag() {
        // The class name plus the identity hash, so two pages of the same class get different
        // tags.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must be set. A missing menu gives null.
        device = (Device) args.getSerializable(PageNavigator.ARGS_DEVICE);
        menu = (FoodMenu) args.getSerializable(PageNavigator.ARGS_MENU);
        deviceAgent = new CommandSender(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an online device binds the push service, loads the beep and fetches its status.
        // Offline, pool and pushService stay null.
        if (device.isOnline()) {
            Intent intent = new Intent(getActivity(), PushService.class).setAction("com.talvefen.sdk.push.listen");
            getActivity().bindService(intent, pushConnection, Context.BIND_AUTO_CREATE);
            // One stream, so only one beep plays at a time.
            pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            beep = pool.load(getContext(), R.raw.beep, 0);
            final DeviceAgent status = new DeviceAgent(getContext());
            status.registerAPIListener(new ApiListener() {
                @Override
                public void OnFetchDataSuccess(int option, int code, String body) {
                    // Unregisters on the first reply, so this one-off listener handles no later
                    // replies of the agent.
                    status.unRegisterAPIListener(this);
                    if (getView() != null) {
                        // The fetched value is wrapped as "/id/S00/1/value" and parsed like a
                        // pushed line, but without the alert.
                        sendRaw("/" + device.getId() + "/S00/1/" + com.alibaba.fastjson.JSON.parseObject(body).getString("value"));
                    }
                }

                @Override
                public void OnFetchDataFailed(int option, Throwable error, String body) {
                    status.unRegisterAPIListener(this);
                }
            });
            status.getDeviceStatus(device.getId());
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds only once a connection has arrived.
        if (pushService != null) {
            try {
                pushService.unregisterCallback(tag());
            } catch (android.os.RemoteException ignored) {
                // the service is gone already
            }
            getActivity().unbindService(pushConnection);
            pushService = null;
        }
        // pool exists only for online devices.
        if (pool != null) {
            pool.release();
        }
        super.onDestroyView();
    }

    /** A frame of this device: status lines (S00) go to the parse hook and refresh the page. */
    public void onCmdReceived(HardwareCmd cmd) {
        // A null frame is ignored.
        if (cmd != null && "S00".equalsIgnoreCase(cmd.optionCodeString)) {
            // The line is parsed before refreshView, so the page shows the new values.
            onDataReceived(cmd.data);
            refreshView();
        }
    }

    /** A pushed status vibrates and beeps as the preferences say. */
    private void alert() {
        // Waits 100 ms, then vibrates for 400 ms; -1 means no repeat.
        if (PreferenceStore.isVibratorEnabled(getContext())) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{100, 400}, -1);
        }
        if (PreferenceStore.isMediaEnabled(getContext())) {
            // pool is not null here: alert runs only from the push callback, which is registered
            // only for online devices, where pool was made.
            pool.play(beep, 1, 1, 0, 0, 1);
        }
    }

    /** The page reads a status line. */
    protected void onDataReceived(String data) {
    }

    /** The page shows its state again. */
    protected void refreshView() {
    }

    /** Feeds a status line "/id/S00/1/csv" as if the device had sent it. */
    protected void sendRaw(String raw) {
        onCmdReceived(HardwareCmd.parse(raw));
    }

    /** Whether what the device runs is free for this client: no holder, or this client. */
    protected boolean isIdle(String uuid) {
        // null, empty, "0" (Pot00's default when the uuid is missing) and this client's own id all
        // count as free.
        return uuid == null || uuid.isEmpty() || "0".equals(uuid) || uuid.equals(AppUtils.getClientId(getContext()));
    }

    protected void onErrorMessage(String message) {
        showToast(message);
    }
}
