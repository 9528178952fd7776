/*
 * Holds a device state parsed from a comma-separated status line and builds command strings from
 * it. parse fills the fields, and each get*Cmd method formats some of them, in two forms: with and
 * without a trailing comma.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class Breaking implements Serializable {
	// (ON OFF, 模式， 分钟，档位，温度，时间, id, MD5)
	public int onOff = 0;
	public int fun = 0;
	public int time = 0;
	public int gear = 1;
	public int temp = 10;
	public int timing = 10;
	public String menuId = "000000";
	public String md5 = "0";

	/**
	 * Needs at least six fields, else returns null. menuId and md5 are read only when there are
	 * exactly eight fields, so a seven-field line keeps their defaults. split drops trailing empty
	 * fields, so "1,2,3,4,5,6,," counts as six.
	 */
	public static Breaking parse(String a) {
		Breaking t = null;
		String[] cut = a.split(",");
		if (cut.length >= 6) {
			t = new Breaking();
			t.onOff = ParseUtils.parseInt(cut[0]);
			t.fun = ParseUtils.parseInt(cut[1]);
			t.time = ParseUtils.parseInt(cut[2]);
			t.gear = ParseUtils.parseInt(cut[3]);
			t.temp = ParseUtils.parseInt(cut[4]);
			t.timing = ParseUtils.parseInt(cut[5]);

			if (cut.length == 8) {
				t.menuId = cut[6];
				t.md5 = cut[7];
			}
		}
		return t;
	}

	public boolean isOn() {
		return onOff == 1;
	}

	public String getSmartCmd() {
		// fun is padded to two digits: fun 3 gives "1,03,".
		return "1," + String.format("%02d", fun) + ",";
	}

	public String getSmartCmd2() {
		return "1," + String.format("%02d", fun);
	}

	/**
	 * Pads temp and timing to three digits: gear 2, temp 80, timing 5 gives "1,2,080,005,".
	 */
	public String getHandCmd() {
		return "1," + gear + "," + String.format("%03d", temp) + ","
				+ String.format("%03d", timing) + ",";
	}

	public String getHandCmd2() {
		return "1," + gear + "," + String.format("%03d", temp) + ","
				+ String.format("%03d", timing);
	}

	public String getStopCmd() {
		return "1,1,";
	}

	public String getStopCmd2() {
		return "1,1";
	}
}
