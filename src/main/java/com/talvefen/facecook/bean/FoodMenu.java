/*
 * Serializable recipe record holding an id, name, description, image and share URLs, company,
 * device type, run time, and a favourite flag kept as a string. The getters and setters for id,
 * title, image, company and device type use names that differ from the fields behind them.
 */
package com.talvefen.facecook.bean;

import java.io.Serializable;

public class FoodMenu implements Serializable {
	private String food_menu_id;
	private String img_url;
	private String food_menu_name;
	private String description;
	private String company_id;
	private String device_type;
	private String share_url;
	/**
	 * Defaults to "0", so a new menu is not a favourite until setIsFavorite stores "1".
	 */
	private String isFavorite="0";
	private int run_time;

	public int getRun_time() {
		return run_time;
	}

	public void setRun_time(int run_time) {
		this.run_time = run_time;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * Compares the string flag case-insensitively with "1"; a null stored through setIsFavorite
	 * would throw here.
	 */
	public boolean isFavorite() {
		return isFavorite.equalsIgnoreCase("1");
	}

	public String getId() {
		return food_menu_id;
	}

	public void setId(String food_menu_id) {
		this.food_menu_id = food_menu_id;
	}

	public String getTitle() {
		return food_menu_name;
	}

	public void setTitle(String food_menu_name) {
		this.food_menu_name = food_menu_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return img_url;
	}

	public void setImgUrl(String img_url) {
		this.img_url = img_url;
	}

	public String getCompanyId() {
		return company_id;
	}

	public void setCompanyId(String company_id) {
		this.company_id = company_id;
	}

	public String getDeviceType() {
		return device_type;
	}

	public void setDeviceype(String device_type) {
		this.device_type = device_type;
	}
}
