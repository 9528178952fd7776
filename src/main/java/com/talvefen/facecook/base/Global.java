package com.talvefen.facecook.base;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MQTTManager.subscribe refills DeviceList, and PhoneService reads device titles from it.
 */
public class Global {

    /** The account's devices, as the device tab last read them (id, title, type, online). */
    public static List<JSONObject> DeviceList = new ArrayList<JSONObject>();
}
