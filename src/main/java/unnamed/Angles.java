package unnamed;

/**
 * A pressure reading (unit 2 millibars, 1 inches of mercury), and the arc sine and arc cosine that
 * CLDC's Math lacks.
 */
public final class Angles {

    private double value;
    private int unit;

    public Angles(double value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    public final double getValue() {
        return value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final int getUnit() {
        return unit;
    }

    /**
     * Arc sine in radians, -π/2 to π/2; NaN outside -1..1. Newton steps on the angle whose sine
     * and cosine are d and sqrt(1 - d²): each step adds the tangent of the remaining difference.
     */
    public static double asin(double d) {
        double c = Math.sqrt(1.0 - d * d);
        if (c != c) {
            return Double.NaN;
        }
        // First guess within 0.33 rad of the answer; the error then shrinks as its cube.
        double angle = d * (Math.PI / 2);
        for (int i = 0; i < 8; i++) {
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            double sinDiff = d * cos - c * sin;
            angle += sinDiff / (c * cos + d * sin);
            if (Math.abs(sinDiff) < 1e-15) {
                break;
            }
        }
        return angle;
    }

    /**
     * Arc cosine in radians, 0 to π; NaN outside -1..1.
     */
    public static double arccos(double d) {
        return Math.PI / 2 - asin(d);
    }
}
