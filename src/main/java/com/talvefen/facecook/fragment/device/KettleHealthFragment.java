/*
 * Controls a health kettle through a smart-mode grid page and a blank second page, using one
 * cached KettleHealth state. Status strings are parsed into health, and "see" commands open a
 * fault message dialog. Grid taps lead through an optional temperature picker, an action list and
 * a time picker to one of three start methods. Online, each start method sends a numbered command
 * that ends with the client id. Offline, it updates health locally and notifies pagerAdapter so
 * the pages redraw.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.bean.KettleHealth;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.TimeFormatter;
import com.talvefen.sdk.hardware.HardwareCmd;

public class KettleHealthFragment extends DoubleModeControllerFragment {

    /**
     * Created lazily by updateWorkingDialog and reused afterwards. It is cancelled when the kettle
     * is off but never set back to null.
     */
    MaterialDialog workingDialog;
    KettleHealth health = new KettleHealth();

    @Override
    protected void onDataReceived(String content) {
        // If parsing fails, the previous state is kept and the raw content is shown in a toast.
        KettleHealth h = KettleHealth.parse(content);
        if (h == null) {
            showToast("底板返回的数据有问题 " + content);
        } else {
            health = h;
        }
    }

    @Override
    public void onCmdReceived(HardwareCmd cmd) {
        // The option code is compared case-insensitively. A null cmd or any other code goes to the
        // superclass.
        if (cmd != null && cmd.optionCodeString.equalsIgnoreCase("see")) {
            // cmd.data must be an integer string, or parseInt throws. A value of 1 or 2 picks a
            // specific fault message; any other value shows "未定义".
            int data = Integer.parseInt(cmd.data);
            String message = "未定义";
            if (data == 1) {
                message = "传感器短路";
            } else if (data == 2) {
                message = "干烧故障";
            }
            DialogHelper.createMessageDialog(getContext(), message).show();
        } else {
            super.onCmdReceived(cmd);
        }
    }

    @Override
    protected Fragment[] getFragments() {
        // Page 0 is the working grid; page 1 is a placeholder with no adapter.
        return new Fragment[]{new SmartModeFragment(), new BlankModeFragment()};
    }

    void startHeating(int mode, int temp) {
        if (device.isOnline()) {
            // Example: mode 2 and temp 85 give "1,02,085," followed by the full client id.
            String content = "1," + String.format("%02d", mode) + "," + String.format("%03d", temp) + "," + AppUtils.getClientId(getContext());
            deviceAgent.sendCommand(3, device.getId(), content);
        } else {
            // Offline, only status, mode and temp change. The cached time is left as it was.
            health.status = KettleHealth.Status.RUNNING.ordinal();
            health.mode = mode;
            health.temp = temp;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void startWithDelay(int mode, int temp, int duration) {
        if (device.isOnline()) {
            // Command 7 carries the delay in minutes, padded to four digits. Offline, the delay
            // isn't stored, so the local result is the same as startHeating.
            String content = "1," + String.format("%02d", mode) + "," + String.format("%03d", temp) + "," + String.format("%04d", duration) + "," + AppUtils.getClientId(getContext());
            deviceAgent.sendCommand(7, device.getId(), content);
        } else {
            health.status = KettleHealth.Status.RUNNING.ordinal();
            health.mode = mode;
            health.temp = temp;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void startWithTime(int mode, int temp, int time) {
        if (device.isOnline()) {
            // Command 8 carries the time in minutes. Unlike startWithDelay, the offline path also
            // stores that time, so the working dialog can show it.
            String content = "1," + String.format("%02d", mode) + "," + String.format("%03d", temp) + "," + String.format("%04d", time) + "," + AppUtils.getClientId(getContext());
            deviceAgent.sendCommand(8, device.getId(), content);
        } else {
            health.status = KettleHealth.Status.RUNNING.ordinal();
            health.mode = mode;
            health.temp = temp;
            health.time = time;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void standby() {
        if (device.isOnline()) {
            // Offline, status is set to STANDBY and mode, temp and time are all reset to 0. As a
            // result, isOn and the working dialog see the kettle as off on the next refresh.
            String content = "1,1," + AppUtils.getClientId(getContext());
            deviceAgent.sendCommand(2, device.getId(), content);
        } else {
            health.status = KettleHealth.Status.STANDBY.ordinal();
            health.mode = 0;
            health.temp = 0;
            health.time = 0;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("ValidFragment")
    class SmartModeFragment extends BaseGridFragment<IconItem> implements Refreshable {

        @BindView(R.id.status_tv)
        TextView mStatusTv;
        @BindView(R.id.temp_tv)
        TextView mTempTv;

        public SmartModeFragment() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_kettle_health;
        }

        @Override
        protected GridAdapter createAdapter() {
            return new IconGridAdapter(getContext(), R.array.kettle_health_smart_titles, R.array.kettle_health_smart_icons, 2);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IconItem item = adapter.getItem(position);
            // Only the BAOWEN item asks for a temperature first. The picker opens at the cached
            // health.temp, and every other item moves straight to the action list with temp 0.
            if (item.id == KettleHealth.Mode.BAOWEN.ordinal()) {
                DialogHelper.createNumberPickerDialog(getContext(), "温度设置", "℃", 5, health.temp, 100, 0, new KettleTempPickListener(this, item)).show();
            } else {
                showActionDialog(item.id, 0);
            }
        }

        /**
         * Picks one of the three start paths by list index: 0 delays the start, 1 runs for a set
         * time, and 2 starts now.
         */
        void showActionDialog(int mode, int temp) {
            DialogHelper.createListDialog(getContext(),
                    getString(R.string.kettle_health_action_title), new String[]{"预约", "定时", "启动"}, new ActionPickListener(this, mode, temp)).show();
        }

        @Override
        public void refresh() {
            // Does nothing while the fragment is hidden. In DIY mode the working dialog is not
            // updated, but the status and temperature text still are.
            if (!isHidden()) {
                if (health.mode != KettleHealth.Mode.DIY.ordinal()) {
                    updateWorkingDialog();
                }
                String text = "";
                // A status that matches none of the four cases leaves the label empty.
                if (health.status == KettleHealth.Status.STOP.ordinal()) {
                    text = "关机";
                } else if (health.status == KettleHealth.Status.RUNNING.ordinal()) {
                    text = "加热中";
                } else if (health.status == KettleHealth.Status.KEEP.ordinal()) {
                    text = "保温中";
                } else if (health.status == KettleHealth.Status.STANDBY.ordinal()) {
                    text = "待机";
                }

                mStatusTv.setText(text);
                mTempTv.setText(health.temp + "℃");
            }
        }
    }

    // 空的 Fragment.
    @SuppressLint("ValidFragment")
    class BlankModeFragment extends BaseGridFragment<IconItem> implements Refreshable {

        public BlankModeFragment() {
        }

        @Override
        protected GridAdapter createAdapter() {
            // No adapter, so this page shows an empty grid.
            return null;
        }

        @Override
        public void refresh() {
        }
    }

    /**
     * The dialog is built once and then updated and shown again on each call while the kettle is
     * on. The remaining-time line appears only for a time above 0, so an offline start without a
     * time hides it.
     */
    void updateWorkingDialog() {
        if (health.isOn()) {
            if (workingDialog == null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_device_working, null);
                workingDialog = DialogHelper.createWorkingDialog(getActivity(), getSmartTitle(), view, new KettleDialogCallback(this));
            }
            TextView remainingTv = (TextView) workingDialog.getCustomView().findViewById(R.id.remaining_tv);
            workingDialog.setTitle(getSmartTitle());
            if (health.time > 0) {
                remainingTv.setVisibility(View.VISIBLE);
                remainingTv.setText("剩余时间\n" + TimeFormatter.format(health.time));
            } else {
                remainingTv.setVisibility(View.GONE);
            }

            workingDialog.show();
        } else if (workingDialog != null) {
            workingDialog.cancel();
        }
    }

    String getSmartTitle() {
        String[] titles = getStringArray(R.array.kettle_health_smart_titles);
        // The title is chosen by health.mode. A mode past the end of the array yields an empty
        // title.
        return titles != null && titles.length > health.mode ? titles[health.mode] : "";
    }

    class KettleTempPickListener implements DialogHelper.NumberCallback {
        private final SmartModeFragment host;
        private final IconItem item;

        KettleTempPickListener(SmartModeFragment host, IconItem item) {
            this.host = host;
            this.item = item;
        }

        @Override
        public void onNumber(int value) {
            // The chosen number becomes the temperature passed to the action list for the same
            // grid item.
            host.showActionDialog(item.id, value);
        }
    }

    class ActionPickListener implements DialogHelper.ListCallback {
        private final SmartModeFragment host;
        private final int mode;
        private final int temp;

        ActionPickListener(SmartModeFragment host, int mode, int temp) {
            this.host = host;
            this.mode = mode;
            this.temp = temp;
        }

        @Override
        public void onSelected(final int index) {
            // "启动" starts at once with no time picker.
            if (index == 2) {
                startHeating(mode, temp);
                return;
            }
            // The picker opens at 0:00. Its result is converted to minutes, so 2:15 becomes 135,
            // then used as the delay for index 0 or as the run time for index 1.
            DialogHelper.createTimePickerDialog(host.getContext(), 0, 0, new TimePickerDialog.TimeSetListener() {
                @Override
                public void onTimeSet(int hour, int minute) {
                    if (index == 0) {
                        startWithDelay(mode, temp, hour * 60 + minute);
                    } else {
                        startWithTime(mode, temp, hour * 60 + minute);
                    }
                }
            }).show();
        }
    }

    class KettleDialogCallback implements DialogHelper.WorkingCallback {
        private final KettleHealthFragment host;

        KettleDialogCallback(KettleHealthFragment host) {
            this.host = host;
        }

        @Override
        public void onStop() {
            // The working dialog's stop action puts the kettle in standby rather than sending a
            // separate off command.
            host.standby();
        }
    }
}
