/*
 * Stand-in for the vendor SDK's ConfigHelper: pairing leaves nothing to release; the tasks close
 * their own connections.
 */
package com.talvefen.sdk.connect;

public class ConfigHelper {

    public static void release() {
    }
}
