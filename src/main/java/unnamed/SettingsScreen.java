/*
 * Builds the settings screen: a label naming the profile city, set once at construction and again
 * on each city callback, then three buttons that this screen itself listens to. A press on either
 * list button opens a new location search screen over the built-in or the stored cities and
 * registers this screen as its listener. The third opens the add form, and Back shows the parent.
 */
package unnamed;

import com.di.namaz.app.CityDatabase;
import com.di.namaz.app.CityListener;

/**
 * The location settings: the profile city, and the screens that choose a built-in city, list the
 * saved locations and add one.
 */
final class SettingsScreen extends Atmosphere implements Listener, CityListener {

	private final TextLabel location = new TextLabel("");
	private final Button choose = new Button("Choose City");
	private final Button saved = new Button("Saved Locations");
	private final Button addNew = new Button("Add Location");

	SettingsScreen(Atmosphere parent) {
		setTitle("Settings");
		setLayout(new LayoutSpec(2));
		onCitySelected(AppSettings.getInstance().getProfile());
		add(location);
		Button[] buttons = {choose, saved, addNew};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addListener(this);
			add(buttons[i]);
		}
		ReturnCommand back = new ReturnCommand(this, "Back", parent);
		addCommand(back);
		setDefaultCommand(back);
	}

	/**
	 * A null city shows "none", which covers a first start with no profile yet.
	 */
	public final void onCitySelected(CityInfo info) {
		location.setText("Location: " + (info != null ? info.getName() : "none"));
	}

	public final void handleEvent(Event event) {
		LocationSearchScreen screen = null;
		if (event.getSource() == choose) {
			screen = new LocationSearchScreen(this, "Choose City", CityDatabase.getInstance().getCities(), false);
		} else if (event.getSource() == saved) {
			screen = new LocationSearchScreen(this, "Saved Locations", CityStore.getInstance().getCities(), true);
		} else if (event.getSource() == addNew) {
			// The add form is shown at once and gets no listener here, unlike the search screens
			// below.
			new TimingsForm(this).show();
		}
		if (screen != null) {
			screen.setListener(this);
			screen.show();
		}
	}
}
