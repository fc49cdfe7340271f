/*
 * Finds one time of day, in hours, for currentDate by fixed-point iteration. A guessed time gives
 * a solar position, the position gives an hour-angle cosine for the horizon zenith, and the cosine
 * gives a new time, repeated until two successive times agree. When the cosine falls outside [-1,
 * 1], the code tests the location's X against the declination instead. It then either ends with
 * time 0 and an Anchor or retries from a fallback estimate. While valid is set, compute() also
 * recurses once per year up to endDate to find the date with the smallest time, using fields
 * shared through PrayerCalculation.
 */
package unnamed;

import com.di.namaz.app.HijriCalendar;

import java.util.Calendar;
import java.util.Date;

public final class AsrTimeCalculator2
        extends PrayerCalculation {

    public AsrTimeCalculator2(Vector3 location, Date startDate, Date endDate, double offsetMinutes,
            AngleSetting height, TwilightAngles twilightAngles, Angles angles) {
        super(location, startDate, endDate, offsetMinutes, height, twilightAngles, angles);
    }

    @Override
    public final void compute() {
        // A fresh result is made on every call, including each recursive yearly call, so the field
        // holds the object from the latest call and the outer loop then writes into that one.
        result = new TimeResult();
        boolean first_iteration = true;
        double current = 0;
        while (true) {
            if (first_iteration) {
                first_iteration = false;
                // The initial guess in hours comes from the location's Y at 15 degrees per hour;
                // for Y = 30 it is 6.0 - 2.0 = 4.0.
                current = 6.0 - location.getY() / 15.0;
            }
            SolarPosition sunPosition = AngleSetting.solarPosition(
                    currentDate, current, 65.1);
            // Passes the zenith from horizonZenith for this semi-diameter; a result outside [-1,
            // 1] has no real arccos, and the branch below handles it.
            double cosHourAngle = twilightAngles.hourAngleCos(
                    horizonZenith(sunPosition.semiDiameter()),
                    location.getX(), sunPosition.declination());
            if (cosHourAngle < -1 || cosHourAngle > 1) {
                double estimateTime;
                SolarPosition sp;
                if (cosHourAngle < -1) {
                    // The fallback estimate for the below -1 case is shifted by the equation of
                    // time at that estimate before the position is recomputed from it.
                    estimateTime = HijriCalendar.adjustTime(
                            location, currentDate, 0.0);
                    estimateTime += AngleSetting.solarPosition(
                            currentDate, estimateTime, 65.1)
                            .getEquationOfTime();
                    sp = AngleSetting.solarPosition(
                            currentDate,
                            estimateTime, 65.1);
                    // Either bound test gives time 0. The anchor is ZERO here and ONE in the
                    // cosHourAngle > 1 branch.
                    if (location.getX()
                            + sp.declination() >= horizonSupplement(
                                    sp.semiDiameter())
                            || location.getX()
                            - sp.declination() >= horizonZenith(
                                    sp.semiDiameter())) {

                        result.setTime(0);
                        result.setAnchor(Anchor.ZERO);
                        break;
                    } else if (location.getX()
                            + sp.declination() <= -horizonSupplement(
                                    sp.semiDiameter())
                            || location.getX() - sp.declination() <= -horizonZenith(
                                    sp.semiDiameter())) {

                        result.setTime(0);
                        result.setAnchor(Anchor.ZERO);
                        break;
                    }
                } else {
                    // The fallback estimate for the above 1 case is built from estimateTransit
                    // plus the equation of time at that transit estimate.
                    estimateTime = Event.estimateTransit(location, currentDate);
                    estimateTime += AngleSetting.solarPosition(
                            currentDate, estimateTime, 65.1)
                            .getEquationOfTime();
                    sp = AngleSetting.solarPosition(
                            currentDate, estimateTime, 65.1);
                    if (location.getX()
                            + sp.declination() >= horizonSupplement(
                                    sp.semiDiameter())
                            || location.getX()
                            - sp.declination() >= horizonZenith(
                                    sp.semiDiameter())) {
                        result.setTime(0);
                        result.setAnchor(Anchor.ONE);
                        break;
                    } else if (location.getX()
                            + sp.declination() <= -horizonSupplement(
                                    sp.semiDiameter())
                            || location.getX()
                            - sp.declination() <= -horizonZenith(
                                    sp.semiDiameter())) {

                        result.setTime(0);
                        result.setAnchor(Anchor.ONE);
                        break;
                    }
                }
                // Reached only when none of the four bound tests matched, so the loop retries with
                // the fallback estimate as its new guess.
                current = estimateTime;
            } else {
                // Converts the hour angle from radians to degrees (57.29... is 180/pi), then to
                // hours, and takes it from 12; for a cosine of 0 the angle is 90 degrees, which is
                // 6 hours, so estimateTime is 6.0.
                double estimateTime = 12
                        - angles.arccos(
                                cosHourAngle) * 57.29577951308232 / 15.0;
                // While valid, this keeps the smallest candidate across yearly steps and the date
                // it came from.
                if (valid) {
                    double candidate;
                    if (currentDate.equals(
                            startDate)) {
                        candidate = estimateTime + sunPosition.getEquationOfTime() - location.getY() / 15.0;
                        extremeTime = candidate;
                        extremeDate = startDate;
                    } else {
                        candidate = estimateTime + sunPosition.getEquationOfTime() - location.getY() / 15.0;
                        if (candidate < extremeTime) {
                            extremeTime = candidate;
                            extremeDate = currentDate;
                        }
                    }
                    // calculate times for next year
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    calendar.set(Calendar.YEAR,
                            calendar.get(Calendar.YEAR) + 1);
                    currentDate = calendar.getTime();
                    // Recurses while the next yearly date is not past endDate. The deepest call
                    // clears valid and sets currentDate to extremeDate, and each caller's later
                    // iterations then use that date and skip this block.
                    if (currentDate.getTime() - endDate.getTime() <= 0) {
                        compute();
                    } else {
                        currentDate = extremeDate;
                        valid = false;
                    }
                }
                // Same value as candidate; with estimateTime 6.0 and Y = 30 it is 4.0 plus the
                // equation of time.
                double time = estimateTime + sunPosition.getEquationOfTime() - location.getY() / 15.0;
                // Stops once successive times differ by no more than 1.0E-3 hours, about 3.6
                // seconds; otherwise the new time becomes the next guess.
                if (time > current + 1.0E-3 || time < current - 1.0E-3) {
                    current = time;
                } else {
                    result.setTime(time);
                    break;
                }
            }
        }
    }

    /**
     * zenithPlus, using the refraction and horizonDip fields.
     */
    private double horizonZenith(double d) {
        // Every caller in this class passes a solar semi-diameter as d.
        return twilightAngles.zenithPlus(d,
                refraction,
                horizonDip);
    }

    /**
     * zenithMinus, using the refraction and horizonDip fields.
     */
    private double horizonSupplement(double d) {
        return twilightAngles.zenithMinus(d,
                refraction,
                horizonDip);
    }
}
