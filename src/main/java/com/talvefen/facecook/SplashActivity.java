/*
 * Shows the splash layout for one second, then opens the home screen and finishes itself so back
 * does not return to it.
 */
package com.talvefen.facecook;

import android.content.Intent;

import com.talvefen.facecook.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @AfterViews
    void initUI() {

        mhandler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(oThis, HomeActivity_.class);
                oThis.startActivity(intent);
                oThis.finish();
            }
        }, 1000);
    }
}
