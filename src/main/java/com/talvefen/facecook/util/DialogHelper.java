/*
 * Builds the pages' dialogs, mostly as MaterialDialog builders that the caller can extend and then
 * show. The number pickers run a NumberPicker over indexes into a values array and display the
 * values as labels. createTimePicker wraps the listener to check the picked time against a range.
 * The working dialog is returned built but not shown.
 */
package com.talvefen.facecook.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;

/**
 * The dialogs of the pages: a confirmation, a message, a list, a number picker, a time picker and
 * the working dialog of a device with its stop button.
 */
public class DialogHelper {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface ListCallback {
        void onSelected(int index);
    }

    public interface NumberCallback {
        void onNumber(int value);
    }

    public interface WorkingCallback {
        void onStop();
    }

    public static MaterialDialog.Builder createConfirmDialog(Context context, String message, final ConfirmCallback callback) {
        // The callback runs only on the positive button; cancelling or dismissing does nothing.
        return new MaterialDialog.Builder(context).content(message)
                .positiveText(context.getString(R.string.confirm)).negativeText(context.getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callback.onConfirm();
                    }
                });
    }

    public static MaterialDialog.Builder createMessageDialog(Context context, String message) {
        return new MaterialDialog.Builder(context).content(message).positiveText(context.getString(R.string.confirm));
    }

    public static MaterialDialog.Builder createListDialog(Context context, String[] items, ListCallback callback) {
        // Builds the list with a null title.
        return createListDialog(context, null, items, callback);
    }

    public static MaterialDialog.Builder createListDialog(Context context, String title, int itemsArrayRes,
            ListCallback callback) {
        return createListDialog(context, title, context.getResources().getStringArray(itemsArrayRes), callback);
    }

    public static MaterialDialog.Builder createListDialog(Context context, String title, String[] items,
            final ListCallback callback) {
        return new MaterialDialog.Builder(context).title(title).items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        callback.onSelected(which);
                    }
                });
    }

    public static MaterialDialog.Builder createNumberPickerDialog(Context context, String title, String unit, int value,
            int max, int min, NumberCallback callback) {
        // Uses a step of 1, so every whole number from min to max is offered.
        return createNumberPickerDialog(context, title, unit, 1, value, max, min, callback);
    }

    /** Values from min to max in steps, value chosen first, shown with their unit. */
    public static MaterialDialog.Builder createNumberPickerDialog(Context context, String title, String unit, int step,
            int value, int max, int min, NumberCallback callback) {
        // For example min 10, max 60 and step 5 give 11 values, 10 to 60. When max - min is not a
        // multiple of step, the last value falls short of max: min 0, max 7 and step 3 give 0, 3
        // and 6.
        int count = (max - min) / step + 1;
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        // The starting index is clamped into range: a value above max starts at the last entry,
        // and one below min starts at the first.
        return createNumberPickDialog(context, title, unit, Math.max(0, Math.min(count - 1, (value - min) / step)),
                values, callback);
    }

    private static MaterialDialog.Builder createNumberPickDialog(Context context, String title, String unit, int index,
            final int[] values, final NumberCallback callback) {
        final NumberPicker picker = picker(context, unit, index, values);
        return pickerDialog(context, title, picker, unit).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The picker's value is an index, so it is mapped back through values to give the
                // number itself.
                callback.onNumber(values[picker.getValue()]);
            }
        });
    }

    /** One of the values, index chosen first; the callback gets the chosen index. */
    public static MaterialDialog.Builder createNumberPickDialog(Context context, String title, String unit, int index,
            int[] values, final ListCallback callback) {
        final NumberPicker picker = picker(context, unit, index, values);
        return pickerDialog(context, title, picker, unit).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Unlike the overload above, this one passes the index and not the value.
                callback.onSelected(picker.getValue());
            }
        });
    }

    private static NumberPicker picker(Context context, String unit, int index, int[] values) {
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = String.valueOf(values[i]);
        }
        NumberPicker picker = new NumberPicker(context);
        // The picker runs over the indexes 0 to n-1 with the values as their labels, so the values
        // need not be consecutive numbers.
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(labels);
        // Clamps an out-of-range index to the first or last entry.
        picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
        return picker;
    }

    private static MaterialDialog.Builder pickerDialog(Context context, String title, NumberPicker picker, String unit) {
        LinearLayout row = new LinearLayout(context);
        row.addView(picker);
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        row.addView(unitView);
        // The unit label sits beside the picker in one row, and false keeps the row out of a
        // scroll view.
        return new MaterialDialog.Builder(context).title(title).customView(row, false)
                .positiveText(context.getString(R.string.confirm)).negativeText(context.getString(R.string.cancel));
    }

    public static TimePickerDialog createTimePickerDialog(Context context, int hour, int minute,
            TimePickerDialog.TimeSetListener listener) {
        return new TimePickerDialog(context, hour, minute, listener);
    }

    /**
     * A time picker for a time of min to max minutes (0 and 0: any time); it opens at the least,
     * and a pick outside the range is refused with time_error.
     */
    public static TimePickerDialog createTimePicker(final Context context, final int min, final int max,
            final TimePickerDialog.TimeSetListener listener) {
        // The picker opens at min split into hours and minutes, so a min of 90 opens at 1:30.
        return createTimePickerDialog(context, min / 60, min % 60, new TimePickerDialog.TimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                int time = hour * 60 + minute;
                // With max 0 no check is made and any time passes. Otherwise, for example with min
                // 30 and max 120, a pick of 2:30 (150 minutes) shows time_error with 30 and 120,
                // and the listener is not called.
                if (max > 0 && (time < min || time > max)) {
                    ToastUtil.showToast(context, context.getString(R.string.time_error, min, max));
                } else {
                    listener.onTimeSet(hour, minute);
                }
            }
        });
    }

    /** A device's working dialog: its title, its content view and a stop button; not yet shown. */
    public static MaterialDialog createWorkingDialog(Activity activity, String title, View content,
            final WorkingCallback callback) {
        // cancelable(false) means back and outside touches do not close it, so the stop button is
        // the way out; the dialog is built here but not shown.
        return new MaterialDialog.Builder(activity).title(title).customView(content, false).cancelable(false)
                .positiveText(activity.getString(R.string.stop)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callback.onStop();
                    }
                }).build();
    }
}
