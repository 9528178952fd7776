/*
 * Plug state with status, appoint time and timing time, filled either by parse from exactly three
 * comma-separated fields or through the setters.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class PotWifiPlug implements Serializable{
	private int status;
	private int appointTime;
	private int timingTime;
	
	
	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public int getAppointTime() {
		return appointTime;
	}


	public void setAppointTime(int appointTime) {
		this.appointTime = appointTime;
	}


	public int getTimingTime() {
		return timingTime;
	}


	public void setTimingTime(int timingTime) {
		this.timingTime = timingTime;
	}


	/**
	 * Only status 1 counts as on.
	 */
	public boolean isOn() {
		return status==1;
	}
	
	
	public static PotWifiPlug parse(String a) {
		PotWifiPlug t = null;
		String[] cut = a.split(",");
		// Other field counts return null; "1,30,0" yields status 1, appointTime 30 and timingTime
		// 0.
		if (cut.length == 3) {
			t = new PotWifiPlug();
			t.status = ParseUtils.parseInt(cut[0]);
			t.appointTime = ParseUtils.parseInt(cut[1]);
			t.timingTime = ParseUtils.parseInt(cut[2]);
		}
		return t;
	}
}
