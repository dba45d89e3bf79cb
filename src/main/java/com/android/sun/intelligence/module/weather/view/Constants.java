package com.android.sun.intelligence.module.weather.view;

/**
 * The barometer calendar's shared state: the selected day (zero-padded month, day as clicked) and the height share
 * of one grid row (0.25 for five rows, 0.2 for six).
 */
public class Constants {
    public static String zYear = "";
    public static String zMonth = "";
    public static String zDay = "";
    public static float scale = 0.2f;
}
