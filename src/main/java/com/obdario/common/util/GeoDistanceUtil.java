/*
 * Computes the haversine great-circle distance in kilometres between two points given as
 * latitude/longitude in degrees, using an Earth radius of 6378.137 km.
 */
package com.obdario.common.util;

public class GeoDistanceUtil {

    private static double EARTH_RADIUS_KM = 6378.137;
    //已知两个点的经纬度求两点之间的距离。
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS_KM;
        // Keeps four decimal places: 1.23456 km becomes 12345.6, rounds to 12346, and returns
        // 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
}
