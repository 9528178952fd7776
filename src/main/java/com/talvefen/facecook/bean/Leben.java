/*
 * Device state with status, remaining and md5, parsed from exactly three comma-separated fields,
 * or null otherwise; any nonzero status reads as on.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class Leben implements Serializable {

	public int status = 0;
	public int remaining = 0;
	public String md5;

	public static Leben parse(String a) {
		Leben t = null;
		String[] cut = a.split(",");
		if (cut.length == 3) {
			t = new Leben();
			t.status = ParseUtils.parseInt(cut[0]);
			t.remaining = ParseUtils.parseInt(cut[1]);
			t.md5 = cut[2];
		}
		return t;
	}

	public boolean isOn() {
		return status != 0;
	}
}
