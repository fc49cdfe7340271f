/*
 * Finds one time of day, in hours, for currentDate by the same fixed-point loop as
 * AsrTimeCalculator2, but with a fixed zenith of 108.0 degrees, a starting guess of 4.0 - Y/15 and
 * a tolerance of 5.5E-4 hours. When the hour-angle cosine is out of range, ordered tests on the
 * location's X and the declination either pick time 0 with Anchor TWO or THREE or return the
 * fallback estimate itself. While valid is set, it recurses year by year up to endDate and keeps
 * the smallest time and its date in extremeTime and extremeDate.
 */
package unnamed;

import com.di.namaz.app.HijriCalendar;

import java.util.Calendar;
import java.util.Date;

public final class FajrTimeCalculator
        extends PrayerCalculation {

    public FajrTimeCalculator(Vector3 location, Date startDate, Date endDate, double offsetMinutes,
            AngleSetting height, TwilightAngles twilightAngles, Angles angles) {
        super(location, startDate, endDate, offsetMinutes, height, twilightAngles, angles);
    }

    @Override
    public final void compute() {
        // Replaced on each recursive yearly call as well, so later writes go to the newest object.
        result = new TimeResult();
        boolean first_calculation = true;
        double current = 0;
        while (true) {
            if (first_calculation) {
                first_calculation = false;
                // For Y = 45 the first guess is 4.0 - 3.0 = 1.0 hours.
                current = 4.0 - location.getY() / 15.0;
            }
            SolarPosition sunPosition = AngleSetting.solarPosition(
                    currentDate, current, 65.1);
            double cosHourAngle = twilightAngles.hourAngleCos(
                    108.0, location.getX(), sunPosition.declination());
            // Taken from the position at the current guess, not the fallback estimate, and read
            // only by the second out-of-range check.
            double latPlusDec = location.getX() + sunPosition.declination();
            if (cosHourAngle < -1 || cosHourAngle > 1) {
                double estimateTime;
                SolarPosition sp;
                if (cosHourAngle < -1) {
                    // Unlike the above 1 branch, this estimate gets no equation-of-time shift
                    // before sp is computed from it.
                    estimateTime = HijriCalendar.adjustTime(
                            location,
                            currentDate, 0.0);
                    sp = AngleSetting.solarPosition(
                            currentDate,
                            estimateTime, 65.1);
                    double estLatPlusDec = location.getX() + sp.declination();
                    double estLatMinusDec = location.getX() - sp.declination();
                    double horizonZenith = twilightAngles.zenithPlus(
                            sp.semiDiameter(),
                            refraction,
                            horizonDip);
                    double horizonSupplement = twilightAngles.zenithMinus(
                            sp.semiDiameter(),
                            refraction,
                            horizonDip);

                    // The checks run in order and the first match wins. Both the outer limit and
                    // the band from 72 to horizonSupplement give TWO, the band from -72 to
                    // -horizonSupplement gives THREE, and any other in-band value returns the
                    // estimate.
                    if (estLatPlusDec >= horizonSupplement || estLatPlusDec <= -horizonSupplement) {
                        result.setTime(0);
                        result.setAnchor(Anchor.TWO);
                        break;
                    }
                    if ((latPlusDec >= horizonSupplement || latPlusDec <= -horizonSupplement
                            || estLatMinusDec >= horizonZenith || estLatMinusDec <= -horizonZenith)
                            && estLatPlusDec >= 72 && estLatPlusDec < horizonSupplement) {
                        result.setTime(0);
                        result.setAnchor(Anchor.TWO);
                        break;
                    }
                    if ((estLatMinusDec >= horizonZenith || estLatMinusDec <= -horizonZenith)
                            && estLatPlusDec <= -72 && estLatPlusDec > -horizonSupplement) {
                        result.setTime(0);
                        result.setAnchor(Anchor.THREE);
                        break;
                    }
                    if (estLatPlusDec >= 72 && estLatPlusDec < horizonSupplement || estLatPlusDec <= -72
                            && estLatPlusDec
                            > -horizonSupplement) {
                        result.setTime(estimateTime);
                        break;
                    }
                } else {
                    // Transit estimate plus the equation of time at it; noonZenith below compares
                    // X minus the declination there with the same 108 used for the hour angle.
                    estimateTime = Event.estimateTransit(location, currentDate);
                    estimateTime += AngleSetting.solarPosition(
                            currentDate, estimateTime, 65.1)
                            .getEquationOfTime();
                    sp = AngleSetting.solarPosition(currentDate, estimateTime, 65.1);

                    double noonZenith = location.getX() - sp.declination();

                    // A noonZenith of ±108 or beyond gives THREE. Any other value satisfies the
                    // next test, so this branch always ends the loop.
                    if (noonZenith >= 108.0 || noonZenith <= -108.0) {
                        result.setTime(0d);
                        result.setAnchor(Anchor.THREE);
                        break;
                    }
                    if (noonZenith < 108 || noonZenith > -108) {
                        result.setTime(estimateTime);
                        break;
                    }
                }
                // The above 1 branch always breaks, so only the below -1 branch reaches here, and
                // only when none of its four checks matched; the loop then retries from the
                // estimate.
                current = estimateTime;
            } else {
                // With a cosine of -0.5 the angle is 120 degrees, which is 8 hours, so
                // estimateTime is 4.0; for Y = 45 the time becomes 1.0 plus the equation of time.
                double estimateTime = 12 - angles.arccos(cosHourAngle) * 57.29577951308232 / 15.0;

                double candidate = (estimateTime + sunPosition.getEquationOfTime()) - location.getY() / 15.0;
                // The call where currentDate equals startDate seeds extremeTime; later yearly
                // calls replace it only with a strictly smaller candidate, so ties keep the
                // earlier date.
                if (valid) {
                    if (currentDate.equals(startDate)) {
                        extremeTime = (estimateTime + sunPosition.getEquationOfTime()) - location.getY() / 15.0;
                        extremeDate = startDate;
                    } else if (candidate < extremeTime) {
                        extremeTime = (estimateTime + sunPosition.getEquationOfTime()) - location.getY() / 15.0;
                        extremeDate = currentDate;
                    }

                    // calculate times for next year
                    Calendar now = Calendar.getInstance();
                    now.setTime(currentDate);
                    now.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
                    currentDate = now.getTime();
                    // Recursion continues while the date a year on is not after endDate; past it,
                    // currentDate falls back to extremeDate and valid is cleared so later
                    // iterations skip this block.
                    if (currentDate.getTime() - endDate.getTime() <= 0) {
                        compute();
                    } else {
                        currentDate = extremeDate;
                        valid = false;
                    }
                }

                double time = (estimateTime + sunPosition.getEquationOfTime()) - location.getY() / 15.0;
                // Converged when successive times differ by at most 5.5E-4 hours, about 2 seconds;
                // otherwise the new time becomes the next guess.
                if (time > current + 5.5E-4 || time < current - 5.5E-4) {
                    current = time;
                } else {
                    result.setTime(time);
                    break;

                }

            }
        }
    }
}
