/*
 * Controls a rice cooker from a two-page pager: a smart-mode grid page and an empty plain page.
 * Device replies are parsed into potData. The start, keep-warm, order and cancel methods send
 * comma-separated commands when the device is online; when it is offline they change potData
 * locally and notify pagerAdapter. Menu taps on the smart page open pickers or confirm dialogs
 * whose listeners all end in start(), which runs now or places an order depending on the order
 * button's tag. refreshDialog shows or cancels a working dialog from potData, and stopping that
 * dialog calls cancelWork.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.TimePickerDialog;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.bean.PotWeking;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.ParseUtils;
import com.talvefen.facecook.util.TimeFormatter;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.util.LogUtil;

/**
 * 电饭煲
 */
public class PotWeKingFragment extends DoubleModeControllerFragment {

    /**
     * Last known pot state: replaced whole by each reply that parses, and changed field by field
     * by the offline branches below.
     */
    PotWeking potData = new PotWeking();
    /**
     * Created on the first refreshDialog call while the pot is on, then reused; it is never set
     * back to null.
     */
    MaterialDialog dialog;

    @Override
    protected void onDataReceived(String data) {
        PotWeking item = PotWeking.parse(data);
        // A reply that does not parse keeps the previous potData and only logs the raw text.
        if (item == null) {
            LogUtil.log("底板返回的数据有问题 " + data);
        } else {
            potData = item;
        }
    }

    @Override
    public void onCmdReceived(HardwareCmd cmd) {
        // A "see" command carries an error number: 1, 2 and 3 each show a message dialog, and any
        // other number shows nothing. Null and all other commands go to the base class.
        if (cmd != null && cmd.optionCodeString.equalsIgnoreCase("see")) {
            int error = ParseUtils.parseInt(cmd.data);
            if (error == 1) {
                DialogHelper.createMessageDialog(getContext(), "底部传感器短路或断路").show();
            } else if (error == 2) {
                DialogHelper.createMessageDialog(getContext(), "面盖传感器短路或断路").show();
            } else if (error == 3) {
                DialogHelper.createMessageDialog(getContext(), "温度高于200度").show();
            }
        } else {
            super.onCmdReceived(cmd);
        }
    }

    @Override
    protected Fragment[] getFragments() {
        // Array position is the page index: the smart grid is page 0 and the plain page is page 1.
        return new Fragment[]{new SmartModeFragment(), new PlainModeFragment()};
    }

