package unnamed;

public interface CommandListener {

    /**
     * Receives a command string together with the model it belongs to.
     */
    void onCommand(String command, Margins model);
}
