/*
 * Splash screen that shows the app version, runs AppInitializer, and after a 1500 ms delay opens
 * MainActivity with a slide animation and finishes itself. The delay is a SplashDelayTask posted
 * on a Handler, which calls navigateToMain when it runs.
 */
package com.talvefen.facecook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talvefen.facecook.AppInitializer;
import com.talvefen.facecook.R;
import com.talvefen.sdk.util.AndroidUtil;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The 1500 ms timer starts before init; both use the main thread, so the task cannot run
        // until onCreate has returned.
        new Handler().postDelayed(new SplashDelayTask(this), 1500);
        AppInitializer.init(getApplicationContext());
        ((TextView) findViewById(R.id.versionName)).setText(AndroidUtil.getVersionName());
    }

    final void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_left_out);
        finish();
    }

    /** Goes to the main screen when the splash has shown long enough. */
    static class SplashDelayTask implements Runnable {
        private final SplashActivity activity;

        SplashDelayTask(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.navigateToMain();
        }
    }
}
