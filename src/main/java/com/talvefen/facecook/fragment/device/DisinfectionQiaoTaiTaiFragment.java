/*
 * Controls a disinfection device that has an upper and a lower switch. Incoming data from
 * ControllerFragment is parsed into the shared disinfection state, and the manual page's
 * updateView reads that state to set the two checkboxes. A user toggle goes through onOpenClose to
 * sendUpSwitch or sendDownSwitch. When the device is online these send a command; otherwise they
 * change the local state and refresh the view themselves.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.Disinfection;
import com.talvefen.facecook.fragment.BaseFragment;

public class DisinfectionQiaoTaiTaiFragment extends ControllerFragment {

    Disinfection disinfection = new Disinfection();

    @Override
    protected Fragment createManualFragment() {
        return new ManualModeFragment();
    }

    @Override
    protected void onDataReceived(String data) {
        // When parsing returns null, the previous state is kept and a toast shows the raw data, so
        // the view keeps its last good values.
        Disinfection d = Disinfection.parse(data);
        if (d == null) {
            showToast("底板返回的数据有问题 " + data);
        } else {
            disinfection = d;
        }
    }

    @SuppressLint("ValidFragment")
    class ManualModeFragment extends BaseFragment implements ControllerModeCallback {

        public ManualModeFragment() {}

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_disinfection_qiao_tai_tai;
        }

        @BindView(R.id.up_switch_btn)
        CheckBox mUpSwitchBtn;
        @BindView(R.id.down_switch_btn)
        CheckBox mDownSwitchBtn;

        @Override
        public void updateView() {
            // Only a value of exactly 1 checks a box; any other value, such as 0 or 2, shows it
            // unchecked.
            mUpSwitchBtn.setChecked(disinfection.getUpSwitch() == 1);
            mDownSwitchBtn.setChecked(disinfection.getDownSwitch() == 1);
        }

        @OnCheckedChanged({R.id.up_switch_btn, R.id.down_switch_btn})
        void onOpenClose(CompoundButton button, boolean checked) {
            // 只处理用户按下引起的状态变化
            if (!button.isPressed()) {
                return;
            }
            // Checked becomes 1 and unchecked becomes 0, the same encoding updateView reads back.
            int state = checked ? 1 : 0;
            // Any id other than the up switch goes to the down switch; only these two ids are
            // bound to this handler.
            if (button.getId() == R.id.up_switch_btn) {
                sendUpSwitch(state);
            } else {
                sendDownSwitch(state);
            }

        }
    }

    /**
     * When online, command 1 carries the state as a decimal string, for example "1", and the local
     * disinfection field is not changed here. When offline, the field is set and the view is
     * redrawn directly.
     */
    void sendUpSwitch(int state) {
        if (device.isOnline()) {
            deviceAgent.sendCommand(1, device.getId(), state + "");
        } else {
            disinfection.setUpSwitch(state);
            refreshView();
        }
    }

    /**
     * Same as sendUpSwitch, but it uses command 2 and the lower switch field.
     */
    void sendDownSwitch(int state) {
        if (device.isOnline()) {
            deviceAgent.sendCommand(2, device.getId(), state + "");
        } else {
            disinfection.setDownSwitch(state);
            refreshView();
        }
    }
}
