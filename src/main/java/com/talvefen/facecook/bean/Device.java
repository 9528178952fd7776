package com.talvefen.facecook.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A device of the account: its id, type, name, picture and description, whether it is online, its
 * last status line (s00), and values a page keeps with it (such as the chosen pot).
 */
public class Device implements Serializable {

    private String id;
    private int type;
    private String title;
    /**
     * Offline until set. isOnline is true only for exactly "1", so null and every other value read
     * as offline; the device list instead shows anything but "0" as online.
     */
    private String online = "0";
    private String company_id;
    private String image;
    private String about;
    private String s00;
    /**
     * Values must be Serializable so they travel with the Device in a Bundle. "which_pot" holds a
     * Pot00.WHICH ordinal.
     */
    private final HashMap<String, Serializable> params = new HashMap<String, Serializable>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return "1".equals(online);
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getS00() {
        return s00;
    }

    /**
     * null for a key that was never set.
     */
    public Object getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, Serializable value) {
        params.put(key, value);
    }
}