    void startRunning(int mode, int minutes) {
        if (device.isOnline()) {
            // Command 1 payload: two-digit mode, four-digit minutes, then the first eight
            // characters of the client id; mode 6 for 15 minutes gives "1,06,0015," plus those
            // eight characters. substring throws if the id is shorter than eight characters.
            String message = "1,"
                    + String.format("%02d", mode) + ","
                    + String.format("%04d", minutes) + ","
                    + AppUtils.getClientId(getContext()).substring(0, 8);
            deviceAgent.sendCommand(1, device.getId(), message);
        } else {
            // 离线时仅更新本地状态
            potData.status = WorkStatus.RUNNING.ordinal();
            potData.mode = mode;
            // Offline, a zero duration (sent by modes with no picked time) is stored as 100
            // remaining minutes, which refreshDialog formats as a time.
            potData.remaining = minutes == 0 ? 100 : minutes;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void keepWarm(int minutes) {
        if (device.isOnline()) {
            // Command 4 pads nothing: keepWarm(1) sends "1,1," plus the client id prefix.
            String message = "1,"
                    + String.format("%d", minutes) + ","
                    + AppUtils.getClientId(getContext()).substring(0, 8);
            deviceAgent.sendCommand(4, device.getId(), message);
        } else {
            potData.status = WorkStatus.KEEP.ordinal();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void startOrder(int mode, int minutes, int remaining) {
        if (device.isOnline()) {
            // Command 3 puts the order minutes first and the mode second, unlike command 1; an
            // order of 90 minutes for mode 7 with 10 minutes to run gives "1,0090,07,0010," plus
            // the id prefix.
            String message = "1,"
                    + String.format("%04d", minutes) + ","
                    + String.format("%02d", mode) + ","
                    + String.format("%04d", remaining) + ","
                    + AppUtils.getClientId(getContext()).substring(0, 8);
            deviceAgent.sendCommand(3, device.getId(), message);
        } else {
            potData.status = WorkStatus.ORDER.ordinal();
            potData.mode = mode;
            potData.ordering = minutes;
            potData.remaining = remaining;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void cancelWork() {
        if (device.isOnline()) {
            // Cancel reuses the command number that started the current status, with every field
            // zero. Online in STANDBY sends nothing, while offline always drops to STANDBY.
            if (potData.status == WorkStatus.RUNNING.ordinal()) {
                String message = "1,"
                        + String.format("%02d", 0) + ","
                        + String.format("%04d", 0) + ","
                        + AppUtils.getClientId(getContext()).substring(0, 8);
                deviceAgent.sendCommand(1, device.getId(), message);
            } else if (potData.status == WorkStatus.KEEP.ordinal()) {
                String message = "1,"
                        + String.format("%d", 0) + ","
                        + AppUtils.getClientId(getContext()).substring(0, 8);
                deviceAgent.sendCommand(4, device.getId(), message);
            } else if (potData.status == WorkStatus.ORDER.ordinal()) {
                String message = "1,"
                        + String.format("%04d", 0) + ","
                        + String.format("%02d", 0) + ","
                        + String.format("%04d", 0) + ","
                        + AppUtils.getClientId(getContext()).substring(0, 8);
                deviceAgent.sendCommand(3, device.getId(), message);
            }
        } else {
            potData.status = WorkStatus.STANDBY.ordinal();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    void refreshDialog() {
        // The dialog shows whenever potData reports the pot on; otherwise an existing dialog is
        // cancelled and kept for reuse.
        if (potData.isOn()) {
            if (dialog == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_device_working, null);
                // Stopping from this dialog reaches cancelWork through WorkingDialogListener.
                dialog = DialogHelper.createWorkingDialog(getActivity(), getModeTitle(), contentView, new WorkingDialogListener(this));
            }
            dialog.setTitle(getModeTitle());
            // The time view belongs to the content view inflated once with the dialog, so its
            // visibility carries over between calls.
            TextView timeView = (TextView) dialog.getCustomView().findViewById(R.id.remaining_tv);
            if (potData.status == WorkStatus.RUNNING.ordinal()) {
                // Remaining minutes from 0 to 1440 are formatted, and anything else is shown as 24
                // : 00.
                if (potData.remaining >= 0 && potData.remaining <= 24 * 60) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText("剩余时间\n" + TimeFormatter.format(potData.remaining));
                } else {
                    timeView.setText("剩余时间\n24 : 00");
                }
            } else if (potData.status == WorkStatus.ORDER.ordinal()) {
                // Order times outside 1 to 1440 minutes are shown as 24 : 00.
                if (potData.ordering > 0 && potData.ordering <= 24 * 60) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText("预约时间\n" + TimeFormatter.format(potData.ordering));
                } else {
                    timeView.setText("预约时间\n24 : 00");
                }
            } else if (potData.status == WorkStatus.KEEP.ordinal()) {
                timeView.setVisibility(View.GONE);
            }
            dialog.show();
        } else if (dialog != null) {
            dialog.cancel();
        }
    }

    String getModeTitle() {
        if (potData.status == WorkStatus.RUNNING.ordinal()) {
            String[] typear = getContext().getResources().getStringArray(R.array.pot_weking_mode);
            // The title comes from the string array indexed by the mode number; a mode past its
            // end, or STANDBY, yields an empty title.
            if (typear != null && typear.length > potData.mode) {
                return typear[potData.mode];
            }
        } else if (potData.status == WorkStatus.KEEP.ordinal()) {
            return "保温中";
        } else if (potData.status == WorkStatus.ORDER.ordinal()) {
            return "预约中";
        }
        return "";
    }


    /**
     * Ordinals are the mode numbers sent to the device, because start passes mode.ordinal();
     * CANCEL has ordinal 0, the value cancelWork sends as mode.
     */
    enum CookMode {CANCEL, STANDARD, SLOW, FAST, CLAY_POT, HOT_RICE, PORRIDGE, SOUP, EGGS, CAKE, GRAIN_RICE;}

    /**
     * Ordinals are compared with the id of the tapped grid item, so this order has to line up with
     * those ids.
     */
    enum MenuItem {STANDBY, COOKING, HOT_RICE, PORRIDGE, SOUP, CAKE, CLAY_POT, EGGS, CLOUD_MENU}

    /**
     * Ordinals are compared with potData.status, both from device replies and from the offline
     * branches.
     */
    enum WorkStatus {STANDBY, RUNNING, KEEP, ORDER}

    /**
     * The page is a non-static inner class so it can call the host's start and command methods
     * directly, hence the lint suppression.
     */
    @SuppressLint("ValidFragment")
    class SmartModeFragment extends BaseGridFragment<IconItem> implements DoubleModeControllerFragment.Refreshable {

        @BindView(R.id.order_btn)
        TextView mOrderBtn;

        public SmartModeFragment() {
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mGridView.setNumColumns(2);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_weking_pot_smart;
        }

        @Override
        protected GridAdapter createAdapter() {
            // Titles and icons come from two parallel array resources.
            return new IconGridAdapter(getContext(), R.array.pot_weking_titles, R.array.pot_weking_icons, 0);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks run in order: cloud menu first, then the ban on ordering hot rice, cake and
            // clay pot while an order time is set, then the per-item dialogs.
            IconItem item = (IconItem) adapter.getItem(position);
            int itemId = item.id;
            if (itemId == MenuItem.CLOUD_MENU.ordinal()) {
                showToast("敬请期待");
            } else if (mOrderBtn.getTag() != null && (itemId == MenuItem.HOT_RICE.ordinal()
                    || itemId == MenuItem.CAKE.ordinal() || itemId == MenuItem.CLAY_POT.ordinal())) {
                showToast("此功能不能预约");
            } else if (itemId == MenuItem.PORRIDGE.ordinal() || itemId == MenuItem.SOUP.ordinal() || itemId == MenuItem.EGGS.ordinal()) {
                // Eggs allow 0 to 18 minutes on the picker, while porridge and soup allow 1 to 30.
                int maxTime = 18;
                int minTime = 0;
                if (itemId == MenuItem.PORRIDGE.ordinal() || itemId == MenuItem.SOUP.ordinal()) {
                    maxTime = 30;
                    minTime = 1;
                }
                // The picker's hour and minute become a duration in minutes in PresetTimeListener.
                DialogHelper.createTimePicker(getContext(), minTime, maxTime, new PresetTimeListener(this, itemId)).show();
            } else if (itemId == MenuItem.COOKING.ordinal()) {
                // The list index picks the mode in CookingModeListener, so these four labels must
                // stay in step with its array.
                DialogHelper.createListDialog(getContext(), new String[]{"标准煮", "精煮", "超快煮", "五谷饭"}, new CookingModeListener(this)).show();
            } else if (itemId == MenuItem.HOT_RICE.ordinal()) {
                DialogHelper.createConfirmDialog(getContext(), "热饭", new HotRiceListener(this)).show();
            } else if (itemId == MenuItem.CAKE.ordinal()) {
                // The prompt says start or order depending on whether an order time is set; both
                // paths confirm through start().
                DialogHelper.createConfirmDialog(getContext(), mOrderBtn.getTag() == null ? "启动？" : "预约？", new CakeConfirmListener(this)).show();
            } else if (itemId == MenuItem.CLAY_POT.ordinal()) {
                DialogHelper.createConfirmDialog(getContext(), mOrderBtn.getTag() == null ? "启动？" : "预约？", new ClayPotConfirmListener(this)).show();
            }
        }

        @OnClick({R.id.order_btn, R.id.keep_btn})
        void onClick(View view) {
            if (view.getId() == R.id.keep_btn) {
                // Keep-warm always asks for 1 minute.
                keepWarm(1);
            } else if (R.id.order_btn == view.getId()) {
                // The order button toggles: unselected, it opens a picker that stores the order
                // time; selected, it clears the tag so later starts run at once.
                if (!mOrderBtn.isSelected()) {
                    DialogHelper.createTimePicker(getContext(), 0, 0, new OrderTimeListener(this)).show();
                } else {
                    mOrderBtn.setTag(null);
                    mOrderBtn.setSelected(false);
                }
            }
        }

        @Override
        public void refresh() {
            // The dialog is refreshed only when isHidden() is false.
            if (!isHidden()) {
                refreshDialog();
            }
        }
    }

    @SuppressLint("ValidFragment")
    class PlainModeFragment extends Fragment implements DoubleModeControllerFragment.Refreshable {

        @Override
        public void refresh() {
        }
    }

    /** Runs the program now, or at the order time when one is set on the order button. */
    void start(SmartModeFragment page, CookMode mode, int minutes) {
        // The tag holds an Integer of minutes set by OrderTimeListener. In order mode the chosen
        // duration becomes the remaining argument: porridge for 20 minutes with an order of 120
        // calls startOrder(6, 120, 20).
        Object order = page.mOrderBtn.getTag();
        if (order == null) {
            startRunning(mode.ordinal(), minutes);
        } else {
            startOrder(mode.ordinal(), (Integer) order, minutes);
        }
    }

    /**
     * Routes the working dialog's stop action to cancelWork on the host fragment.
     */
    class WorkingDialogListener implements DialogHelper.WorkingCallback {
        private final PotWeKingFragment host;

        WorkingDialogListener(PotWeKingFragment host) {
            this.host = host;
        }

        @Override
        public void onStop() {
            host.cancelWork();
        }
    }

    class PresetTimeListener implements TimePickerDialog.TimeSetListener {
        private final SmartModeFragment host;
        private final int itemId;

        PresetTimeListener(SmartModeFragment host, int itemId) {
            this.host = host;
            this.itemId = itemId;
        }

        @Override
        public void onTimeSet(int hour, int minute) {
            // The picker is only opened for porridge, soup and eggs, so any other id falls to
            // EGGS.
            CookMode mode = itemId == MenuItem.PORRIDGE.ordinal() ? CookMode.PORRIDGE
                    : itemId == MenuItem.SOUP.ordinal() ? CookMode.SOUP : CookMode.EGGS;
            // 0 hours 25 minutes becomes a duration of 25 minutes.
            start(host, mode, hour * 60 + minute);
        }
    }

    class CookingModeListener implements DialogHelper.ListCallback {
        private final SmartModeFragment host;

        CookingModeListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onSelected(int index) {
            // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            CookMode[] modes = {CookMode.STANDARD, CookMode.SLOW, CookMode.FAST, CookMode.GRAIN_RICE};
            start(host, modes[index], 0);
        }
    }

    /**
     * Hot rice, cake and clay pot start with zero minutes, which offline shows as 100 remaining.
     */
    class HotRiceListener implements DialogHelper.ConfirmCallback {
        private final SmartModeFragment host;

        HotRiceListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onConfirm() {
            start(host, CookMode.HOT_RICE, 0);
        }
    }

    class CakeConfirmListener implements DialogHelper.ConfirmCallback {
        private final SmartModeFragment host;

        CakeConfirmListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onConfirm() {
            start(host, CookMode.CAKE, 0);
        }
    }

    class ClayPotConfirmListener implements DialogHelper.ConfirmCallback {
        private final SmartModeFragment host;

        ClayPotConfirmListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onConfirm() {
            start(host, CookMode.CLAY_POT, 0);
        }
    }

    class OrderTimeListener implements TimePickerDialog.TimeSetListener {
        private final SmartModeFragment host;

        OrderTimeListener(SmartModeFragment host) {
            this.host = host;
        }

        @Override
        public void onTimeSet(int hour, int minute) {
            // The time is kept as total minutes, so 2 hours 30 minutes is stored as 150; a
            // non-null tag switches start() and onItemClick into order mode.
            host.mOrderBtn.setTag(hour * 60 + minute);
            host.mOrderBtn.setSelected(true);
        }
    }
}
