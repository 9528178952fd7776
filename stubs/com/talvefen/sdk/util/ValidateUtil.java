/*
 * Stand-in for the vendor SDK's ValidateUtil: e-mail addresses and phone numbers.
 */
package com.talvefen.sdk.util;

import java.util.regex.Pattern;

public class ValidateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern CN_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9-]{5,20}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** A mainland mobile number for the code 86 (with or without "+"); 5-15 digits elsewhere. */
    public static boolean isMobileNumber(String areaCode, String number) {
        if (number == null) {
            return false;
        }
        String area = areaCode == null ? "" : areaCode.replace("+", "").trim();
        return area.isEmpty() || area.equals("86") ? CN_MOBILE.matcher(number).matches() : number.matches("\\d{5,15}");
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
