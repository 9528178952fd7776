/*
 * Stand-in for the Umeng social SDK's WeChat callback activity (a share service is not rebuilt
 * here): the activity WeChat would return to; it has nothing to hand on and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
