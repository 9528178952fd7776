/*
 * Power strip state with AC, USB and relay flags, each open only at 1; parse returns null for a
 * null line or for any count other than three fields.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

public class Platooninsert {

	public int acStatus, usbStatus, relayStatus;

	public boolean isAcOpen() {
		return acStatus == 1;
	}

	public boolean isUsbOpen() {
		return usbStatus == 1;
	}

	public boolean isRelayOpen() {
		return relayStatus == 1;
	}

	public static Platooninsert parse(String a) {
		Platooninsert t = null;
		if (a != null) {
			String[] cut = a.split(",");
			if (cut.length == 3) {
				t = new Platooninsert();
				t.acStatus = ParseUtils.parseInt(cut[0]);
				t.usbStatus = ParseUtils.parseInt(cut[1]);
				t.relayStatus = ParseUtils.parseInt(cut[2]);
			}
		}
		return t;
	}
}
