/*
 * Stand-in for the vendor SDK's pairing parameters: how long a pairing task may take.
 */
package com.talvefen.sdk.params;

public class ConfigParams {

    public int timeoutSeconds = 120;
}
