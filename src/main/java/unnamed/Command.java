package unnamed;

/**
 * An action the user starts from a soft key or from the menu of a screen.
 */
public abstract class Command {

	private final String label;

	public Command(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public abstract void execute(Event e);
}
