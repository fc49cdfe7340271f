package unnamed;

/**
 * The look that also follows labels: a focused label that leaves the screen stops its marquee.
 */
public class LabelScreen extends Screen {

	public final void labelFocused(TextLabel label) {
		label.stop();
	}
}
