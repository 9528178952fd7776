/*
 * Stand-in for the vendor SDK's RequestHelper: recipe list (option 2903) and cooking (2904)
 * requests made for an agent.
 */
package com.talvefen.sdk.api.v2.network;

import android.content.Context;

import com.talvefen.sdk.api.v2.base.BaseHelper;

import java.util.TreeMap;

public class RequestHelper {

    private RequestHelper() {
    }

    public static RequestHelper getInstance(Context context) {
        return new RequestHelper();
    }

    public void getFoodList(TreeMap<String, String> params, BaseHelper agent) {
        agent.post("food/list", params, 2903);
    }

    public void foodControl(int sensorId, TreeMap<String, String> params, BaseHelper agent) {
        agent.post("food/control", params, 2904);
    }
}
