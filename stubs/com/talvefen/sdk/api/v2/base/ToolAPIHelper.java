/*
 * Stand-in for the vendor SDK's ToolAPIHelper: feedback (option 2602).
 */
package com.talvefen.sdk.api.v2.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ToolAPIHelper extends BaseHelper {

    public ToolAPIHelper(Context context) {
        super(context);
    }

    /** type "1" or "2"; a phone or an e-mail to answer to. */
    public void addSuggestion(String type, String phone, String email, String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("phone", phone);
        map.put("email", email);
        map.put("content", content);
        post("tool/suggestion", map, 2602);
    }
}
