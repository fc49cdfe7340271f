package unnamed;

/**
 * Scales a standard refraction to the city's temperature and pressure.
 */
public final class Refraction {

    private Refraction() {
    }

    /**
     * Fahrenheit to Celsius.
     */
    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32.0) * 5.0 / 9.0;
    }

    /**
     * The refraction in degrees for 1010 mb and 10 °C, times P / 1010 · 283 / (273 + T).
     * Temperature unit 2 is Fahrenheit, pressure unit 1 inches of mercury.
     */
    public static double compute(TwilightAngles temperature, Angles pressure, double refraction) {
        double celsius = temperature.getValue();
        if (temperature.getUnit() == 2) {
            celsius = fahrenheitToCelsius(celsius);
        }
        double millibars = pressure.getValue();
        if (pressure.getUnit() == 1) {
            millibars = millibars * 33.864;
        }
        return refraction * millibars / 1010.0 * 283.0 / (273.0 + celsius);
    }
}
