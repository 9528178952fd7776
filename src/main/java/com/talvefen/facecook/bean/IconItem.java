/*
 * Plain serializable icon entry: id, drawable resource, title, and an enabled flag that starts
 * false.
 */
package com.talvefen.facecook.bean;

import java.io.Serializable;

public class IconItem implements Serializable{
	public int id;
	public int iconResId;
	public String title;
	public boolean enabled=false;
}
