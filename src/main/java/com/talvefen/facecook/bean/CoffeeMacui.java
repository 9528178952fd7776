/*
 * Coffee machine status decoded from four comma-separated fields: status, cup, concentration and
 * md5.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class CoffeeMacui implements Serializable {
	/* 0 待机 1 正在 */
	public enum Status {
		STANDBY, RUNNING
	};

	public int status;
	public int cup = 10;
	public int concentration = 2;
	public String md5;

	/**
	 * True only for status 1, the ordinal of RUNNING.
	 */
	public boolean isOn() {
		return status == Status.RUNNING.ordinal();
	}

	public static CoffeeMacui parse(String a) {
		CoffeeMacui t = null;
		String[] cut = a.split(",");
		// Any other field count returns null.
		if (cut.length == 4) {
			t = new CoffeeMacui();
			t.status = ParseUtils.parseInt(cut[0]);
			t.cup = ParseUtils.parseInt(cut[1]);
			t.concentration = ParseUtils.parseInt(cut[2]);
			t.md5 = cut[3];
		}
		return t;
	}
}
