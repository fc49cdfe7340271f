/*
 * Holds a value with an integer unit code, as used for one of the settings CityDatabase attaches
 * to each city. Also offers static angle helpers: a mode lookup, the cosine of an hour angle, and
 * zenith distances offset around 90.
 */
package unnamed;

public class TwilightAngles {

    private double value = 0;
    private int unit = 0;

    public TwilightAngles() {
    }

    /**
     * Mode 1 gives 102, while mode 0 and any other mode give 108.
     */
    public static double angleForMode(int mode) {
        double angle = 108;
        switch (mode) {
            case 0:
                angle = 108;
                break;
            case 1:
                angle = 102;
                break;
            default:
                angle = 108;
        } // end of switch ()
        return angle;
    }

    /**
     * Solves cos z = sin(lat)sin(dec) + cos(lat)cos(dec)cos(H) for cos(H).
     */
    public static double hourAngleCos(double z, double lat, double dec) {
        //Cosine of the hour angle for the zenith distance z
        double sinLat = DegreeMath.sinDegrees(lat);
        double sinDec = DegreeMath.sinDegrees(dec);
        double cosLat = DegreeMath.cosDegrees(lat);
        double cosDec = DegreeMath.cosDegrees(dec);
        return (DegreeMath.cosDegrees(z) - sinLat * sinDec) / (cosLat * cosDec);
    }

    /**
     * Mirror of zenithMinus; the two always sum to 180. For semiDiameter 30, refraction 10, dip 0:
     * 129.9975 here and 50.0025 there.
     */
    public static double zenithPlus(double semiDiameter, double refraction, double dip) {
        return 90 + (semiDiameter + refraction - 0.0025 + dip);
    }

    public static double zenithMinus(double semiDiameter, double refraction, double dip) {
        return 90 - (semiDiameter + refraction - 0.0025 + dip);
    }

    public TwilightAngles(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getUnit() {
        return unit;
    }

}
