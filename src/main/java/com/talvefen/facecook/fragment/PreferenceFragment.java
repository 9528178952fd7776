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

	@BindView(a = R.id.vibrator_switch_btn) CheckBox mVibratorSwitch;
	@BindView(a = R.id.media_switch_btn) CheckBox mMediaSwitch;

	@Override protected int getLayoutId() {
		return R.layout.fragment_preference;
	}

	@Override public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		mVibratorSwitch.setChecked(PreferenceStore.isVibratorEnabled(q()));
		mMediaSwitch.setChecked(PreferenceStore.isMediaEnabled(q()));
	}

	@OnCheckedChanged(a = { R.id.vibrator_switch_btn, R.id.media_switch_btn }) void onOpenClose(CompoundButton btn,
			boolean checked) {
		if (btn.isPressed()) {
			if (btn.getId() == R.id.media_switch_btn) {
				PreferenceStore.setMediaEnabled(q(), checked);
			} else {
				PreferenceStore.setVibratorEnabled(q(), checked);
			}
		}
	}

}
