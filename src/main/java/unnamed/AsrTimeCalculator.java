/*
 * Computes a time of day in hours by fixed-point iteration. It starts from an estimate set by
 * ishaMode and the location's Y, takes the solar position at that estimate, and turns the
 * hour-angle cosine into a new time, until two passes agree within 0.00055 h. A cosine out of
 * range either sets time 0 with an Anchor or restarts from another estimate. While valid is set,
 * nested calls step currentDate a year at a time up to endDate and keep the latest time in
 * extremeTime and extremeDate.
 */
package unnamed;

import com.di.namaz.app.HijriCalendar;
import java.util.Calendar;
import java.util.Date;

public final class AsrTimeCalculator extends PrayerCalculation {
	/**
	 * Picks the first estimate (0 gives 20, 1 gives 19, any other value gives 0) and the angle
	 * taken from angleForMode.
	 */
	private int ishaMode;

	public AsrTimeCalculator(Vector3 location, Date date, Date endDate,
			double offsetMinutes, AngleSetting height, TwilightAngles temperature, Angles pressure,
			int ishaMode) {
		super(location, date, endDate, offsetMinutes, height, temperature, pressure);
		this.ishaMode = ishaMode;
	}

	public final void compute() {
		this.result = new TimeResult();
		double estimate = 0.0;
		boolean firstPass = true;
		do {
			if (firstPass) {
				// For example, mode 0 with Y = 45 starts at 20 - 45/15 = 17.0 hours.
				estimate = ishaMode == 0 ? 20.0 - this.location.getY() / 15.0
						: ((ishaMode == 1) ? 19.0 - this.location.getY() / 15.0
								: 0.0);

				firstPass = false;
			}
			SolarPosition sp = AngleSetting.solarPosition(
					this.currentDate, estimate, 65.1);
			double hourAngle = this.twilightAngles.hourAngleCos(
					this.twilightAngles.angleForMode(ishaMode),
					this.location.getX(), sp.declination());

			// A cosine below -1 has no arccos; if X plus declination reaches ±72, the result is
			// time 0 with anchor TWO, otherwise the loop retries from the new estimate.
			if (hourAngle < -1.0) {
				estimate = HijriCalendar.adjustTime(this.location,
						this.currentDate, 24.0);
				AngleSetting.solarPosition(this.currentDate, estimate, 65.1);
				estimate += sp.getEquationOfTime();
				AngleSetting.solarPosition(this.currentDate, estimate, 65.1);
				if (this.location.getX() + sp.declination() >= 72.0
						|| this.location.getX() + sp.declination() <= -72.0) {
					this.result.setTime(0.0);
					this.result.setAnchor(Anchor.TWO);
					break;
				}
				continue;
			}
			// also taken when the cosine is not a number
			if (!(hourAngle > 1.0)) {

				// The arccos is turned into degrees, then into hours at 15° per hour; for example,
				// a cosine of 0 gives 90°, so 12 + 6 = 18.0.
				hourAngle = 12.0 + this.angles.arccos(hourAngle) * 57.29577951308232 / 15.0;
				if (this.valid) {
					if (this.currentDate.equals(this.startDate)) {
						extremeTime = hourAngle + sp.getEquationOfTime()
								- this.location.getY() / 15.0;
						extremeDate = this.startDate;
					} else {
						double candidate = hourAngle + sp.getEquationOfTime()
								- this.location.getY() / 15.0;

						// Only a later time replaces the one kept, so the latest time over all
						// years wins.
						if (candidate > extremeTime) {
							extremeTime = candidate;
							extremeDate = this.currentDate;
						}

					}
					Calendar cal = Calendar.getInstance();
					cal.setTime(this.currentDate);
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
					this.currentDate = cal.getTime();

					// Each nested call replaces this.result before this call writes into it; after
					// endDate, currentDate goes back to the extreme date and valid is cleared so
					// later passes skip this block.
					if (this.currentDate.getTime() - this.endDate.getTime() <= 0L) {
						compute();
					} else {
						this.currentDate = extremeDate;
						this.valid = false;
					}
				}

				// 0.00055 h is about 2 seconds; outside that band the new time becomes the next
				// estimate.
				if (hourAngle + sp.getEquationOfTime() - this.location.getY() / 15.0 > estimate
						+ 0.00055
						|| hourAngle + sp.getEquationOfTime() - this.location.getY() / 15.0 < estimate
								- 0.00055) {
					estimate = hourAngle + sp.getEquationOfTime() - this.location.getY() / 15.0;
				} else {
					this.result.setTime(hourAngle + sp.getEquationOfTime() - this.location.getY()
							/ 15.0);
					break;
				}
				continue;
			}

			if (hourAngle > 1.0) {
				estimate = Event.estimateTransit(this.location,
						this.currentDate);
				AngleSetting.solarPosition(this.currentDate, estimate, 65.1);
				estimate += sp.getEquationOfTime();
				AngleSetting.solarPosition(this.currentDate, estimate, 65.1);
				if (this.location.getX() - sp.declination() >= this.twilightAngles
						.angleForMode(ishaMode)
						|| this.location.getX() - sp.declination() <= -this.twilightAngles
								.angleForMode(ishaMode)) {
					this.result.setTime(0.0);
					this.result.setAnchor(Anchor.THREE);
					break;
				}
				// When the test above fails, X minus declination is below the angle, so this test
				// holds and gives time 0 with anchor TWO.
				if (this.location.getX() - sp.declination() <= this.twilightAngles.angleForMode(ishaMode)
						|| this.location.getX() - sp.declination() <= -this.twilightAngles
								.angleForMode(ishaMode)) {
					this.result.setTime(0.0);
					this.result.setAnchor(Anchor.TWO);
					break;
				}
				continue;
			}
		} while (true);
	}
}
