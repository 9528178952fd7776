/*
 * Stand-in for the vendor SDK's push service interface: callbacks registered under a name.
 */
package com.talvefen.sdk.service;

import android.os.IBinder;
import android.os.RemoteException;

public interface IPushService {

    void registerCallback(String name, IPushCallback callback) throws RemoteException;

    void unregisterCallback(String name) throws RemoteException;

    abstract class Stub {
        /**
         * A binder that is no IPushService throws ClassCastException here, where an AIDL Stub
         * would wrap it in a proxy.
         */
        public static IPushService asInterface(IBinder binder) {
            return (IPushService) binder;
        }
    }
}
