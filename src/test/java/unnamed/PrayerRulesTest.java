/*
 * Checks the prayer time calculators against reference sun times and against rules that must hold
 * for any day: times rise through the day, one zone hour shifts every time by one hour, and near
 * the pole sunrise and sunset are missing. Each date-based calculator is built for a location, a
 * date, height, temperature and pressure, then computed and corrected. The derived time is built
 * from three earlier results, and the library's own arc sine and cosine are compared with Math.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class PrayerRulesTest {

    /**
     * One minute in hours, the unit of TimeResult times; tolerances are written as multiples of
     * it.
     */
    private static final double MINUTE = 1 / 60.0;

    /** Noon of the day in the default zone, whose calendar date the calculators read. */
    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0, 0);
        return calendar.getTime();
    }

    private static TimeResult run(PrayerCalculation calculation) {
        // compute has to come first, since it creates the result that applyCorrections then
        // adjusts.
        calculation.compute();
        calculation.applyCorrections();
        return calculation.getResult();
    }

    /** The nine times in PrayerTimes' order of the day, for height 0, 12.714 °C and 1010 mb. */
    private static TimeResult[] day(double lat, double lon, double zone, Date d) {
        Vector3 v = new Vector3(lat, lon, zone);
        AngleSetting h = new AngleSetting(0, 2);
        TwilightAngles t = new TwilightAngles(12.714, 1);
        Angles p = new Angles(1010, 2);
        TimeResult fajr = run(new FajrTimeCalculator(v, d, d, 0, h, t, p));
        TimeResult sunrise = run(new AsrTimeCalculator2(v, d, d, 0, h, t, p));
        TimeResult maghrib = run(new PrayerTimeCalculator(v, d, d, 0, h, t, p));
        // This calculator takes three computed results instead of a date, and only compute runs on
        // it, with no corrections.
        PrayerCalculation kubra = new TwilightCalculator2(v, fajr, sunrise, maghrib, 0);
        kubra.compute();
        // Sunrise is at index 1, transit at 3 and maghrib at 6; each pair built from one class
        // differs only in its last argument, 1 placed before 0.
        return new TimeResult[] {fajr, sunrise, kubra.getResult(),
                run(new TwilightCalculator(v, d, d, 0, h, t, p)),
                run(new AsrTimeCalculator3(v, d, d, 0, h, t, p, 1)),
                run(new AsrTimeCalculator3(v, d, d, 0, h, t, p, 0)), maghrib,
                run(new AsrTimeCalculator(v, d, d, 0, h, t, p, 1)),
                run(new AsrTimeCalculator(v, d, d, 0, h, t, p, 0))};
    }

    @Test
    public void karachiSunMatchesAlmanac() {
        // Karachi 21 June 2025, zone +5, from the Almanac's low-precision sun (altitude -0.833°):
        // sunrise 05:43:20, transit 12:33:50, sunset 19:24:20 (NOAA gives 05:43, 12:34, 19:24).
        TimeResult[] times = day(24.8607, 67.0011, 5, date(2025, 6, 21));
        assertEquals(5 + 43 / 60.0 + 20 / 3600.0, times[1].getTime(), 2 * MINUTE);
        assertEquals(12 + 33 / 60.0 + 50 / 3600.0, times[3].getTime(), 2 * MINUTE);
        assertEquals(19 + 24 / 60.0 + 20 / 3600.0, times[6].getTime(), 2 * MINUTE);
        // Seconds are cut off in formatting, so only the hour and minute digits are compared.
        assertEquals("12:33:", times[3].format(0).substring(0, 6));
    }

    @Test
    public void timesComeInOrder() {
        // Three days spread over the year; every time must be strictly later than the one before,
        // and the message names the day and index that failed.
        int[][] dates = {{2025, 6, 21}, {2025, 12, 21}, {2026, 3, 20}};
        for (int i = 0; i < dates.length; i++) {
            TimeResult[] times = day(24.8607, 67.0011, 5, date(dates[i][0], dates[i][1], dates[i][2]));
            for (int j = 1; j < times.length; j++) {
                assertTrue(i + "/" + j, times[j - 1].getTime() < times[j].getTime());
            }
        }
    }

    @Test
    public void zoneShiftsEveryTimeByOneHour() {
        Date d = date(2025, 12, 21);
        TimeResult[] five = day(24.8607, 67.0011, 5, d);
        TimeResult[] six = day(24.8607, 67.0011, 6, d);
        for (int j = 0; j < five.length; j++) {
            // Every entry, including the derived one, must move by one hour within 1e-9.
            assertEquals(five[j].getTime() + 1, six[j].getTime(), 1e-9);
        }
    }

    @Test
    public void polarDaysHaveNoSunriseOrSunset() {
        Date[] dates = {date(2025, 6, 21), date(2025, 12, 21)};
        for (int i = 0; i < dates.length; i++) {
            TimeResult[] times = day(78.0, 15.0, 1, dates[i]);
            // j takes only 1 and 6, sunrise and sunset: at this latitude the sun stays up or down
            // all day on both test days, so each is 0 with an anchor and formats as dashes.
            for (int j = 1; j <= 6; j += 5) {
                assertEquals(0.0, times[j].getTime(), 0.0);
                assertNotNull(times[j].getAnchor());
                assertEquals("--:--:--", times[j].format(0));
            }
        }
    }

    @Test
    public void arcSineAndCosine() {
        assertEquals(Math.PI / 6, Angles.asin(0.5), 1e-9);
        assertEquals(-Math.PI / 2, Angles.asin(-1), 1e-9);
        assertEquals(Math.PI / 3, Angles.arccos(0.5), 1e-9);
        assertEquals(Math.PI, Angles.arccos(-1), 1e-9);
        assertEquals(0.0, Angles.arccos(1), 1e-9);
        // Steps of 0.037 from -0.999 sample the open interval up to just below 1, comparing with
        // Math's asin and acos at each point.
        for (double x = -0.999; x < 1; x += 0.037) {
            assertEquals(Math.asin(x), Angles.asin(x), 1e-9);
            assertEquals(Math.acos(x), Angles.arccos(x), 1e-9);
        }
    }
}
