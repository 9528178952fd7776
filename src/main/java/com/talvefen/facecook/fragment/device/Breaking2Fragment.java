/*
 * Controls a device through two pages of a double-mode controller. The smart page is a two-column
 * grid of preset functions. The manual page is a three-column grid of temperature, timing and gear
 * pickers with a start button. Data from onDataReceived replaces the breaking state, which both
 * pages and the working dialog read. Online, commands go through deviceAgent; offline, the same
 * actions change breaking locally and refresh the view.
 */
package com.talvefen.facecook.fragment.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.Breaking;
import com.talvefen.facecook.bean.IconItem;
import com.talvefen.facecook.util.AppUtils;
import com.talvefen.facecook.util.DialogHelper;
import com.talvefen.facecook.util.TimeFormatter;

public class Breaking2Fragment extends DoubleModeControllerFragment {

	Breaking breaking = new Breaking();


	@Override
	protected void onDataReceived(String data) {
		// A parse failure only shows a toast and keeps the previous state, so breaking is never
		// null here.
		Breaking parsed = Breaking.parse(data);
		if (parsed == null) {
			showToast("设备数据有误");
		} else {
			breaking = parsed;
		}
	}

	@Override
	protected Fragment[] getFragments() {
		return new Fragment[] { new SmartModeFragment(), new ManualModeFragment() };
	}

	@SuppressLint("ValidFragment")
	class SmartModeFragment extends BaseGridFragment<IconItem> implements Refreshable {

		public SmartModeFragment() {
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			mGridView.setNumColumns(2);
		}

		@Override
		public GridAdapter createAdapter() {
			return new IconGridAdapter(getContext(), R.array.smart_titles, R.array.smart_icons, 0);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Presets are offered only while the device is off; taps while it runs do nothing.
			if (!breaking.isOn()) {
				IconItem item = (IconItem) adapter.getItem(position);
				// The preset with id 10 is never sent; every other id is sent as the function
				// number after confirmation.
				if (item.id == 10) {
					showToast(R.string.coming_soon);
				} else {
					DialogHelper.createConfirmDialog(getContext(), getString(R.string.msg_start), new SmartItemCallback(this, item)).show();
				}
			}
		}

		@Override
		public void refresh() {
			// The smart page updates the dialog for every function except 9, and the manual page
			// only for 9, so only the page that matches the running function touches it.
			if (!isHidden() && breaking.fun != 9)
				updateWorkingDialog();
		}
	}

	@SuppressLint("ValidFragment")
	class ManualModeFragment extends BaseGridFragment<IconItem> implements Refreshable {

		int timing = 0;
		int temp = 0;
		int gear = 0;

		public ManualModeFragment() {
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			mGridView.setNumColumns(3);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.fragment_menual_breaking;
		}

		@Override
		public GridAdapter createAdapter() {
			return new IconGridAdapter(getContext(), R.array.hand_titles, R.array.hand_icons, 2);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			IconItem item = (IconItem) adapter.getItem(position);
			// Items are told apart by icon resource, not id, so changing the icon array changes
			// which picker opens.
			if (item.iconResId == R.mipmap.breaking_heating) {
				int step = 5;
				// Pickers start at the device's current value raised to the minimum: a temp of 0
				// opens at 10, a temp of 60 opens at 60.
				int value = breaking.temp >= 10 ? breaking.temp : 10;
				int max = 100;
				int min = 10;

				DialogHelper.createNumberPickerDialog(getContext(), "加热", "℃", step, value, max, min, new HeatingCallback(this)).show();
			} else if (item.iconResId == R.mipmap.breaking_timing) {

				int step = 10;
				int value = breaking.time >= 10 ? breaking.time : 10;
				int max = 180;
				int min = 10;

				DialogHelper.createNumberPickerDialog(getContext(), "定时", "秒", step, value, max, min, new TimingCallback(this)).show();
			} else { // 定速
				int value = breaking.gear > 0 ? breaking.gear : 1;
				int max = 8;
				int min = 1;

				// This call passes no step, unlike the two above.
				DialogHelper.createNumberPickerDialog(getContext(), "定速", "档", value, max, min, new GearCallback(this)).show();
			}
		}

		@OnClick(R.id.start_btn)
		void onStart(View v) {
			// Sends the values the pickers last chose; any never chosen stays at its starting 0.
			sendManualCommand(timing, temp, gear);
		}

		@Override
		public void refresh() {
			if (!isHidden() && breaking.fun == 9)
				updateWorkingDialog();
		}
	}

	/**
	 * Created the first time the device is seen running and reused after that; cancel hides it but
	 * keeps the instance.
	 */
	MaterialDialog workingDialog;

