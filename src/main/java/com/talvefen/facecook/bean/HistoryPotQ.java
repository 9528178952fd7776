package com.talvefen.facecook.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A cooking of the Q pot: what was cooked (a category, or a cloud recipe by name) and when (time,
 * seconds since 1970).
 */
public class HistoryPotQ {

    private String category_name;
    private String food_menu_name;
    private long time;

    public String getCategory_name() {
        return category_name;
    }

    public String getFood_menu_name() {
        return food_menu_name;
    }

    /** The time in China's time zone, by the pattern. */
    public String getDisplayGMT8(String pattern) {
        // With Locale.CHINA, month and day names in the pattern come out in Chinese.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // time is in seconds and Date takes milliseconds, so time 60 becomes 60000.
        return format.format(new Date(time * 1000));
    }
}
