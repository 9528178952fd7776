package com.talvefen.facecook.bean;

import java.util.List;

/**
 * One group of the device list: the devices of one type.
 */
public class ManyDevice {

    /**
     * Compared with Device.getType of the devices in the group.
     */
    private int type;
    private List<Device> devices;

    public int getType() {
        return type;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
