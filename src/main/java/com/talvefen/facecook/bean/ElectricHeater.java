/*
 * Heater state parsed from five comma-separated fields; unlike most beans here, it does not
 * implement Serializable.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

public class ElectricHeater {
	public int status = 0;
	public int currentTemp = 0;
	public int settingTemp = 0;
	public int isOrder = 0;
	public int orderTime = 0;

	/**
	 * Only status 1 counts as on.
	 */
	public boolean isOn() {
		return status == 1;
	}

	public static ElectricHeater parse(String a) {
		ElectricHeater t = null;
		String[] cut = a.split(",");
		// Other field counts return null; the fields are read in declaration order.
		if (cut.length == 5) {
			t = new ElectricHeater();
			t.status = ParseUtils.parseInt(cut[0]);
			t.currentTemp = ParseUtils.parseInt(cut[1]);
			t.settingTemp = ParseUtils.parseInt(cut[2]);
			t.isOrder = ParseUtils.parseInt(cut[3]);
			t.orderTime = ParseUtils.parseInt(cut[4]);
		}
		return t;
	}
}
