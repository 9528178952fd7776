/*
 * Controls an electric heater whose manual page shows the current and set temperature, a timed
 * start and an on/off button. Incoming data replaces the shared heater state, and updateView
 * copies that state into the widgets. User actions go through sendSettingTemp, sendStatus and
 * sendOrder. Each sends a numbered command when the device is online, and otherwise edits the
 * local heater state and refreshes. clickEvent reverts every toggle a user makes on the two
 * checkboxes, so their checked state is set only by updateView.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.ElectricHeater;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.fragment.BaseFragment;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ElectricHeaterQiaoTaiTaiFragment extends ControllerFragment{

    ElectricHeater heater=new ElectricHeater();

    @Override
    protected Fragment createManualFragment() {
        return new ManualModeFragment();
    }

    @Override
    protected void onDataReceived(String data) {
        ElectricHeater he = ElectricHeater.parse(data);
        // A null parse leaves the previous heater state in place.
        if (he == null) showToast("设备数据有误"); else heater = he;
    }

    @SuppressLint("ValidFragment")
    class ManualModeFragment extends BaseFragment implements ControllerModeCallback {

        public ManualModeFragment() {}

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_eletric_heater_qiaotaitai_manual_mode;
        }

        @BindView(R.id.setting_temp_tv)
        TextView mSettingTemp;
        @BindView(R.id.current_temp_tv)
        TextView mCurrTemp;
        @BindView(R.id.order_time_tv)
        TextView mOrderTime;
        @BindView(R.id.order_cb)
        CheckBox mOrderCb;
        @BindView(R.id.seekBar)
        DiscreteSeekBar mSeekBar;
        @BindView(R.id.start_btn)
        CheckBox mStart;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            mSeekBar.setOnProgressChangeListener(new SeekBarListener(this));
        }

        @OnClick({R.id.start_btn, R.id.order_cb})
        void clickEvent(View view) {
            // The cast relies on both bound ids being CheckBoxes.
            CheckBox checkBox = (CheckBox) view;
            switch (view.getId()) {
                case R.id.start_btn:
                    // When the click arrives the checkbox has already toggled, so isChecked is the
                    // state the user asked for: checked sends 1, unchecked sends 0.
                    if(checkBox.isChecked()){
                        sendStatus(1);
                    }else{
                        sendStatus(0);
                    }
                    break;
                case R.id.order_cb:
                    if (checkBox.isChecked()) {
                        // orderTime packs hours and minutes as hour*100+minute, so 730 opens the
                        // picker at 7 and 30.
                        TimePickerDialog dlg = DialogHelper.createTimePickerDialog(getContext(), heater.orderTime / 100, heater.orderTime % 100, new TimeSetListener(ManualModeFragment.this));
                        dlg.setOnCancelListener(new CancelListener(ManualModeFragment.this));
                        dlg.setConfirmText("确定");
                        dlg.show();
                    } else {
                        // Unticking disables the timer but passes the stored time along, so that
                        // time is kept.
                        sendOrder(0, heater.orderTime);
                    }

                    break;
            }

            // 撤销本次点击造成的选中状态变化
            checkBox.setChecked(!checkBox.isChecked());
        }

        @Override
        public void updateView() {
            mCurrTemp.setText("" + heater.currentTemp);

            mSettingTemp.setText("" + heater.settingTemp);

            mSeekBar.setProgress(heater.settingTemp);

            // The time is shown only when isOrder is 1; for example, orderTime 905 is written as
            // 09 : 05 followed by the label.
            if (heater.isOrder == 1) {
                mOrderTime.setText(String.format("%02d", heater.orderTime / 100) + " : " + String.format("%02d", heater.orderTime % 100) + "开启");
                mOrderCb.setChecked(true);
            } else {
                mOrderTime.setText("");
                mOrderCb.setChecked(false);
            }

            // The start checkbox follows heater.isOn() rather than a raw field.
            mStart.setChecked(heater.isOn());
        }
    }

    void sendSettingTemp(int value) {
        if (device.isOnline()) {
            // The value is zero-padded to at least two digits, so 5 is sent as 05 and 45 stays 45.
            String string = String.format("%02d", value);
            deviceAgent.sendCommand(2, device.getId(), string);
        } else {
            heater.settingTemp = value;
            refreshView();
        }
    }

    void sendStatus(int status){
        if(device.isOnline()){
            deviceAgent.sendCommand(1, device.getId(), status + "");
        }else{
            heater.status = status;

            // Offline, turning off also clears the timer and both temperatures locally; turning on
            // changes only status.
            if (status == 0) {
                heater.orderTime = 0;
                heater.isOrder = 0;
                heater.settingTemp = 0;
                heater.currentTemp = 0;
            }
            refreshView();
        }
    }

    void sendOrder(int orderValue, int orderTime){
        if(device.isOnline()){
            // The payload is the flag, a comma and a four-digit time, so enabling a 7:30 timer
            // sends 1,0730.
            String string = orderValue + "," + String.format("%04d", orderTime);
            deviceAgent.sendCommand(3, device.getId(), string);
        }else{
            heater.isOrder = orderValue;
            heater.orderTime = orderTime;
            refreshView();
        }
    }

    class SeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
        private final ManualModeFragment host;

        SeekBarListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            // Temperature is sent only when the drag ends, using the final progress, not on each
            // step.
            sendSettingTemp(seekBar.getProgress());
        }
    }

    class TimeSetListener implements TimePickerDialog.TimeSetListener {
        private final ManualModeFragment host;

        TimeSetListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onTimeSet(int hour, int minute) {
            // Confirming the picker always enables the timer, with the chosen time packed as
            // hour*100+minute; 18:05 becomes 1805.
            sendOrder(1, hour * 100 + minute);
        }
    }

    class CancelListener implements DialogInterface.OnCancelListener {
        private final ManualModeFragment host;

        CancelListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            
        }
    }
}
