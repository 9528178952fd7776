/*
 * Wraps a 24-hour TimePicker, preset to the given time, in an AlertDialog. The positive button
 * reads the picker when pressed and passes the hour and minute to the listener. The negative
 * button only closes the dialog.
 */
package com.talvefen.facecook.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * A dialog that picks hours and minutes, 24-hour; its confirm button hands them to the listener.
 */
public class TimePickerDialog extends AlertDialog {

    public interface TimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    private final TimePicker picker;
    private final TimeSetListener listener;

    public TimePickerDialog(Context context, int hour, int minute, TimeSetListener listener) {
        super(context);
        this.listener = listener;
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        picker.setHour(hour);
        picker.setMinute(minute);
        setView(picker);
        setConfirmText(context.getString(android.R.string.ok));
        // A null click listener means cancel just dismisses the dialog and the listener is never
        // called.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * Returns this, so a title can be chained right after the constructor.
     */
    public TimePickerDialog withTitle(String title) {
        setTitle(title);
        return this;
    }

    /**
     * Replaces the positive button. The new button still reports the picker's values at the time
     * it is pressed, so this can relabel confirm after construction without losing behaviour.
     */
    public void setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onTimeSet(picker.getHour(), picker.getMinute());
            }
        });
    }
}
