/*
 * Controls a device from a single manual page. Its two-column grid opens a cup-count picker or a
 * three-level concentration list, and a start button sends the chosen values. Those values are
 * kept in fields of the outer fragment, and device data replaces macui through onDataReceived.
 * Online, start and stop are sent through deviceAgent; offline, they change macui locally and
 * refresh the view. The page's updateView shows a working dialog with the remaining cups while the
 * device is on, and the dialog's stop action calls stopBrewing.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.CoffeeMacui;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;

public class CoffeeMacuiFragment extends ControllerFragment {

	private CoffeeMacui macui = new CoffeeMacui();

	@Override
	protected Fragment createManualFragment() {
		return new ManualModeFragment();
	}

	@Override
	protected void onDataReceived(String data) {
		// Bad data shows a toast and keeps the previous macui.
		CoffeeMacui parsed = CoffeeMacui.parse(data);
		if (parsed == null) {
			showToast("设备数据有误");
		} else {
			macui = parsed;
		}
	}

	@SuppressLint("ValidFragment")
	class ManualModeFragment extends BaseGridFragment<IconItem> implements ControllerModeCallback {

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			mGridView.setNumColumns(2);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_menual_breaking;
		}

		@Override
		protected GridAdapter createAdapter() {
			return new IconGridAdapter(getContext(), R.array.coffee_macui_manual_titles, R.array.coffee_macui_manual_icons, 0);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			IconItem item = (IconItem) adapter.getItem(position);
			// Item id 0 opens the cup picker; any other id opens the concentration list.
			if (item.id == 0) { // 杯数

				int min = 2;
				int max = 10;
				// The picker opens at the maximum, 10, not at the current cupCount; with step 2
				// the choices run 2, 4 and so on up to 10.
				int value = max;
				int step = 2;
				String unitString = "杯";

				DialogHelper.createNumberPickerDialog(getContext(), "杯数", unitString, step, value, max, min, new CupCountCallback(this)).show();

			} else { // 浓度

				// The list index becomes concentration directly, so the first entry stores 0 and
				// the last stores 2.
				DialogHelper.createListDialog(getContext(), "浓度", new String[] { "淡", "中", "浓" }, new ConcentrationCallback(this)).show();
			}
		}

		@OnClick(R.id.start_btn)
		void onStart(View v) {
			startBrewing();
		}

		@Override
		public void updateView() {
			showWorkingDialog();
		}
	}

	/**
	 * Defaults used if start is pressed before either picker: 10 cups and concentration 1.
	 */
	int cupCount = 10;
	int concentration = 1;

	MaterialDialog workingDialog;

	void startBrewing() {
		if (device.isOnline()) {
			// Example: 4 cups at concentration 2 sends "1,04,2," followed by the first 8
			// characters of the client id, so the client id must be at least 8 characters long.
			String cmd = "1," + String.format("%02d", cupCount) + "," + concentration + "," + AppUtils.getClientId(getContext()).substring(0, 8);
			deviceAgent.sendCommand(1, device.getId(), cmd);
		} else {
			// Offline, only the status is set to the RUNNING ordinal before the view refreshes.
			macui.status = CoffeeMacui.Status.RUNNING.ordinal();
			refreshView();
		}
	}

	void stopBrewing() {
		if (device.isOnline()) {
			String cmd = "1,1," + AppUtils.getClientId(getContext()).substring(0, 8);
			deviceAgent.sendCommand(2, device.getId(), cmd);
		} else {
			// Offline stop zeroes cup and concentration and sets the status to standby before
			// refreshing.
			macui.cup = 0;
			macui.concentration = 0;
			macui.status = CoffeeMacui.Status.STANDBY.ordinal();

			refreshView();
		}
	}

	void showWorkingDialog() {
		if (macui.isOn()) {
			if (workingDialog == null) {
				View view = getLayoutInflater(null).inflate(R.layout.view_device_working, null, false);
				workingDialog = DialogHelper.createWorkingDialog(getActivity(), "加热中", view, new CoffeeWorkCallback(this));
			}

			TextView remaining_tv = (TextView) workingDialog.getCustomView().findViewById(R.id.remaining_tv);
			// A negative cup count hides the remaining-cups text.
			if (macui.cup >= 0) {
				remaining_tv.setVisibility(View.VISIBLE);
				remaining_tv.setText("剩余杯数\n" + macui.cup);
			} else {
				remaining_tv.setVisibility(View.GONE);
			}

			workingDialog.show();
		} else {
			if (workingDialog != null)
				workingDialog.cancel();
		}
	}

	class CupCountCallback implements DialogHelper.NumberCallback {
		private final ManualModeFragment host;

		CupCountCallback(ManualModeFragment host) {
			this.host = host;
		}

		@Override
		public void onNumber(int value) {
			// Stores the picked count in the outer fragment's field for the next start.
			cupCount = value;
		}
	}

	class ConcentrationCallback implements DialogHelper.ListCallback {
		private final ManualModeFragment host;

		ConcentrationCallback(ManualModeFragment host) {
			this.host = host;
		}

		@Override
		public void onSelected(int index) {
			// Stores the list index for the next start.
			concentration = index;
		}
	}

	class CoffeeWorkCallback implements DialogHelper.WorkingCallback {
		private final CoffeeMacuiFragment host;

		CoffeeWorkCallback(CoffeeMacuiFragment host) {
			this.host = host;
		}

		@Override
		public void onStop() {
			// Stop in the working dialog goes through stopBrewing, which sends the stop command
			// online or resets macui offline.
			host.stopBrewing();
		}
	}
}
