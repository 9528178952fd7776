/*
 * Two switch states, up and down, read from a two-field comma-separated line or set through the
 * setters.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class Disinfection implements Serializable {

	private int upSwitch = 0;
	private int downSwitch = 0;

	public int getUpSwitch() {
		return upSwitch;
	}

	public void setUpSwitch(int upSwitch) {
		this.upSwitch = upSwitch;
	}

	public int getDownSwitch() {
		return downSwitch;
	}

	public void setDownSwitch(int downSwitch) {
		this.downSwitch = downSwitch;
	}

	public static Disinfection parse(String a) {
		Disinfection t = null;
		String[] cut = a.split(",");
		// Returns null unless there are exactly two fields; "1,0" sets upSwitch to 1 and
		// downSwitch to 0.
		if (cut.length == 2) {
			t = new Disinfection();
			t.upSwitch = ParseUtils.parseInt(cut[0]);
			t.downSwitch = ParseUtils.parseInt(cut[1]);
		}
		return t;
	}
}
