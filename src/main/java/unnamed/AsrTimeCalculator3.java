/*
 * Finds a time of day by iterating on the sun's position. It starts from Event.estimateTransit,
 * then on each pass takes the sun at the current estimate and derives an angle from location's X
 * and the declination. It applies refraction and the asrMode addend, turns the resulting angle
 * into an hour-angle time, and repeats until two estimates agree within 0.00055. Angles too close
 * to or beyond the horizon limits end with time 0 and an Anchor instead. While the inherited valid
 * flag is set, it also steps currentDate a year at a time up to endDate and records the date with
 * the largest adjusted time.
 */
package unnamed;

import com.di.namaz.app.HijriCalendar;
import java.util.Calendar;
import java.util.Date;

public final class AsrTimeCalculator3 extends PrayerCalculation {

    /**
     * Selects the addend applied to the tangent in compute; set only by the constructor.
     */
    private int asrMode;

    public AsrTimeCalculator3(Vector3 location, Date date, Date endDate, double offsetMinutes, AngleSetting height,
                              TwilightAngles temperature, Angles pressure,
                              int asrMode) {
        super(location, date, endDate, offsetMinutes, height, temperature, pressure);
        this.asrMode = asrMode;
    }

    public final void compute() {
        result = new TimeResult();
        double estimate = 0, time;
        SolarPosition sunPos;
        boolean isFirstIteration = true;
        // The first estimate: isFirstIteration copies it into estimate on the first pass only, and
        // later passes use the estimate refined at the end of the loop.
        time = Event.estimateTransit(this.location, this.currentDate);

        while (true) {
            if (isFirstIteration) {
                isFirstIteration = false;
                estimate = time;
            }

            sunPos = AngleSetting.solarPosition(currentDate, estimate, 65.1);
            // Despite the name, this is location's X minus the declination, a signed angle that is
            // compared against horizonZenith on both signs; only its magnitude is used further on.
            double altitude = this.location.getX() - sunPos.declination();
            double horizonZenith = horizonZenith(sunPos.semiDiameter());

            // There are two bands on either sign. A magnitude at or beyond horizonZenith +
            // horizonDip ends with Anchor.ONE, and one from horizonZenith up to that limit ends
            // with Anchor.SEVEN; both store time 0 and stop iterating.
            if (altitude >= (horizonZenith + this.horizonDip) ||
                    altitude <= -(this.horizonDip + horizonZenith)) {
                result.setTime(0.0);
                result.setAnchor(Anchor.ONE);
                break;
            } else if ((altitude >= horizonZenith &&
                    altitude < (horizonZenith + this.horizonDip) ||
                    (altitude <= -horizonZenith &&
                            altitude > -(horizonZenith + this.horizonDip)))) {
                result.setTime(0.0);
                result.setAnchor(Anchor.SEVEN);
               break;
            } else {
                // From here altitude is reused for successive angles: first 90 minus the magnitude
                // less the semi-diameter, then corrected by refraction and a cosine term, then
                // clamped at 0 before its tangent is taken.
                altitude = 90 - (Math.abs(altitude) - sunPos.semiDiameter());
                double limbRefraction = Refraction.compute(temperature, pressure,
                        1.02 / DegreeMath.tanDegrees(altitude + 10.3 / (altitude + 5.11)) / 60);
                altitude = 90 - (altitude + limbRefraction -
                        0.0025 * DegreeMath.cosDegrees(altitude));
                if (altitude < 0.0) {
                    altitude = 0.0;
                }

                altitude = DegreeMath.tanDegrees(altitude);
                // asrMode 0 adds 2, 1 adds 1, and any other value adds nothing.
                if (this.asrMode == 0) {
                    altitude += 2.0;
                } else if (this.asrMode == 1) {
                    altitude += 1.0;
                }

                // The zenith distance whose tangent is that sum: atan x = asin(x / sqrt(1 + x^2)).
                altitude = 90 - DegreeMath.asinDegrees(altitude / Math.sqrt(1 + altitude * altitude));
                // A second refraction pass, with its own formula, applied to the angle recovered
                // from the tangent sum.
                limbRefraction = Refraction.compute(temperature, pressure,
                        0.0167 / DegreeMath.tanDegrees(altitude + 7.31 / (altitude + 4.4)));
                altitude = altitude - limbRefraction + 0.0025 * DegreeMath.cosDegrees(altitude);

                // The four combined flags below are true only when temperature and pressure hold
                // exactly these values under these unit codes. In any such pairing, an angle at or
                // below -0.5666666666666667 is raised to -0.5665.
                boolean defaultCelsius = temperature.getValue() == 12.714;
                boolean inCelsius = temperature.getUnit() == 1;
                boolean defaultMillibars = pressure.getValue() == 1010.0;
                boolean inMillibars = pressure.getUnit() == 2;
                boolean defaultFahrenheit = temperature.getValue() == 54.8852;
                boolean inFahrenheit = temperature.getUnit() == 2;
                boolean defaultInches = pressure.getValue() == 29.92;
                boolean inInches = pressure.getUnit() == 1;

                boolean celsiusMillibars = defaultCelsius && inCelsius && defaultMillibars && inMillibars;

                boolean fahrenheitInches = defaultFahrenheit && inFahrenheit && defaultInches && inInches;

                boolean fahrenheitMillibars = defaultMillibars && inMillibars && defaultFahrenheit && inFahrenheit;

                boolean celsiusInches = defaultCelsius && inCelsius && defaultInches && inInches;


                if ((celsiusMillibars || fahrenheitInches || fahrenheitMillibars || celsiusInches) && altitude <= -0.5666666666666667) {
                    altitude = -0.5665;
                }


                // Back to the complementary angle before hourAngleCos, which also gets the
                // semi-diameter, location's X and the declination.
                altitude = 90 - altitude;
                double value;
                if ((value = TwilightAngles.hourAngleCos(altitude + sunPos.semiDiameter(),
                        this.location.getX(), sunPos.declination())) > 1) {
                    value = 2.0 - value; // reflect values above 1 back about +1
                }

                // After the reflection above, only a value below -1 reaches the inner branch. It
                // takes the sun at the time HijriCalendar.adjustTime gives for 24.0 and tests X
                // plus the declination, and whichever of the two tests matches ends with time 0
                // and Anchor.ZERO.
                if (value < -1 || value > 1) {
                    if (value < -1) {
                        double solarMidnight = HijriCalendar.adjustTime(location,
                                this.currentDate, 24.0);
                        sunPos = AngleSetting.solarPosition(currentDate, solarMidnight, 65.1);

                        altitude = this.location.getX() + sunPos.declination();
                        horizonZenith = horizonZenith(sunPos.semiDiameter());

                        if ((altitude >= horizonZenith || altitude <= -horizonZenith)) {
                            result.setTime(0.0);
                            result.setAnchor(Anchor.ZERO);
                            break;
                        } else if (altitude <= horizonZenith || altitude >= -horizonZenith) {
                            result.setTime(0.0);
                            result.setAnchor(Anchor.ZERO);
                            break;
                        } else {
                            estimate = solarMidnight;
                        }
                    }
                } else {
                    // Maps the arccos result to a time after 12: when arccos times
                    // 57.29577951308232 comes to 45, time is 12 + 45/15 = 15.0.
                    time = 12.0 + Angles.arccos(value) * 57.29577951308232 / 15.0;

                    // While valid, compute recurses once per year until endDate is passed, keeping
                    // the largest adjusted time in extremeTime and its date in extremeDate.
                    // Recursion depth grows with the number of years spanned.
                    if (this.valid) {
                        // The start date seeds extremeTime unconditionally; later years replace it
                        // only when strictly larger, so ties keep the earlier date.
                        if (this.currentDate.equals(this.startDate)) {
                            this.extremeTime = time + sunPos.getEquationOfTime() - this.location.getY() / 15.0;
                            this.extremeDate = this.startDate;
                        } else {
                            double adjusted;
                            if ((adjusted = time + sunPos.getEquationOfTime() - this.location.getY() / 15.0) >
                                    this.extremeTime) {
                                this.extremeTime = adjusted;
                                this.extremeDate = this.currentDate;
                            }
                        }

                        // Each nested compute call assigns a new TimeResult to result, so outer
                        // calls finish by writing into the object from the last call. Once endDate
                        // is passed, currentDate is set back to extremeDate and valid is cleared,
                        // so any further passes of the resumed loops use that date without
                        // recursing.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(this.currentDate);
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                        this.currentDate = calendar.getTime();
                        // A stepped date equal to endDate still recurses; only a later one stops.
                        if ((this.currentDate.getTime() - this.endDate.getTime()) <= 0L) {
                            compute();
                        } else {
                            this.currentDate = this.extremeDate;
                            this.valid = false;
                        }
                    }

                    // Adds the equation of time and subtracts location's Y over 15 (Y = 30
                    // subtracts 2.0). A change of more than 0.00055 either way from the estimate
                    // starts another pass; otherwise the value is stored.
                    if ((time = time + sunPos.getEquationOfTime() - this.location.getY() / 15.0) >
                            (estimate + 0.00055) ||
                            time < (estimate - 0.00055)) {
                        estimate = time;
                    } else {
                        result.setTime(time);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 90 plus the semi-diameter and the inherited refraction, less 0.0025: a semi-diameter of 0.27
     * with refraction 0.5 gives 90.7675.
     */
    private double horizonZenith(double semiDiameter) {
        return (semiDiameter + 90.0 + this.refraction - 0.0025);
    }
}
