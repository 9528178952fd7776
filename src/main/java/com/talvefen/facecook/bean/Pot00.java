package com.talvefen.facecook.bean;

import java.io.Serializable;

/**
 * The two-pot rice cooker's status line: per pot its state (0 idle, 1 cooking, 2 finished),
 * program, recipe id (hex), cooking time, order time and remaining minutes, left pot first, then
 * the signature of the user who holds it (uuid).
 */
public class Pot00 implements Serializable {

    /** Which pot; the chosen pot is kept as this ordinal, so LEFT is 1. */
    public enum WHICH {
        /**
         * Keep this order: the ordinals NONE 0, LEFT 1 and RIGHT 2 are what which_pot stores.
         */
        NONE, LEFT, RIGHT
    }

    /**
     * Every field defaults to "0" and stays text; nothing here converts it to a number.
     */
    public String leftState = "0";
    public String leftFun = "0";
    public String leftFoodId = "0";
    public String leftCookTime = "0";
    public String leftOrderTime = "0";
    public String leftResidueTime = "0";
    public String rightState = "0";
    public String rightFun = "0";
    public String rightFoodId = "0";
    public String rightCookTime = "0";
    public String rightOrderTime = "0";
    public String rightResidueTime = "0";
    public String uuid = "0";

    /** null with fewer than 12 fields; the 13th, the uuid, is optional. */
    public static Pot00 parse(String line) {
        // split drops trailing empty fields. A line with 12 commas and an empty uuid gives 12
        // fields, and uuid stays "0".
        String[] cut = line.split(",");
        if (cut.length < 12) {
            return null;
        }
        Pot00 p = new Pot00();
        p.leftState = cut[0];
        p.leftFun = cut[1];
        p.leftFoodId = cut[2];
        p.leftCookTime = cut[3];
        p.leftOrderTime = cut[4];
        p.leftResidueTime = cut[5];
        p.rightState = cut[6];
        p.rightFun = cut[7];
        p.rightFoodId = cut[8];
        p.rightCookTime = cut[9];
        p.rightOrderTime = cut[10];
        p.rightResidueTime = cut[11];
        // Fields after the 13th are ignored.
        if (cut.length > 12) {
            p.uuid = cut[12];
        }
        return p;
    }
}
