/*
 * Lets the user pick a duration in minutes on two NumberPicker wheels: one for hours and one for
 * minutes in 6-minute steps. initUI seeds both wheels from the "time", "max" and "min" int extras
 * of the launching intent once the layout is bound. startOnClick turns the two wheel indexes back
 * into total minutes and returns them to the caller. setNumberPickerTextColor restyles each wheel
 * by reaching private NumberPicker fields through reflection.
 */
package com.talvefen.facecook.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.talvefen.facecook.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_device_select_time)
public class DeviceSelectTimeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read from the intent in initUI; it bounds the hour wheel to the range 0 to max/60.
     */
    int max = 0;
    int min = 0;

    @AfterViews
    void initUI() {
        // Stays 0 when the extra is absent, so both wheels then start on "00".
        int time = 0;
        if (getIntent().hasExtra("time")) {
            time = getIntent().getIntExtra("time", 0);
        }
        if (getIntent().hasExtra("max")) {
            max = getIntent().getIntExtra("max", 0);
        }
        if (getIntent().hasExtra("min")) {
            min = getIntent().getIntExtra("min", 0);
        }

        ArrayList<String> hourList = new ArrayList<String>();
        ArrayList<String> minList = new ArrayList<String>();
        // Builds ten labels, 00, 06, … 54; wheel index i stands for i*6 minutes.
        for (int i = 0; i <= 9; i++) {
            minList.add(String.format("%02d", i * 6));
        }

        // For example, max=150 gives 150/60=2, so the hours are 00, 01 and 02; any max below 60
        // yields only "00".
        for (int i = 0; i <= max / 60; i++) {
            hourList.add(String.format("%02d", i));
        }

        np_hour = (NumberPicker) findViewById(R.id.np_hour);
        np_min = (NumberPicker) findViewById(R.id.np_min);
        setNumberPickerTextColor(np_hour, getResources().getColor(R.color.colorBlack));
        setNumberPickerTextColor(np_min, getResources().getColor(R.color.colorBlack));
        // The wheel value is an index into hourList, so it equals the number of hours shown.
        np_hour.setDisplayedValues(hourList.toArray(new String[0]));
        np_hour.setMinValue(0);
        np_hour.setMaxValue(hourList.size() - 1);// 这里1是对应数组的下标
        // For example, time=135 gives 135/60=2, which selects "02".
        np_hour.setValue(time / 60);

        np_min.setDisplayedValues(minList.toArray(new String[0]));
        np_min.setMinValue(0);
        np_min.setMaxValue(minList.size() - 1);// 这里1是对应数组的下标
        // Continuing the example, 135%60=15 and 15/6=2, which selects "12", so a seed that is not
        // a multiple of 6 is rounded down to 2h12.
        np_min.setValue(time % 60 / 6);
    }

    public void startOnClick(View v) {
        // This is the inverse of the seeding: hour index 2 and minute index 2 give 2*60+2*6=132.
        int t = np_hour.getValue() * 60 + np_min.getValue() * 6;
        Intent intent = new Intent();
        intent.putExtra("start", true);
        intent.putExtra("time", t);
        // The launching activity receives result code 1000 with the "start" flag and the chosen
        // minutes.
        setResult(1000, intent);
        finish();
    }

    public void backOnClick(View v) {
        // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED and no
        // time.
        finish();
    }

    NumberPicker np_hour;
    NumberPicker np_min;

    /**
     * Returns true only if an EditText child was found and both its text color and the wheel paint
     * were changed; reflection errors are printed and leave the result false. The divider is
     * hidden either way.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        boolean result = false;
        // Blocking focus to the inner EditText keeps the user from typing a value, so only the
        // wheel labels can be chosen.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The field is looked up on the runtime class, so a NumberPicker subclass that
                    // does not itself declare it ends in NoSuchFieldException.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Forces a redraw so the wheel picks up the new paint color.
                    numberPicker.invalidate();
                    result = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // 隐藏分割线
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // A ColorDrawable with color 0 is fully transparent; if no field with this
                    // name exists, the loop ends and nothing changes.
                    pf.set(numberPicker, new ColorDrawable(0));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return result;
    }
}
