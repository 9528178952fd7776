/*
 * Stand-in for the vendor SDK's HardwareCmd: a frame from a device, "/<id>/<code>/<sensor type>/<data>"
 * ("S00" a status line, "SEE" a fault number).
 */
package com.talvefen.sdk.hardware;

public class HardwareCmd {

    public String deviceId;
    public String optionCodeString;
    public String sensorType;
    public String data;

    /** null when the text is no frame. */
    public static HardwareCmd parse(String frame) {
        String[] parts = frame == null ? new String[0] : frame.split("/", 5);
        if (parts.length != 5 || !parts[0].isEmpty()) {
            return null;
        }
        HardwareCmd cmd = new HardwareCmd();
        cmd.deviceId = parts[1];
        cmd.optionCodeString = parts[2];
        cmd.sensorType = parts[3];
        cmd.data = parts[4];
        return cmd;
    }
}
