/*
 * Keeps four notification toggles in the cache. Each key holds a non-empty marker when on and an
 * empty string when off, and only that emptiness is read back.
 */
package com.talvefen.facecook.user;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置首页
 * 
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity  implements
CompoundButton.OnCheckedChangeListener {

	@ViewById
	ToggleButton tb_msg, tb_voice, tb_vib, tb_dis;

	@AfterViews
	void initUI() {

		tb_msg.setChecked(mCache.getAsString("Setting_prompt").length() > 0);
		tb_vib.setChecked(mCache.getAsString("Setting_vib").length() > 0);
		tb_dis.setChecked(mCache.getAsString("Setting_dnd").length() > 0);
		tb_voice.setChecked(mCache.getAsString("Setting_voice").length() > 0);

		// Listeners are attached after the initial setChecked calls, so restoring the saved state
		// does not write it back to the cache.
		tb_voice.setOnCheckedChangeListener(this);
		tb_dis.setOnCheckedChangeListener(this);
		tb_vib.setOnCheckedChangeListener(this);
		tb_msg.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_msg:
			// initUI reads any non-empty value as on, so only whether the stored string is empty
			// matters.
			mCache.put("Setting_prompt", tb_msg.isChecked() ? "ture" : "");
			break;

		case R.id.tb_voice:
			mCache.put("Setting_voice", tb_voice.isChecked() ? "ture" : "");
			break;

		case R.id.tb_vib:
			mCache.put("Setting_vib", tb_vib.isChecked() ? "ture" : "");
			break;
		case R.id.tb_dis:
			mCache.put("Setting_dnd", tb_dis.isChecked() ? "ture" : "");
			break;
		}

	}

}
