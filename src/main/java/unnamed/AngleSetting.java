package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The city's height (unit 2 feet, else metres), and the sun's position for a date.
 */
public final class AngleSetting {

    private double value;
    private int unit;

    public AngleSetting(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final int getUnit() {
        return unit;
    }

    /**
     * The sun on the calendar date of date (the phone's zone) at hourUT hours of universal time,
     * which may run into the day before or after; deltaT is TT - UT in seconds. Low-precision
     * solar theory (Meeus, ch. 25 and 28), good to about 0.01 degree and a few seconds of time.
     */
    public static SolarPosition solarPosition(Date date, double hourUT, double deltaT) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int century = year / 100;
        // Julian day of 0h UT (Gregorian calendar), then the hour and delta T.
        double jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day
                + 2 - century + century / 4 - 1524.5;
        double t = (jd + hourUT / 24.0 + deltaT / 86400.0 - 2451545.0) / 36525.0;

        double meanLongitude = DegreeMath.normalizeDegrees(280.46646 + t * (36000.76983 + t * 0.0003032));
        double anomaly = DegreeMath.normalizeDegrees(357.52911 + t * (35999.05029 - t * 0.0001537));
        double eccentricity = 0.016708634 - t * (0.000042037 + t * 0.0000001267);
        double center = (1.914602 - t * (0.004817 + t * 0.000014)) * DegreeMath.sinDegrees(anomaly)
                + (0.019993 - t * 0.000101) * DegreeMath.sinDegrees(2 * anomaly)
                + 0.000289 * DegreeMath.sinDegrees(3 * anomaly);
        double trueAnomaly = anomaly + center;
        double distance = 1.000001018 * (1 - eccentricity * eccentricity)
                / (1 + eccentricity * DegreeMath.cosDegrees(trueAnomaly));
        double node = 125.04 - 1934.136 * t;
        double longitude = meanLongitude + center - 0.00569 - 0.00478 * DegreeMath.sinDegrees(node);
        double obliquity = 23.439291 - t * (0.0130042 + t * (0.00000016 - t * 0.000000504))
                + 0.00256 * DegreeMath.cosDegrees(node);

        double declination = DegreeMath.asinDegrees(
                DegreeMath.sinDegrees(obliquity) * DegreeMath.sinDegrees(longitude));

        // Apparent minus mean solar time in radians (Meeus 28.3), then as hours with the sign
        // turned.
        double y = DegreeMath.tanDegrees(obliquity / 2);
        y = y * y;
        double l2 = 2 * meanLongitude * DegreeMath.degToRad;
        double m = anomaly * DegreeMath.degToRad;
        double e = y * Math.sin(l2) - 2 * eccentricity * Math.sin(m)
                + 4 * eccentricity * y * Math.sin(m) * Math.cos(l2)
                - 0.5 * y * y * Math.sin(2 * l2) - 1.25 * eccentricity * eccentricity * Math.sin(2 * m);
        double equationOfTime = -e * 12.0 / Math.PI;

        return new SolarPosition(declination, equationOfTime, 0.266563 / distance);
    }
}
