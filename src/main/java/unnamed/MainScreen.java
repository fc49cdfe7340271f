/*
 * The start menu: five buttons stacked top to bottom in array order, each reporting its action to
 * this screen, which opens the matching screen and passes itself to it.
 */
package unnamed;

/**
 * The menu of the application's screens.
 */
final class MainScreen extends Atmosphere implements Listener {

	private final Button timings = new Button("Namaz Timings");
	private final Button hijri = new Button("Hijri Date");
	private final Button qibla = new Button("Qibla");
	private final Button settings = new Button("Settings");
	private final Button about = new Button("About Us");

	MainScreen() {
		setTitle("Auqat e Salat");
		setLayout(new LayoutSpec(2));
		Button[] buttons = {timings, hijri, qibla, settings, about};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addListener(this);
			add(buttons[i]);
		}
	}

	public final void handleEvent(Event event) {
		Object source = event.getSource();
		// Sources are matched by identity against the button fields; an event from any other
		// source is ignored.
		if (source == timings) {
			new NamazTimingsScreen(this).show();
		} else if (source == hijri) {
			new DateFormatter(this).show();
		} else if (source == qibla) {
			new CompassHost(this).show();
		} else if (source == settings) {
			new SettingsScreen(this).show();
		} else if (source == about) {
			new AboutScreen(this).show();
		}
	}
}
