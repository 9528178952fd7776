/*
 * Stand-in for the vendor SDK's DeviceAgent: the account's devices and the commands sent to them.
 * Option codes: 2201 device list, 2202 bind, 2203 delete, 2204 rename, 2205 command, 2206 switch,
 * 2207 status ({"value": the status line}).
 * A device's new status comes back through the push service.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.talvefen.sdk.api.v2.base.BaseHelper;

import java.util.HashMap;
import java.util.Map;

public class DeviceAgent extends BaseHelper {

    public DeviceAgent(Context context) {
        super(context);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** [{"type": n, "devices": [...]}], one entry a device type. */
    public void getDeviceList() {
        post("device/list", params(), 2201);
    }

    public void bindDevice(String deviceId, String mac) {
        post("device/bind", params("device_id", deviceId, "mac", mac), 2202);
    }

    public void deleteDevice(String deviceId) {
        post("device/delete", params("device_id", deviceId), 2203);
    }

    public void renameDevice(String deviceId, String title) {
        post("device/rename", params("device_id", deviceId, "title", title), 2204);
    }

    /** value goes to the device's sensor n as it is. */
    public void sendCommand(int sensorId, String deviceId, String value) {
        post("device/command", params("device_id", deviceId, "sensor_id", String.valueOf(sensorId), "value", value), 2205);
    }

    public void getDeviceStatus(String deviceId) {
        post("device/status", params("device_id", deviceId), 2207);
    }

    public void controlSwitch(int switchId, String deviceId, String state) {
        post("device/switch", params("device_id", deviceId, "switch_id", String.valueOf(switchId), "state", state), 2206);
    }
}
