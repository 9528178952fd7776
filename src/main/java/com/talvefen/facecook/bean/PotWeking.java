/*
 * Pot state from exactly five comma-separated fields, or null otherwise; any nonzero status is on.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class PotWeking implements Serializable {
	public int status;
	public int mode;
	public int remaining;
	public int ordering;
	public String md5;

	public static PotWeking parse(String a) {
		String[] cut = a.split(",");
		PotWeking w = null;
		if (cut.length == 5) {
			w = new PotWeking();
			w.status = ParseUtils.parseInt(cut[0]);
			w.mode = ParseUtils.parseInt(cut[1]);
			// The line carries ordering before remaining, the reverse of the field order above.
			w.ordering = ParseUtils.parseInt(cut[2]);
			w.remaining = ParseUtils.parseInt(cut[3]);
			w.md5 = cut[4];
		}
		return w;
	}

	public boolean isOn() {
		return status != 0;
	}
}
