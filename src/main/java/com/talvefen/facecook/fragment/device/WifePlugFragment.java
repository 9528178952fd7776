/*
 * Runs the plug page: it keeps the last parsed status and hosts ManualModeFragment, which draws
 * from that status and sends its taps through the outer send methods. Online, a send only issues a
 * numbered command and the status changes once the device reports back. Offline, the send writes
 * the new value into plug and redraws at once. Each redraw goes through
 * ControllerFragment.refreshView, which posts updateView to the hosted page.
 */
package com.talvefen.facecook.fragment.device;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.PotWifiPlug;
import com.talvefen.facecook.fragment.BaseFragment;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.TimeFormatter;

/**
 * The Wi-Fi plug (type 25), on the pattern of the water heater page: on or off, a reservation
 * time (HHMM) and a countdown (minutes). Commands: 1 "0"/"1" power, 2 "HHMM" reservation, 3
 * "MMMM" countdown; its status line is "status,appointTime,timingTime".
 */
public class WifePlugFragment extends ControllerFragment {

    /**
     * Replaced whole by each status line that parses; a line for which parse returns null leaves
     * the previous state in place.
     */
    PotWifiPlug plug = new PotWifiPlug();

    @Override
    protected Fragment createManualFragment() {
        return new ManualModeFragment();
    }

    @Override
    protected void onDataReceived(String data) {
        PotWifiPlug p = PotWifiPlug.parse(data);
        if (p != null) {
            plug = p;
        }
    }

    void sendPower(boolean on) {
        // Online, plug is left unchanged here, so the power box shows the old state until the
        // device's status line arrives.
        if (device.isOnline()) {
            deviceAgent.sendCommand(1, device.getId(), on ? "1" : "0");
        } else {
            plug.setStatus(on ? 1 : 0);
            refreshView();
        }
    }

    void sendAppoint(int hour, int minute) {
        if (device.isOnline()) {
            // For example 7:05 is sent as "0705"; offline it is stored as 705, which updateView
            // splits back into 07 : 05 with /100 and %100.
            deviceAgent.sendCommand(2, device.getId(), String.format("%02d%02d", hour, minute));
        } else {
            plug.setAppointTime(hour * 100 + minute);
            refreshView();
        }
    }

    void sendTiming(int minutes) {
        if (device.isOnline()) {
            // For example 90 minutes is sent as "0090".
            deviceAgent.sendCommand(3, device.getId(), String.format("%04d", minutes));
        } else {
            plug.setTimingTime(minutes);
            refreshView();
        }
    }

    /**
     * An inner, non-static class, so it reads the outer plug and calls the outer send methods; it
     * can only be created through an outer instance, as createManualFragment does.
     */
    public class ManualModeFragment extends BaseFragment implements ControllerModeCallback, View.OnClickListener {

        private CheckBox power;
        private TextView appoint;
        private TextView timing;

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_wife_plug;
        }

        @Override
        public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            power = (CheckBox) view.findViewById(R.id.start_btn);
            appoint = (TextView) view.findViewById(R.id.order_time_tv);
            timing = (TextView) view.findViewById(R.id.timer_tv);
            power.setOnClickListener(this);
            view.findViewById(R.id.order_btn).setOnClickListener(this);
            view.findViewById(R.id.timer_btn).setOnClickListener(this);
            updateView();
        }

        @Override
        public void updateView() {
            power.setChecked(plug.isOn());
            // A value of 0 shows nothing, so a reservation at 00:00 is shown blank as well.
            appoint.setText(plug.getAppointTime() > 0
                    ? String.format("%02d : %02d", plug.getAppointTime() / 100, plug.getAppointTime() % 100) : "");
            timing.setText(plug.getTimingTime() > 0 ? TimeFormatter.format(plug.getTimingTime()) : "");
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.start_btn) {
                // The checkbox has already toggled itself when the tap arrives, so isChecked is
                // the wanted state. It is then set back to plug: online this undoes the tap until
                // the device reports, and offline plug already holds the new state, so the box
                // keeps it.
                sendPower(power.isChecked());
                power.setChecked(plug.isOn());
            } else if (v.getId() == R.id.order_btn) {
                // The reservation picker opens at 08:00.
                DialogHelper.createTimePickerDialog(getContext(), 8, 0, new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        sendAppoint(hour, minute);
                    }
                }).withTitle(getString(R.string.order)).show();
            } else {
                DialogHelper.createTimePickerDialog(getContext(), 0, 30, new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        // The countdown picker opens at 0:30, and the hours and minutes picked
                        // become total minutes, so 1:15 is sent as 75.
                        sendTiming(hour * 60 + minute);
                    }
                }).withTitle(getString(R.string.timer)).show();
            }
        }
    }
}
