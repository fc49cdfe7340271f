/*
 * Command whose execute shows the screen given at construction, whatever event arrives.
 */
package unnamed;

final class CancelCommand
        extends Command {

    private final Atmosphere screen;

    CancelCommand(DateFormatter formatter,
                  String label,
                  Atmosphere screen) {
        super(label);
        this.screen = screen;
    }

    public final void execute(Event e) {
        screen.show();
    }

}
