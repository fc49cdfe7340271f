/*
 * Finds an event time by fixed-point iteration. Starting from a guess in hours, it recomputes the
 * sun's position at the guess, turns the hour angle into a time, and corrects that time by the
 * equation of time and by the location's Y over 15. It repeats until two guesses agree. Hour-angle
 * cosines outside -1 to 1 end with time 0 and an anchor instead. While valid is set, the method
 * also steps currentDate a year at a time up to endDate, recursing, and keeps the date with the
 * latest time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Class for calculating prayer times.
 */
public final class PrayerTimeCalculator extends PrayerCalculation {

	/**
	 * Constructor
	 * @param location
	 * @param startDate
	 * @param endDate
	 * @param offsetMinutes
	 * @param height
	 * @param temperature
	 * @param pressure
	 */
	public PrayerTimeCalculator(final Vector3 location, final Date startDate, final Date endDate,
			final double offsetMinutes, final AngleSetting height,
			final TwilightAngles temperature, final Angles pressure) {
		super(location, startDate, endDate, offsetMinutes, height, temperature, pressure);
	}

	public final void compute() {

		double estimate = 0;
		result = new TimeResult();
		boolean firstPass = true;

		for (;;) {

			if (firstPass) {
				firstPass = false;
				// For a Y of 67.5 the first guess is 18 - 4.5 = 13.5 hours.
				estimate = 18 - location.getY() / 15;
			}

			SolarPosition solar = AngleSetting.solarPosition(currentDate, estimate, 65.1);

			double cosHourAngle = TwilightAngles.hourAngleCos(horizonZenith(solar.semiDiameter()),
					location.getX(), solar.declination());

			if (cosHourAngle < -1) {

				double time = com.di.namaz.app.HijriCalendar.adjustTime(location, currentDate, 24);
				solar = AngleSetting.solarPosition(currentDate, time, 65.1);
				time += solar.getEquationOfTime();
				solar = AngleSetting.solarPosition(currentDate, time, 65.1);

				double latPlusDec = location.getX() + solar.declination();
				double limit = TwilightAngles.zenithMinus(solar.semiDiameter(), refraction,
						horizonDip);

				// This branch always returns: it sets anchor ZERO when latPlusDec is at or beyond
				// plus or minus limit; otherwise the next test holds and anchor ONE is set.
				if (latPlusDec >= limit || latPlusDec <= -limit) {
					result.setTime(0);
					result.setAnchor(Anchor.ZERO);
					return;
				} else if (latPlusDec <= limit || latPlusDec >= -limit) {
					result.setTime(0);
					result.setAnchor(Anchor.ONE);
					return;
				}

				estimate = time;
			} else if (cosHourAngle > 1) {

				double time = Event.estimateTransit(location, currentDate);

				solar = AngleSetting.solarPosition(currentDate, time, 65.1);
				time += solar.getEquationOfTime();
				solar = AngleSetting.solarPosition(currentDate, time, 65.1);

				double latMinusDec = location.getX() - solar.declination();
				double limit = horizonZenith(solar.semiDiameter());

				if (latMinusDec >= limit || latMinusDec <= -limit) {
					result.setTime(0);
					result.setAnchor(Anchor.ONE);
					return;
				}

				estimate = time;
			} else {

				// A cosine of 0 gives an arccos of 90 degrees, which is 6 hours, so time is 18.
				double time = (12 + Angles.arccos(cosHourAngle)
						* (180 / Math.PI) / 15);

				if (valid) {

					if (currentDate.equals(startDate)) {
						extremeTime = time + solar.getEquationOfTime() - location.getY()
								/ 15;

						extremeDate = startDate;
					} else {

						double candidate = time + solar.getEquationOfTime()
								- location.getY() / 15;

						if (candidate > extremeTime) {
							extremeTime = candidate;
							extremeDate = currentDate;
						}
					}

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(currentDate);
					calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);

					currentDate = calendar.getTime();

					if (currentDate.getTime() - endDate.getTime() <= 0) {
						// The nested call resets result and moves currentDate. Once past endDate
						// it switches to extremeDate, so the outer loops then iterate at that
						// date, and the outermost call writes the final time.
						compute();
					} else {
						currentDate = extremeDate;
						valid = false;
					}
				}

				time += solar.getEquationOfTime();
				time -= location.getY() / 15;

				// The tolerance of .00055 hours is about 2 seconds.
				if (time > estimate + .00055 || time < estimate - .00055) {
					estimate = time;

				} else {
					result.setTime(time);
					break;
				}
			}
		}
	}

	/**
	 * Helper method for time limit.
	 * 
	 * @param semiDiameter
	 * @return
	 */
	private double horizonZenith(final double semiDiameter) {
		return TwilightAngles.zenithPlus(semiDiameter, refraction, horizonDip);
	}
}
