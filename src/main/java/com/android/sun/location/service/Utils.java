/*
 * Holds string identifiers for three coordinate systems and a five-entry weight array ascending
 * from 0.1 to 0.8.
 */
package com.android.sun.location.service;

public class Utils {

    /**
     * bd09ll : 百度经纬度坐标系, bd09 表示百度墨卡托坐标系，gcj02表示经过国测局加密的坐标
     */
    public final static String CoorType_BD09LL = "bd09ll";
    public final static String CoorType_BD09MC = "bd09";
    public final static String CoorType_GCJ02 = "gcj02";


    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
