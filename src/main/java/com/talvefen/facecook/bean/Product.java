package com.talvefen.facecook.bean;

/**
 * A product of the mall: its name, its page (detail) and its picture (thumb).
 */
public class Product {

    /**
     * There are no setters; the fields stay null unless filled from outside this class.
     */
    private String name;
    private String detail;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getThumb() {
        return thumb;
    }
}
