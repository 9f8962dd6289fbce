/*
 * Converts a latitude in radians to Mercator y as ln(tan(lat/2 + π/4)); latitude 0 gives 0.
 */
package talnolor;

public final class MercatorProjection {
    public static final ProjectionCache cache = new ProjectionCache(1008);

    public static double toMercatorY(double latitude) {
        return Math.log(Math.tan(latitude * 0.5 + Math.PI / 4));
    }
}
