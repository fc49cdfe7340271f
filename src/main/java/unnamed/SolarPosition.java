package unnamed;

/**
 * The sun at one instant: declination, equation of time and semi-diameter.
 */
public final class SolarPosition {

    private final double declination;
    private final double equationOfTime;
    private final double semiDiameter;

    SolarPosition(double declination, double equationOfTime, double semiDiameter) {
        this.declination = declination;
        this.equationOfTime = equationOfTime;
        this.semiDiameter = semiDiameter;
    }

    /**
     * Declination in degrees.
     */
    public final double declination() {
        return declination;
    }

    /**
     * Hours to add to 12 - longitude / 15 for the universal time of transit (mean minus apparent
     * solar time).
     */
    public final double getEquationOfTime() {
        return equationOfTime;
    }

    /**
     * The sun's semi-diameter in degrees (about 0.2666), the first term of
     * TwilightAngles.zenithPlus.
     */
    public final double semiDiameter() {
        return semiDiameter;
    }

    /**
     * Dip of the horizon in degrees for the observer's height (unit 2 feet, else metres).
     */
    public static double horizonDip(AngleSetting height) {
        double metres = height.getValue();
        if (height.getUnit() == 2) {
            metres = metres * 0.3048;
        }
        if (metres <= 0) {
            return 0;
        }
        return 0.0293 * Math.sqrt(metres);
    }
}
