/*
 * Holds a recipe's detail: a cover image URL, its materials (each a name and an amount, both
 * text), and its ordered steps, each with an HTML description and a picture.
 */
package com.talvefen.facecook.bean;

import java.util.List;

/**
 * A recipe's materials and steps.
 */
public class FoodMenuDetail {

    public static class Material {
        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class Step {
        private String description;
        private String img;

        /** HTML. */
        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }
    }

    private String img_url;
    /**
     * These lists have no default value, so they stay null until filled; check for null before
     * iterating.
     */
    private List<Material> material;
    private List<Step> steps;

    public String getImgUrl() {
        return img_url;
    }

    public List<Material> getMaterial() {
        return material;
    }

    public List<Step> getSteps() {
        return steps;
    }
}
