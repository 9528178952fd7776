/*
 * Stand-in for the vendor SDK's JsonUtil: the error code and message of an error reply
 * ({"error_code","error_msg"}); -1 and a network message when there is no such reply.
 */
package com.talvefen.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    private static JSONObject parse(String body) {
        try {
            return body == null ? null : JSON.parseObject(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getErrorCode(String body) {
        JSONObject o = parse(body);
        return o == null || !o.containsKey("error_code") ? -1 : o.getIntValue("error_code");
    }

    public static String getErrorMessage(String body) {
        JSONObject o = parse(body);
        return o == null || o.getString("error_msg") == null ? "网络错误" : o.getString("error_msg");
    }
}
