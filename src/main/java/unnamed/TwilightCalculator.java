package unnamed;

import java.util.Date;

/**
 * The sun's transit (Zuhr): mean noon at the longitude plus the equation of time, refined until it
 * holds at the time it gives.
 */
public final class TwilightCalculator extends PrayerCalculation {

    public TwilightCalculator(Vector3 location, Date startDate, Date endDate, double offsetMinutes,
            AngleSetting height, TwilightAngles twilightAngles, Angles angles) {
        super(location, startDate, endDate, offsetMinutes, height, twilightAngles, angles);
    }

    public final void compute() {
        result = new TimeResult();
        double noon = Event.estimateTransit(location, currentDate);
        double time = noon;
        for (int i = 0; i < 10; i++) {
            double next = noon + AngleSetting.solarPosition(currentDate, time, 65.1).getEquationOfTime();
            boolean done = Math.abs(next - time) < 1e-6;
            time = next;
            if (done) {
                break;
            }
        }
        result.setTime(time);
    }
}
