package unnamed;

/**
 * A computed time in hours, and the anchor that says why it is missing when it is 0.
 */
public final class TimeResult {

    private double time = 0;
    private Anchor anchor = null;

    public final double getTime() {
        return time;
    }

    public final void setTime(double time) {
        this.time = time;
    }

    public final Anchor getAnchor() {
        return anchor;
    }

    public final void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    /**
     * The time of day as "HH:MM:SS", hours wrapped into 0..24 and seconds cut off; "--:--:--"
     * when the event does not happen that day (time 0 with an anchor). The latitude mode is
     * accepted for every mode alike.
     */
    public final String format(int latitudeMode) {
        if (time == 0 && anchor != null) {
            return "--:--:--";
        }
        double hours = time - 24.0 * Math.floor(time / 24.0);
        long seconds = (long) (hours * 3600.0) % 86400;
        return twoDigits(seconds / 3600) + ":" + twoDigits(seconds / 60 % 60) + ":"
                + twoDigits(seconds % 60);
    }

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
