/*
 * Drives a device with timed programs from two tab pages: a grid of program icons and a manual
 * hour and minute timer. Choosing an icon or pressing start calls applyStatus with a status and a
 * run time in minutes. If the device is online, this sends a text command through deviceAgent. If
 * it is offline, it writes the shared leben model and redraws. Replies reach onDataReceived, which
 * replaces leben, and each page's refresh shows, updates or cancels one shared working dialog
 * whose stop button sends status 0.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.bean.Leben;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.TimeFormatter;
import com.talvefen.facecook.fragment.BaseFragment;

public class LebenFragment extends DoubleModeControllerFragment {

    /**
     * Shared by both inner pages and the dialog; holds an empty Leben until the first reply
     * parses.
     */
    Leben leben = new Leben();

    /**
     * Built on first need and then reused, so its title and text are rewritten on every refresh.
     */
    MaterialDialog workingDialog;

    @Override
    protected void onDataReceived(String result) {
        Leben parsed = Leben.parse(result);
        // A reply that fails to parse keeps the previous model and shows the raw text in a toast.
        if (parsed == null) {
            showToast("底板返回的数据有问题 " + result);
        } else {
            this.leben = parsed;
        }
    }

    @Override
    protected Fragment[] getFragments() {
        return new Fragment[]{new IconGridFragment(), new ManualModeFragment()};
    }

    @SuppressLint("ValidFragment")
    class IconGridFragment extends BaseGridFragment<IconItem> implements Refreshable {

        public IconGridFragment() {}

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mGridView.setNumColumns(2);
        }

        @Override
        protected GridAdapter createAdapter() {
            return new IconGridAdapter(getContext(), R.array.leben_titles, R.array.leben_icons, 0);
        }

        @Override
        public void refresh() {
            // Status 4 is what the manual tab's start sends, so the grid leaves that case to
            // ManualModeFragment.
            if (isHidden() || leben.status == 4) {
                return;
            }
            refreshWorkingDialog();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IconItem item = adapter.getItem(position);
            // Programs are told apart by icon resource; the listener later sends the item's id as
            // the status code.
            if (item.iconResId == R.mipmap.leben_suannai_icon) {
                DialogHelper.createListDialog(getContext(), getString(R.string.title_acidity), R.array.acidities, new AcidityClickListener(IconGridFragment.this, item)).show();
            } else if (item.iconResId == R.mipmap.leben_mijiu_icon) {
                DialogHelper.createConfirmDialog(getContext(), "启动?", new LiquorClickListener(IconGridFragment.this, item)).show();
            } else if (item.iconResId == R.mipmap.leben_nadou_icon) {
                DialogHelper.createConfirmDialog(getContext(), "启动?", new NadouClickListener(IconGridFragment.this, item)).show();
            } else {
                showToast(R.string.is_coming_soon);
            }
        }


    }

    @SuppressLint("ValidFragment")
    class ManualModeFragment extends BaseFragment implements Refreshable {

        @BindView(R.id.np_hour)
        NumberPicker mHourPicker;
        @BindView(R.id.np_min)
        NumberPicker mMinPicker;

        public ManualModeFragment() {}

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Hours run 1 to 48 and minutes 0 to 59, so the longest run is 48*60+59 = 2939
            // minutes, which still fits the four-digit field of the command.
            mHourPicker.setMaxValue(48);
            mHourPicker.setMinValue(1);
            mMinPicker.setMaxValue(59);
            mMinPicker.setValue(0);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_leben_manual;
        }

        @Override
        public void refresh() {
            // Acts only for status 4, which start sends, or status 0, which the dialog's stop
            // sends.
            if (isHidden() || (leben.status != 4 && leben.status != 0)) {
                return;
            }
            refreshWorkingDialog();
        }

        @OnClick(R.id.start_btn)
        void onClick(View view) {
            // Example: 2 h 30 min gives applyStatus(4, 150).
            applyStatus(4, mHourPicker.getValue() * 60 + mMinPicker.getValue());
        }
    }

    void refreshWorkingDialog() {
        // At zero or less an open dialog is cancelled; if none was ever built, nothing happens.
        if (leben.remaining > 0) {
            if (workingDialog == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_device_working, null);
                workingDialog = DialogHelper.createWorkingDialog(getActivity(), getStatusTitle(), contentView, new WorkingDialogCallback(LebenFragment.this));
            }
            View contentView = workingDialog.getCustomView();
            workingDialog.setTitle(getStatusTitle());
            ((TextView) contentView.findViewById(R.id.remaining_tv)).setText("剩余时间\n" + TimeFormatter.format(leben.remaining));
            workingDialog.show();
        } else if (workingDialog != null) {
            workingDialog.cancel();
        }
    }

    void applyStatus(int status, int remaining) {
        if (device.isOnline()) {
            // Payload: 1,<status>,<remaining minutes>,<key>
            String cmd = "1," + String.format("%02d", status) + "," + String.format("%04d", remaining) + "," +
                    (device.getType() != 10 ? AppUtils.getClientId(getContext()).substring(0, 8) : AppUtils.getClientId(getContext()));
            deviceAgent.sendCommand(1, device.getId(), cmd);
        } else {
            // Offline, the change stays local and refreshView redraws. Online, leben is left as it
            // is until the device's reply passes through onDataReceived.
            leben.status = status;
            leben.remaining = remaining;
            refreshView();
        }
    }

    String getStatusTitle() {
        String[] statusTitles = getContext().getResources().getStringArray(R.array.leben_titles);
        // The status is an index into the titles; a status at or past the array's length gives an
        // empty title.
        return statusTitles != null && statusTitles.length > leben.status ? statusTitles[leben.status] : "";
    }

    /**
     * The run times of the three programs, in minutes: yogurt 6, 8 or 10 hours by its acidity,
     * rice wine 36 hours, natto 24 hours.
     */
    static final int[] YOGURT_MINUTES = {360, 480, 600};
    static final int LIQUOR_MINUTES = 2160;
    static final int NADOU_MINUTES = 1440;

    class AcidityClickListener implements DialogHelper.ListCallback {
        private final IconGridFragment host;
        private final IconItem item;

        AcidityClickListener(IconGridFragment host, IconItem item) {
            this.host = host;
            this.item = item;
        }

        @Override
        public void onSelected(int index) {
            // The list position picks the run time, so the third acidity gives 600 minutes.
            applyStatus(item.id, YOGURT_MINUTES[index]);
        }
    }

    class LiquorClickListener implements DialogHelper.ConfirmCallback {
        private final IconGridFragment host;
        private final IconItem item;

        LiquorClickListener(IconGridFragment host, IconItem item) {
            this.host = host;
            this.item = item;
        }

        @Override
        public void onConfirm() {
            applyStatus(item.id, LIQUOR_MINUTES);
        }
    }

    class NadouClickListener implements DialogHelper.ConfirmCallback {
        private final IconGridFragment host;
        private final IconItem item;

        NadouClickListener(IconGridFragment host, IconItem item) {
            this.host = host;
            this.item = item;
        }

        @Override
        public void onConfirm() {
            applyStatus(item.id, NADOU_MINUTES);
        }
    }

    class WorkingDialogCallback implements DialogHelper.WorkingCallback {
        private final LebenFragment host;

        WorkingDialogCallback(LebenFragment host) {
            this.host = host;
        }

        @Override
        public void onStop() {
            // Stop takes the same online or offline path as any start, with status 0 and no
            // minutes left.
            host.applyStatus(0, 0);
        }
    }
}
