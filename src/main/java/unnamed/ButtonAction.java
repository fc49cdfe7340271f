/*
 * A labelled command whose execute opens the menu of the Atmosphere given at construction,
 * whatever the event.
 */
package unnamed;

final class ButtonAction extends Command {

    private final Atmosphere atmosphere;

    ButtonAction(AppSetup display, String label, Atmosphere atmosphere) {
        super(label);
        this.atmosphere = atmosphere;
    }

    public final void execute(Event e) {
        atmosphere.openMenu();
    }
}
