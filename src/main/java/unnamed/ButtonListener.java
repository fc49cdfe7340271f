package unnamed;

/**
 * Repaints a button when its pressed style changes.
 */
final class ButtonListener implements CommandListener {

	private final Button button;

	ButtonListener(Button button) {
		this.button = button;
	}

	public final void styleChanged(String property, Margins style) {
		button.repaint();
	}
}
