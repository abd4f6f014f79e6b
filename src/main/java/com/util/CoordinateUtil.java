/*
 * transform tests a latitude-longitude box first. It then evaluates transformLat and transformLon
 * on the point's distance in degrees from 105°E 35°N; these give offsets in metres. The offsets
 * are turned into degrees with the Krasovsky ellipsoid's radii at the point's latitude. For
 * example, lon 105, lat 35 becomes about lat 34.999099, lon 105.003286.
 */
package com.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts WGS-84 coordinates (GPS) to GCJ-02, the datum that maps of mainland China use. A point
 * outside China is returned unchanged.
 */
public class CoordinateUtil {
    /** Semi-major axis of the Krasovsky 1940 ellipsoid, in metres. */
    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    /** Square of its first eccentricity. */
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * Returns the GCJ-02 point under the keys "lat" and "lon".
     */
    public static Map<String, Double> transform(double lon, double lat) {
        Map<String, Double> result = new HashMap<>();
        // The test is a box of latitudes and longitudes, not a border.
        if (outOfChina(lon, lat)) {
            result.put("lat", lat);
            result.put("lon", lon);
            return result;
        }
        // At exactly 105, 35 every sine term is 0 and sqrt(0) is 0, which leaves -100 m north and
        // 300 m east.
        double offsetLat = transformLat(lon - 105.0, lat - 35.0);
        double offsetLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        // magic is 1 - e² sin²φ; its square root W appears in both radii below.
        double magic = 1 - ECCENTRICITY_SQUARED * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Converts metres north to degrees with the meridian radius a(1-e²)/W³ times π/180, about
        // 110943 m per degree at 35°.
        offsetLat = (offsetLat * 180.0)
                / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // The prime-vertical radius a/W times cos φ is the radius of the parallel, about 91289 m
        // per degree at 35°.
        offsetLon = (offsetLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        result.put("lat", lat + offsetLat);
        result.put("lon", lon + offsetLon);
        return result;
    }

    private static boolean outOfChina(double lon, double lat) {
        // The comparisons are strict, so a point exactly on an edge counts as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Gives the north offset in metres: a polynomial in x and y plus sine terms, the last two
     * groups depending only on y.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Gives the east offset in metres the same way, with every sine term depending only on x.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
