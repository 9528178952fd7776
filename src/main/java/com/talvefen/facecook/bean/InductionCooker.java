/*
 * Induction cooker state parsed from four comma-separated fields: status, temp, power and time.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class InductionCooker implements Serializable{
	/* 0 待机 */
	public static enum Status{
		STANDBY,
		HUOGUO,
		BAOCHAO,
		ZHENGZHU,
		WENHUO,
		TANGZGOU,
		SHAOSHUI,
		ORDER,
		CLOUD
	}
	
	public int status;
	/* temperature and power levels 1-10; level 1 is 60 ℃ and 120 W */
	public int temp = 1;
	public int power = 1;
	public int time;

	/**
	 * Any nonzero status counts as on, including values outside the Status ordinals 0 to 8.
	 */
	public boolean isOn() {
		return status!=Status.STANDBY.ordinal();
	}
	
	public static InductionCooker parse(String a) {
		InductionCooker t = null;
		String[] cut = a.split(",");
		// Other field counts return null.
		if (cut.length ==4) {
			t = new InductionCooker();
			t.status = ParseUtils.parseInt(cut[0]);
			t.temp = ParseUtils.parseInt(cut[1]);
			t.power = ParseUtils.parseInt(cut[2]);
			t.time = ParseUtils.parseInt(cut[3]);
		}
		return t;
	}
}
