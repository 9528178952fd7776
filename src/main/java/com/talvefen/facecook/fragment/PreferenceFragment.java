/*
 * Shows two switches for vibration and media. It first sets them from the stored values when the
 * view is created, and then saves each change to PreferenceStore.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.talvefen.facecook.R;
import com.talvefen.facecook.helper.PreferenceStore;

public class PreferenceFragment extends BaseFragment {

	@BindView(R.id.vibrator_switch_btn) CheckBox mVibratorSwitch;
	@BindView(R.id.media_switch_btn) CheckBox mMediaSwitch;

	@Override protected int getLayoutId() {
		return R.layout.fragment_preference;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mVibratorSwitch.setChecked(PreferenceStore.isVibratorEnabled(getContext()));
		mMediaSwitch.setChecked(PreferenceStore.isMediaEnabled(getContext()));
	}

	@OnCheckedChanged({ R.id.vibrator_switch_btn, R.id.media_switch_btn }) void onOpenClose(CompoundButton btn,
			boolean checked) {
		// setChecked in onViewCreated also fires this listener, but isPressed is false then, so
		// only a user's touch is written back.
		if (btn.isPressed()) {
			if (btn.getId() == R.id.media_switch_btn) {
				PreferenceStore.setMediaEnabled(getContext(), checked);
			} else {
				PreferenceStore.setVibratorEnabled(getContext(), checked);
			}
		}
	}

}
