/*
 * Trig in degrees: sin, cos and tan scale the argument by degToRad before calling Math,
 * asinDegrees scales Angles.asin's result by radToDeg, and normalizeDegrees folds an angle into
 * one turn.
 */
package unnamed;

public final class DegreeMath {

    private static double radToDeg = 180 / Math.PI;
    public static double degToRad = Math.PI / 180;

    public static double sinDegrees(double angle) {
        return Math.sin(degToRad * angle);
    }

    public static double cosDegrees(double angle) {
        return Math.cos(degToRad * angle);
    }

    public static double tanDegrees(double angle) {
        return Math.tan(degToRad * angle);
    }

    public static double asinDegrees(double d) {
        return radToDeg * Angles.asin(d);
    }

    /**
     * Keeps the fractional turn: -30 gives 330 and 400 gives 40.
     */
    public static double normalizeDegrees(double degrees) {
        return 360 * ((degrees / 360) - Math.floor(degrees / 360));
    }
}
