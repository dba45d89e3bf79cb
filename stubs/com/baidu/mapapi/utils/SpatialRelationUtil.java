package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu map SDK's SpatialRelationUtil (SDK not usable off-device). */
public class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /** Whether point lies within radius metres of center. */
    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng point) {
        if (center == null || point == null || radius < 0) return false;
        return DistanceUtil.getDistance(center, point) <= radius;
    }
}
