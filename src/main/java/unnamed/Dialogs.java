/*
 * Builds a message screen with a title and read-only text in a box, shown over the current screen
 * by painting that screen as its backdrop. OK, the default command, and the optional cancel both
 * call goBack.
 */
package unnamed;

/**
 * A message over the current screen: a box with a title and a text at the set position
 * ("North", "South" or "Center"), and a command that returns to the screen.
 */
final class Dialogs extends Atmosphere {

	/**
	 * Read in the constructor, so setPosition affects only dialogs created after the call.
	 */
	private static String position = "Center";

	private final Atmosphere under;

	private Dialogs(String title, String text, String okLabel, String cancelLabel, Atmosphere under) {
		this.under = under;
		setStyleName("Dialog");
		setLayout(new BorderLayoutManager());
		// Keeps the title of the screen below, so the given title shows only in the box heading.
		setTitle(under != null ? under.getTitle() : title);
		Container box = new Container(new LayoutSpec(2));
		box.setStyleName("DialogBox");
		TextLabel heading = new TextLabel(title);
		heading.setStyleName("DialogTitle");
		box.add(heading);
		WrappingTextArea message = new WrappingTextArea(text);
		message.setFocusable(false);
		message.setEditable(false);
		message.getModel().setBorder(null);
		box.add(message);
		add(position, box);
		Command okCommand = new Command(okLabel) {
			public void execute(Event e) {
				goBack();
			}
		};
		addCommand(okCommand);
		setDefaultCommand(okCommand);
		// No cancel command is added when its label is null.
		if (cancelLabel != null) {
			addCommand(new Command(cancelLabel) {
				public void execute(Event e) {
					goBack();
				}
			});
		}
	}

	static void setPosition(String position) {
		Dialogs.position = position;
	}

	static void show(String title, String text, String okLabel, String cancelLabel) {
		new Dialogs(title, text, okLabel, cancelLabel, AppSetup.getInstance().getCanvas().getAtmosphere()).show();
	}

	void paintBackdrop(GraphicsContext g, int width, int height) {
		// With no screen below, the ordinary backdrop is painted.
		if (under != null) {
			under.render(g);
		} else {
			super.paintBackdrop(g, width, height);
		}
	}
}
