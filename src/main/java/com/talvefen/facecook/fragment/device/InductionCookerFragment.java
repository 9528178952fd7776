/*
 * Controls an induction cooker through two pager pages, a smart-mode grid and a manual-mode grid,
 * and shares one cached InductionCooker state between them. Incoming status strings are parsed
 * into cooker, and the pages, dialogs and offline command builders read from it. Each send method
 * picks a path. When the device is online it sends a numbered command through deviceAgent.
 * Otherwise it sends a full "/1000/S00/1/" raw string through sendRaw, filling the fields the
 * caller didn't supply from the cached cooker. Nested listener classes connect pickers, overlay
 * buttons and the working dialog back to these send methods.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.bean.InductionCooker;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.TimeFormatter;
import com.talvefen.facecook.util.ToastUtil;

public class InductionCookerFragment extends DoubleModeControllerFragment {

    /**
     * Null until updateWorkingDialog first sees the cooker on. After that the same dialog is
     * reused and only cancelled, never set back to null.
     */
    MaterialDialog workingDialog;
    /**
     * Starts as a default instance so the pages and the send methods can read fields before any
     * device data arrives.
     */
    InductionCooker cooker = new InductionCooker();
    /**
     * Watt values indexed by cooker.power - 1, so power level 1 shows 120 W and level 10 shows
     * 2000 W. Levels outside 1..10 fall outside the array.
     */
    int[] powerLevels = new int[]{120, 400, 800, 1000, 1200, 1300, 1500, 1600, 1800, 2000};
    /**
     * Celsius values indexed by cooker.temp - 1, so temp level 3 shows 100 ℃ and level 10 shows
     * 270 ℃.
     */
    int[] tempLevels = new int[]{60, 80, 100, 120, 140, 160, 180, 200, 220, 270};

    @Override
    protected void onDataReceived(String content) {
        // A null parse result means the content couldn't be read. The old cooker is kept and the
        // raw content is shown in a toast.
        InductionCooker cooker = InductionCooker.parse(content);
        if (cooker == null) {
            showToast("底板返回的数据有问题 " + content);
        } else {
            // Replaces the whole cached state rather than merging fields, so every later read sees
            // only the latest report.
            this.cooker = cooker;
        }
    }

    @Override
    protected Fragment[] getFragments() {
        // Array order sets the page index: the smart grid is page 0 and the manual grid is page 1.
        // Each call builds new fragment instances.
        return new Fragment[]{new SmartModeFragment(), new ManualModeFragment()};
    }

    /**
     * Online, sends command 1 with mode, temp and power as two-digit fields, e.g. (1, 0, 6)
     * becomes "01,00,06". Offline, the same mode, temp and power fill the raw string with the
     * cached time.
     */
    void sendCookSettings(int mode, int temp, int power) {
        // Offline trace: (1, 0, 6) with a cached time of 90 becomes
        // "/1000/S00/1/01,000,0006,0090", because temp is padded to three digits and power to
        // four.
        if (device.isOnline()) {
            String content = String.format("%02d", mode) + "," + String.format("%02d", temp) + "," + String.format("%02d", power);
            deviceAgent.sendCommand(1, device.getId(), content);
        } else {
            // Device is not online: send the full raw state string instead
            sendRaw("/1000/S00/1/" + String.format("%02d", mode) + "," +
                    String.format("%03d", temp) + "," +
                    String.format("%04d", power) + "," +
                    String.format("%04d", cooker.time));
        }
    }

    /**
     * Called with a power level from PowerPickListener. Online, command 2 carries only the
     * two-digit value. Offline, the value becomes the third raw field between the cached status,
     * temp and time. For example, value 3 with status 1, temp 2 and time 30 gives
     * "/1000/S00/1/01,002,03,0030".
     */
    void sendStatusValue(int status, int value) {
        if (device.isOnline()) {
            String content = String.format("%02d", value);
            deviceAgent.sendCommand(2, device.getId(), content);
        } else {
            sendRaw("/1000/S00/1/" +
                    String.format("%02d", cooker.status) + "," +
                    String.format("%03d", cooker.temp) + "," +
                    String.format("%02d", value) + "," +
                    String.format("%04d", cooker.time));
        }
    }

    /**
     * Called with a temperature level from TempPickListener. Online, command 3 carries it as two
     * digits, so level 3 becomes "03". Offline, it takes the second raw field, and cached status,
     * power and time fill the others.
     */
    void sendMode(int modify, int mode) {
        if (device.isOnline()) {
            String content = String.format("%02d", mode);
            deviceAgent.sendCommand(3, device.getId(), content);
        } else {
            sendRaw("/1000/S00/1/" +
                    String.format("%02d", cooker.status) + "," +
                    String.format("%02d", mode) + "," +
                    String.format("%04d", cooker.power) + "," +
                    String.format("%04d", cooker.time));
        }
    }

    /**
     * Time is zero-padded to four digits, so 90 becomes "0090"; the online command also appends an
     * 8-character string from AppUtils.getClientId.
     */
    void sendTime(int modify, int time) {
        // substring(0, 8) needs a client id of at least eight characters, or it throws. Offline,
        // the given time goes into the fourth raw field next to the cached status, temp and power.
        if (device.isOnline()) {
            String content = "1," + String.format("%04d", time) + "," + AppUtils.getClientId(getContext()).substring(0, 8);
            deviceAgent.sendCommand(4, device.getId(), content);
        } else {
            sendRaw("/1000/S00/1/" +
                    String.format("%02d", cooker.status) + "," +
                    String.format("%03d", cooker.temp) + "," +
                    String.format("%04d", cooker.power) + "," +
                    String.format("%04d", time));
        }
    }

    /**
     * Online, it uses the same command 4 as sendTime but passes settingStr unchanged. Offline,
     * settingStr is appended as the fourth raw field with no padding.
     */
    void sendRawSetting(int modify, String settingStr) {
        if (device.isOnline()) {
            deviceAgent.sendCommand(4, device.getId(), settingStr);
        } else {
            sendRaw("/1000/S00/1/" +
                    String.format("%02d", cooker.status) + "," +
                    String.format("%03d", cooker.temp) + "," +
                    String.format("%04d", cooker.power) + "," + settingStr);
        }
    }

    void ignoreSettings(int s, int mode) {
    }

    /**
     * Online, this is the all-zero form of command 1 that sendCookSettings(0, 0, 0) would also
     * produce. Offline, even the time field is zeroed, whereas the other offline paths keep the
     * cached time. The stop button, the overlay cancel button and the working dialog's stop action
     * all end here.
     */
    void turnOff() {
        if (device.isOnline()) {
            deviceAgent.sendCommand(1, device.getId(), "00,00,00");
        } else {
            sendRaw("/1000/S00/1/" +
                    String.format("%02d", 0) + "," +
                    String.format("%03d", 0) + "," +
                    String.format("%04d", 0) + "," +
                    String.format("%04d", 0));
        }
    }

    /**
     * Manual page, laid out as a three-column grid. Its binding wires the stop button to onStop,
     * and each grid item opens a picker whose listener forwards the choice to the outer send
     * methods.
     */
    @SuppressLint("ValidFragment")
    class ManualModeFragment extends BaseGridFragment<IconItem> implements Refreshable {

        public ManualModeFragment() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_menual;
        }

        @Override
        protected GridAdapter createAdapter() {
            return new IconGridAdapter(getContext(), R.array.induction_cooker_manual_titles, R.array.induction_cooker_manual_icon, 2);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Runs after super.onViewCreated so that mGridView already exists when the column
            // count is set.
            mGridView.setNumColumns(3);
        }

        @OnClick(R.id.stop_btn)
        void onStop(View view) {
            turnOff();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items are told apart by icon resource rather than by item id. An item whose icon
            // matches none of the three branches does nothing.
            IconItem item = adapter.getItem(position);
            int resId = item.iconResId;
            if (resId == R.mipmap.icon_stage_power) {
                // The choices match powerLevels, with the first one preselected. PowerPickListener
                // turns the zero-based pick into a level from 1 to 10.
                DialogHelper.createNumberPickDialog(getContext(), "设置功率", "W", 0, new int[]{120, 400, 800, 1000, 1200, 1300, 1500, 1600, 1800, 2000}, new PowerPickListener(this)).show();
            } else if (resId == R.mipmap.icon_stage_temp) {
                DialogHelper.createNumberPickDialog(getContext(), "设置温度", "℃", 0, new int[]{60, 80, 100, 120, 140, 160, 180, 200, 220, 270}, new TempPickListener(this)).show();
            } else if (resId == R.mipmap.icon_stage_time) {
                // Splits cached minutes into hours and minutes for the picker, so 90 opens at
                // 1:30. TimePickListener recombines the result into minutes.
                DialogHelper.createTimePickerDialog(getContext(), cooker.time / 60, cooker.time % 60, new TimePickListener(this))
                        .withTitle("设置关机时间").show();
            }
        }

        @Override
        public void refresh() {

        }
    }

    /**
     * Smart page, laid out as a two-column grid. llDialog is an overlay shown over the grid while
     * the cooker is on, and both views are bound by SmartModeBinding.
     */
    @SuppressLint("ValidFragment")
    class SmartModeFragment extends BaseGridFragment<IconItem> implements Refreshable {
        @BindView(R.id.ll_dialog)
        View llDialog;
        @BindView(R.id.view_device_working)
        View viewDeviceWorking;

        public SmartModeFragment() {
        }

        @Override
        protected GridAdapter createAdapter() {
            return new IconGridAdapter(getContext(), R.array.induction_cooker_smart_titles, R.array.induction_cooker_smart_icons, 2);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mGridView.setNumColumns(2);

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored unless the cached status is STANDBY, so a new program can't be
            // started while one is running.
            if (cooker.status == InductionCooker.Status.STANDBY.ordinal()) {
                IconItem item = adapter.getItem(position);
                int code = item.id;
                // item.id is passed on as the mode code. Code 1 sends "01,00,06", code 2 sends
                // "02,10,00", and any other code except 8 sends zeros for temp and power.
                if (code == 8) {
                    showToast(R.string.coming_soon);
                } else if (code == 1) {
                    sendCookSettings(code, 0, 6);
                } else if (code == 2) {
                    sendCookSettings(code, 10, 0);
                } else {
                    sendCookSettings(code, 0, 0);
                }
            }
        }

        @Override
        public void refresh() {
            // Views inside the overlay are looked up again and new click listeners are attached on
            // every refresh. bringToFront keeps the overlay above the grid.
            if (cooker.isOn()) {
                llDialog.setVisibility(View.VISIBLE);
                llDialog.bringToFront();
                TextView title = (TextView) llDialog.findViewById(R.id.title);
                TextView remainingTv = (TextView) llDialog.findViewById(R.id.remaining_tv);
                TextView powerTv = (TextView) llDialog.findViewById(R.id.tv_power_temp);
                TextView fly = (TextView) llDialog.findViewById(R.id.tv_go_device_list);
                TextView no = (TextView) llDialog.findViewById(R.id.tv_cancel);

                // Zero still shows a remaining time; only negative values hide the line.
                if (cooker.time >= 0) {
                    remainingTv.setVisibility(View.VISIBLE);
                    remainingTv.setText("剩余时间\n" + TimeFormatter.format(cooker.time));
                } else {
                    remainingTv.setVisibility(View.GONE);
                }

                // In BAOCHAO status the line shows a temperature from tempLevels. Every other
                // status shows a wattage from powerLevels.
                if (cooker.status == InductionCooker.Status.BAOCHAO.ordinal()) {
                    powerTv.setText(tempLevels[cooker.temp - 1] + "℃");
                } else {
                    powerTv.setText(powerLevels[cooker.power - 1] + "W");
                }
                title.setText(getSmartTitle());

                fly.setOnClickListener(new GoDeviceListListener(this));
                no.setOnClickListener(new CancelClickListener(this));

            } else {
                llDialog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does the same job as SmartModeFragment.refresh but inside a MaterialDialog. The dialog is
     * inflated once, and every later call while the cooker is on updates its text, title and
     * visibility and shows it again. When the cooker is off, an existing dialog is cancelled but
     * kept for reuse.
     */
    void updateWorkingDialog() {
        if (cooker.isOn()) {
            if (workingDialog == null) {
                View view = getLayoutInflater(null).inflate(R.layout.view_device_working, null, false);
                workingDialog = DialogHelper.createWorkingDialog(getActivity(), getSmartTitle(), view, new WorkingDialogCallback(this));
            }
            View view = workingDialog.getCustomView();
            TextView remainingTv = (TextView) view.findViewById(R.id.remaining_tv);
            TextView powerTv = (TextView) view.findViewById(R.id.tv_power_temp);
            if (cooker.time >= 0) {
                remainingTv.setVisibility(View.VISIBLE);
                remainingTv.setText("剩余时间\n" + TimeFormatter.format(cooker.time));
            } else {
                remainingTv.setVisibility(View.GONE);
            }

            if (cooker.status == InductionCooker.Status.BAOCHAO.ordinal()) {
                powerTv.setText(tempLevels[cooker.temp - 1] + "℃");
            } else {
                powerTv.setText(powerLevels[cooker.power - 1] + "W");
            }
            workingDialog.setTitle(getSmartTitle());
            workingDialog.show();

        } else if (workingDialog != null) {
            workingDialog.cancel();
        }
    }

    String getSmartTitle() {
        String[] titles = getContext().getResources().getStringArray(R.array.induction_cooker_smart_titles);
        // The title is chosen by cooker.status, not by a mode field. A status past the end of the
        // array yields an empty title instead of an exception.
        return titles != null && titles.length > cooker.status ? titles[cooker.status] : "";
    }

    @Override
    protected boolean isPagerEnabled() {
        // Paging is allowed only while the status is HUOGUO or BAOCHAO. In any other status a
        // toast is shown and false is returned.
        if (cooker.status == InductionCooker.Status.HUOGUO.ordinal() || cooker.status == InductionCooker.Status.BAOCHAO.ordinal()) {
            return true;
        } else {
            ToastUtil.showToast(getActivity(), "请启动火锅或爆炒功能");
            return false;
        }
    }

    class PowerPickListener implements DialogHelper.ListCallback {
        private final ManualModeFragment host;

        PowerPickListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onSelected(int index) {
            // The picker index is zero-based, so the first entry, 120 W, is sent as level 1 along
            // with the current status.
            sendStatusValue(cooker.status, index + 1);
        }
    }

    class TempPickListener implements DialogHelper.ListCallback {
        private final ManualModeFragment host;

        TempPickListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onSelected(int index) {
            // Sends the temperature level through sendMode, so the first entry, 60 ℃, becomes mode
            // 1.
            sendMode(0, index + 1);
        }
    }

    class TimePickListener implements TimePickerDialog.TimeSetListener {
        private final ManualModeFragment host;

        TimePickListener(ManualModeFragment host) {
            this.host = host;
        }

        @Override
        public void onTimeSet(int hour, int minute) {
            // Combines the picker result into minutes, so 1:30 is sent as 90.
            sendTime(0, hour * 60 + minute);
        }
    }

    class GoDeviceListListener implements View.OnClickListener {
        private final SmartModeFragment host;

        GoDeviceListListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            // Finishing the hosting activity returns the user to the screen before it. The cooker
            // is left running.
            getActivity().finish();
        }
    }

    class CancelClickListener implements View.OnClickListener {
        private final SmartModeFragment host;

        CancelClickListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            turnOff();
        }
    }

    class WorkingDialogCallback implements DialogHelper.WorkingCallback {
        private final InductionCookerFragment host;

        WorkingDialogCallback(InductionCookerFragment host) {
            this.host = host;
        }

        @Override
        public void onStop() {
            host.turnOff();
        }
    }
}