	void updateWorkingDialog() {
		if (breaking.isOn()) {
			if (workingDialog == null) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.view_device_working, null);
				workingDialog = DialogHelper.createWorkingDialog(getActivity(), getFunTitle(), view, new WorkDialogCallback(this));
			}

			TextView remaining_tv = (TextView) workingDialog.getCustomView().findViewById(R.id.remaining_tv);
			workingDialog.setTitle(getFunTitle());
			// A negative time hides the text. Function 9 labels the time as remaining, and other
			// functions label it as running time.
			if (breaking.time >= 0) {
				remaining_tv.setVisibility(View.VISIBLE);
				remaining_tv.setText(((breaking.fun == 9) ? "剩余时间\n" : "运行时间\n") + TimeFormatter.format(breaking.time));
			} else {
				remaining_tv.setVisibility(View.GONE);
			}

			workingDialog.show();
		} else {
			if (workingDialog != null)
				workingDialog.cancel();
		}
	}

	String getFunTitle() {
		String[] titles = getStringArray(R.array.smart_titles);
		// An index past the end of the titles array gives an empty title instead of throwing.
		if (titles != null && titles.length > breaking.fun) {
			return titles[breaking.fun];
		}
		return "";
	}

	void sendPowerOff() {
		if (device.isOnline()) {
			// Online, power-off goes as command 3 with the client id; offline, only the local
			// state is switched off.
			String cmd = "1,1," + AppUtils.getClientId(getContext());
			deviceAgent.sendCommand(3, device.getId(), cmd);
		} else {
			breaking.onOff = 0;
			refreshView();
		}
	}

	void sendFunction(int position) {
		if (device.isOnline()) {
			// Example: position 4 sends "1,04,<client id>" as command 1.
			String cmd = "1," + String.format("%02d", position) + "," + AppUtils.getClientId(getContext());
			deviceAgent.sendCommand(1, device.getId(), cmd);
		}
		else
		{
			// Offline, the function is recorded as running, with a time of 100 when none was set,
			// and the pager is redrawn.
			breaking.onOff = 1;
			breaking.fun = position;
			if (breaking.time == 0) {
				breaking.time = 100;
			}

			 pagerAdapter.notifyDataSetChanged(); // refresh
		}
	}

	void sendManualCommand(int timing, int temp, int gear) {
		if (device.isOnline()) {
			// Example: gear 2, temp 5, timing 60 sends "1,2,005,060,<client id>"; the temperature
			// comes before the timing.
			String cmd = "1," + gear + "," + String.format("%03d", temp) + "," + String.format("%03d", timing) + "," + AppUtils.getClientId(getContext());
			deviceAgent.sendCommand(2, device.getId(), cmd);
		}
		else
		{
			breaking.onOff = 1;
			// Manual mode is recorded locally as function 9, the value the manual page's refresh
			// checks for.
			breaking.fun = 9;
			if (breaking.time == 0) {
				breaking.time = 100;
			}

			 pagerAdapter.notifyDataSetChanged(); // refresh
		}
	}

	class SmartItemCallback implements DialogHelper.ConfirmCallback {
		private final SmartModeFragment host;
		private final IconItem item;

		SmartItemCallback(SmartModeFragment host, IconItem item) {
			this.host = host;
			this.item = item;
		}

		@Override
		public void onConfirm() {
			// Sends the preset's id, not its grid position, as the function number.
			sendFunction(item.id);
		}
	}

	class HeatingCallback implements DialogHelper.NumberCallback {
		private final ManualModeFragment host;

		HeatingCallback(ManualModeFragment host) {
			this.host = host;
		}

		@Override
		public void onNumber(int value) {
			// Only stores the chosen value; nothing is sent until the start button is pressed.
			host.temp = value;
		}
	}

	class TimingCallback implements DialogHelper.NumberCallback {
		private final ManualModeFragment host;

		TimingCallback(ManualModeFragment host) {
			this.host = host;
		}

		@Override
		public void onNumber(int value) {
			host.timing = value;
		}
	}

	class GearCallback implements DialogHelper.NumberCallback {
		private final ManualModeFragment host;

		GearCallback(ManualModeFragment host) {
			this.host = host;
		}

		@Override
		public void onNumber(int value) {
			host.gear = value;
		}
	}

	class WorkDialogCallback implements DialogHelper.WorkingCallback {
		private final Breaking2Fragment host;

		WorkDialogCallback(Breaking2Fragment host) {
			this.host = host;
		}

		@Override
		public void onStop() {
			// Stop in the working dialog goes through sendPowerOff, which either sends the command
			// or switches off the local state, depending on whether the device is online.
			host.sendPowerOff();
		}
	}
}
