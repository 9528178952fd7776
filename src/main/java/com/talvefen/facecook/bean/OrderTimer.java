/*
 * Timer entry with an id, a title, and a raw timer_data string. getData decodes that string into a
 * Data on first use and caches it, setData replaces the cache, and Data.toString builds a string
 * back from the numbers. Timers sort by id.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.util.ParseUtils;

import java.io.Serializable;

public class OrderTimer implements Serializable, Comparable<OrderTimer> {

	/**
	 * Inner, not static, so each Data needs an enclosing OrderTimer and is serialized together
	 * with it.
	 */
	public class Data implements Serializable {
		// (1;01;1;01;01;08:08;c0)
		public int enable;
		public int mode;
		public int time;
		public int option;
		public int week;

		@Override
		public String toString() {
			// time holds hours times 100 plus minutes: enable 1, mode 1, option 1, time 808 and
			// week 192 give "(1;01;1;01,1,08:08,c0)".
			return "(1;01;" + enable + ";" + String.format("%02d", mode) + ","
					+ option + "," + String.format("%02d", time / 100) + ":"
					+ String.format("%02d", time % 100) + ","
					+ Integer.toHexString(week) + ")";
		}

	}

	private String timer_id = "01";
	private String title;
	private String timer_data;

	private Data data;

	public String getId() {
		return timer_id;
	}

	public void setId(String timer_id) {
		this.timer_id = timer_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		if (data == null) {
			data = parse();
		}
		return data;
	}

	private Data parse() {
		Data d = new Data();
		if (timer_data != null) {
			// Drops the first and last characters, so the input needs at least two. It then turns
			// semicolons into commas and removes spaces; the string above splits into seven
			// fields, and the first two are skipped.
			String[] cut = timer_data.substring(1, timer_data.length() - 1)
					.replace(";", ",").replace(" ", "").split(",");
			if (cut.length == 7) {
				d.enable = ParseUtils.parseInt(cut[2]);
				d.mode = ParseUtils.parseInt(cut[3]);
				d.option = ParseUtils.parseInt(cut[4]);
				// "08:08" becomes 808; a non-hex week such as "zz" leaves week at 0.
				d.time = ParseUtils.parseInt(cut[5].replace(":", ""));
				if (ParseUtils.isHexString(cut[6])) {
					d.week = Integer.parseInt(cut[6], 16);
				} else {
					d.week = 0;
				}
			}
		}

		return d;
	}

	@Override
	public int compareTo(OrderTimer another) {
		// Compares ids as strings, so "10" sorts before "9".
		return this.getId().compareTo(another.getId());
	}
}
