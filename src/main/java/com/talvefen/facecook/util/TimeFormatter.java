/*
 * Splits minutes into hours and minutes: 125 gives "02 : 05".
 */
package com.talvefen.facecook.util;

/**
 * Minutes as "HH : MM".
 */
public class TimeFormatter {

    public static String format(int minutes) {
        return String.format("%02d : %02d", minutes / 60, minutes % 60);
    }
}
