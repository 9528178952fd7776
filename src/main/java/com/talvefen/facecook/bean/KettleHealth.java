/*
 * Kettle state parsed from comma-separated status, mode, temp, power and time; Status and Mode
 * give names to the ordinals that those ints hold.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class KettleHealth implements Serializable {
	public enum Status {
		STOP, STANDBY, RUNNING, KEEP
	}

	public enum Mode {
		STANDBY, HUACHA, GUOCHA, HUOGUO, SUANNAI, YAOSHAN, BAOTANG, DUNZHU, YINGER, BAOZHOU, XIAODU, BAOWEN, DIY
	}

	public int status = 0;
	public int mode = -1;
	public int temp = 40;
	public int power = 100;
	public int time = 0;

	/**
	 * Always returns an object. With fewer than five fields, every default stays, including mode
	 * -1, which matches no Mode ordinal; extra fields are ignored.
	 */
	public static KettleHealth parse(String a) {
		String[] cut = a.split(",");
		KettleHealth t = new KettleHealth();
		if (cut.length >= 5) {
			t.status = ParseUtils.parseInt(cut[0]);
			t.mode = ParseUtils.parseInt(cut[1]);
			t.temp = ParseUtils.parseInt(cut[2]);
			t.power = ParseUtils.parseInt(cut[3]);
			t.time = ParseUtils.parseInt(cut[4]);
		}
		return t;
	}

	/**
	 * On only for status 2 or 3.
	 */
	public boolean isOn() {
		return status == Status.KEEP.ordinal() || status == Status.RUNNING.ordinal();
	}
}
