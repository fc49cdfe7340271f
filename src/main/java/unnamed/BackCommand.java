/*
 * Back action for TimingsForm: with no edited city it shows the target screen directly, otherwise
 * it calls goBack on it, mirroring SaveCommand's two branches.
 */
package unnamed;

final class BackCommand
        extends Command {

    private final Atmosphere screen;
    private final TimingsForm form;

    BackCommand(TimingsForm form,
                String label,
                Atmosphere screen) {
        super(label);
        this.form = form;
        this.screen = screen;
    }

    public final void execute(Event e) {
        if (TimingsForm.getEditedCity(form) == null) {
            screen.show();
        }
        else {
            screen.goBack();
        }
    }

}
