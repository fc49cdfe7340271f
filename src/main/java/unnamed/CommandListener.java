package unnamed;

public interface CommandListener {

    /**
     * Receives the name of a changed property together with the style it belongs to.
     */
    void styleChanged(String property, Margins style);
}
