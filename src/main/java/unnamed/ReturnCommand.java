package unnamed;

/**
 * Back from a screen to the screen it was opened from.
 */
final class ReturnCommand extends Command {

	private final Atmosphere parent;

	ReturnCommand(Atmosphere screen, String label, Atmosphere parent) {
		super(label);
		this.parent = parent;
	}

	public final void execute(Event e) {
		parent.show();
	}
}
