/*
 * Computes a set of named times for the current moment from the stored profile and keeps each
 * result in a static field, then prints them all. Every result but one comes from a new calculator
 * built from the same location arguments and run through compute, applyCorrections and getResult
 * in that order. One calculator instead takes three earlier results, which fixes the order of the
 * steps. Each call to printTimes replaces every stored result.
 */
package unnamed;

import java.util.Date;

public final class PrayerTimes {

    /**
     * Every one of these fields is null until printTimes first runs, and the getters return
     * whatever the most recent call stored.
     */
    private static TimeResult fajr;
    private static TimeResult sunrise;
    private static TimeResult zawal;
    private static TimeResult zuhr;
    private static TimeResult asrHanafi;
    private static TimeResult asrShafai;
    private static TimeResult maghrib;
    private static TimeResult ishaHanafi;
    private static TimeResult ishaShafai;

    public static void printTimes() {
        // A single Date is passed as both date arguments to every calculator, so all results refer
        // to the same instant.
        Date date = new Date(System.currentTimeMillis());

        // The profile is read once, so elevation, angles and coordinates are identical across all
        // the calculators below.
        CityInfo city = AppSettings.getInstance().getProfile();

        Vector3 location = city.getCoordinates();
        double elevation = city.getElevation();
        AngleSetting height = city.getHeight();
        TwilightAngles temperature = city.getTemperature();
        Angles pressure = city.getPressure();

        // getResult is called only after applyCorrections, so each stored value includes the
        // corrections.
        PrayerCalculation calculator = new FajrTimeCalculator(location, date, date, elevation, height, temperature, pressure);
        calculator.compute();
        calculator.applyCorrections();
        fajr = calculator.getResult();

        calculator = new AsrTimeCalculator2(location, date, date, elevation, height, temperature, pressure);
        calculator.compute();
        calculator.applyCorrections();
        sunrise = calculator.getResult();

        calculator = new TwilightCalculator(location, date, date, elevation, height, temperature, pressure);
        calculator.compute();
        calculator.applyCorrections();
        zuhr = calculator.getResult();

        // The two runs differ only in the trailing argument: 0 yields the asrHanafi value and 1
        // yields asrShafai.
        calculator = new AsrTimeCalculator3(location, date, date, elevation, height, temperature, pressure, 0);
        calculator.compute();
        calculator.applyCorrections();
        asrHanafi = calculator.getResult();

        calculator = new AsrTimeCalculator3(location, date, date, elevation, height, temperature, pressure, 1);
        calculator.compute();
        calculator.applyCorrections();
        asrShafai = calculator.getResult();

        calculator = new PrayerTimeCalculator(location, date, date, elevation, height, temperature, pressure);
        calculator.compute();
        calculator.applyCorrections();
        maghrib = calculator.getResult();

        // Takes the fajr, sunrise and maghrib results, so it must run after those three are
        // computed. They are already local times, so no correction follows.
        calculator = new TwilightCalculator2(location, fajr, sunrise, maghrib, elevation);
        calculator.compute();
        zawal = calculator.getResult();

        // As above, the trailing 0 produces ishaHanafi and 1 produces ishaShafai.
        calculator = new AsrTimeCalculator(location, date, date, elevation, height, temperature, pressure, 0);
        calculator.compute();
        calculator.applyCorrections();
        ishaHanafi = calculator.getResult();

        calculator = new AsrTimeCalculator(location, date, date, elevation, height, temperature, pressure, 1);
        calculator.compute();
        calculator.applyCorrections();
        ishaShafai = calculator.getResult();

        // The latitude mode is read after all results are computed, so here it is used only when
        // formatting the output.
        int latitudeMode = AppSettings.getInstance().getLatitudeMode();
        System.out.println("Fajr=" + fajr.format(latitudeMode));
        System.out.println("Tuloo Aftab=" + sunrise.format(latitudeMode));
        System.out.println("Zawal=" + zawal.format(latitudeMode));
        System.out.println("Zuhr=" + zuhr.format(latitudeMode));
        System.out.println("Asr Shafai=" + asrShafai.format(latitudeMode));
        System.out.println("Asr Hanafi=" + asrHanafi.format(latitudeMode));
        System.out.println("Maghrib =" + maghrib.format(latitudeMode));
        System.out.println("Isha Shafai=" + ishaShafai.format(latitudeMode));
        System.out.println("Isha Hanafi=" + ishaHanafi.format(latitudeMode));
    }

    /**
     * Returns null if printTimes has not run yet.
     */
    public static TimeResult getFajr() {
        return fajr;
    }

    public static TimeResult getSunrise() {
        return sunrise;
    }

    public static TimeResult getZawal() {
        return zawal;
    }

    public static TimeResult getZuhr() {
        return zuhr;
    }

    public static TimeResult getAsrHanafi() {
        return asrHanafi;
    }

    public static TimeResult getAsrShafai() {
        return asrShafai;
    }

    public static TimeResult getMaghrib() {
        return maghrib;
    }

    public static TimeResult getIshaHanafi() {
        return ishaHanafi;
    }

    public static TimeResult getIshaShafai() {
        return ishaShafai;
    }
}
