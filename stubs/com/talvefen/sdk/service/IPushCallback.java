/*
 * Stand-in for the vendor SDK's push callback interface: hears each frame of the account's
 * devices. The service lives in the app's own process, so a Stub is a plain local object.
 */
package com.talvefen.sdk.service;

import android.os.RemoteException;

import com.talvefen.sdk.hardware.HardwareCmd;

public interface IPushCallback {

    void onHardwareCmd(HardwareCmd cmd) throws RemoteException;

    abstract class Stub implements IPushCallback {
    }
}
