/*
 * Serializable record for one article, holding an id, type, title, thumbnail and detail URL, plus
 * an action flag that isFavorite reads; the accessors expose the underscore-named fields under
 * shorter names.
 */
package com.talvefen.facecook.bean;

import java.io.Serializable;

public class Article implements Serializable{
	String article_id;
	String article_type;
	
	String article_title;
	/**
	 * Starts as "1", so a new Article reports isFavorite true until setAction stores something
	 * else.
	 */
	String action="1";
	String thumb_url;
	String detail_url;
	
	public String getId() {
		return article_id;
	}

	public void setId(String article_id) {
		this.article_id = article_id;
	}

	public String getTitle() {
		return article_title;
	}

	public void setTitle(String article_title) {
		this.article_title = article_title;
	}
	
	public String getType() {
		return article_type;
	}
	
	public void setType(String article_type) {
		this.article_type = article_type;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getThumbUrl() {
		return thumb_url;
	}

	public void setThumbUrl(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	
	public String getDetailUrl() {
		return detail_url;
	}

	public void setDetailUrl(String detail_url) {
		this.detail_url = detail_url;
	}
	
	/**
	 * Case-insensitive match on "1", so "0" or any other string gives false; action must not be
	 * null here.
	 */
	public boolean isFavorite(){
		return action.equalsIgnoreCase("1");
	}
	
	
}
