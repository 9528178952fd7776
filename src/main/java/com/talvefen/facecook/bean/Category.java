/*
 * Holds a recipe category's id, name and picture, plus a checked flag that stays false until
 * setChecked sets it.
 */
package com.talvefen.facecook.bean;

/**
 * A recipe category, and whether the list shows it as the chosen one.
 */
public class Category {

    private String category_id;
    private String category_name;
    private String image;
    private boolean checked;

    /**
     * getId and setId read and write category_id; getName and setName read and write
     * category_name.
     */
    public String getId() {
        return category_id;
    }

    public void setId(String id) {
        category_id = id;
    }

    public String getName() {
        return category_name;
    }

    public void setName(String name) {
        category_name = name;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
