/*
 * Lets the user pick which pot of a chosen device to control for a recipe. The device id, online
 * flag and recipe id come in as extras, each defaulting to an empty string. A pot button press
 * forwards all three, plus a sensor code, to DeviceControlActivity_ and then closes this screen.
 */
package com.talvefen.facecook.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.talvefen.facecook.R;
import com.talvefen.facecook.device.DeviceControlActivity_;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_menu_select_pot)
public class MenuSelectPotViewActivity extends Activity {
    private String                       deviceId          = "";
    private String                       online          = "";
    private String                       food_id           = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("DEVICEID") != null) {
            deviceId = getIntent().getStringExtra("DEVICEID");
        }
        if (getIntent().getStringExtra("ONLINE") != null) {
            online = getIntent().getStringExtra("ONLINE");
        }
        if (getIntent().getStringExtra("FOODID") != null) {
            food_id = getIntent().getStringExtra("FOODID");
        }
    }

    /**
     * Touches that no button takes close the screen without making a choice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void selectPotOnClick(View v){
        Intent intent = new Intent(this,DeviceControlActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putString("DEVICEID", this.deviceId);
        bundle.putString("ONLINE", this.online);
        // The ib_left_pot view maps to S01, and any other view passed in maps to S02.
        if(v.getId() == R.id.ib_left_pot){
            bundle.putString("SENSOR","S01");
        }else{
            bundle.putString("SENSOR","S02");
        }
        bundle.putString("FOODID", food_id);
        intent.putExtras(bundle);
        this.startActivity(intent);
        // Finishing here means going back from the control screen skips this pot picker.
        this.finish();
    }
}
