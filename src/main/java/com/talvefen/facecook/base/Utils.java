package com.talvefen.facecook.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * Starting one interval back makes the very first call count as not fast, even while
     * elapsedRealtime is still under 800 ms.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * True when called again within the interval of the last call that was not fast; that call's
     * time then stays the reference.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Calls at 1000, 1500 and 1900 ms: 1500 is fast (500 < 800), and 1900 is not (900 from
        // 1000), so 1900 becomes the new reference.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The message for a V1 reply's error_code: the app's string error_<code> where it has one,
     * else the server's error_msg, else the code itself.
     */
    public static String showerror(JSONObject response, Context ctx) throws JSONException {
        // Throws JSONException when the reply has no error_code, so check has("error_code") first.
        String code = response.getString("error_code");
        // getIdentifier gives 0 when there is no such string. For example, code 1002 looks up
        // error_1002.
        int id = ctx.getResources().getIdentifier("error_" + code, "string", ctx.getPackageName());
        if (id != 0) {
            return ctx.getString(id);
        }
        return response.optString("error_msg", code);
    }
}
