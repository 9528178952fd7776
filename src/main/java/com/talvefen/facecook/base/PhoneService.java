package com.talvefen.facecook.base;

/**
 * What the phone side knows of the screens: whether the device control screen is in front.
 */
public class PhoneService {

    public static boolean inConrtl = false;
}
