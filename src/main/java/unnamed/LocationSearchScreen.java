/*
 * Shows a list of saved locations with a search field above it, or a single message when the given
 * vector is null or empty. Picking a list entry makes that city the profile, saves the settings,
 * tells the registered CityListener and shows the parent screen. The static accessors let other
 * classes in the package read the fields and rebuild the commands after items changes.
 */
package unnamed;

import java.util.Vector;

import com.di.namaz.app.CityListener;

/**
 * Screen displaying the locations marked by user.
 */
public final class LocationSearchScreen extends Atmosphere implements Listener {

	private ChoiceList list = null;
	private CityListener listener = null;

	private Atmosphere parentScreen = null;
	private Vector locations = null;
	private Vector items = null;

	private Command backCommand = null;
	private Command deleteCommand = null;
	private Command editCommand = null;

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param title
	 * @param locations
	 * @param editable
	 */
	public LocationSearchScreen(final Atmosphere parent, final String title, final Vector locations,
			final boolean editable) {

		setLayout(new BorderLayoutManager());
		setTitle(title);

		this.locations = locations;

		if (locations != null && locations.size() > 0) {

			// items is a separate Vector with the same elements as locations, and the list is
			// built on items, so removing entries from items leaves locations unchanged.
			items = new Vector(locations.size());

			for (int i = 0, counter = locations.size(); i < counter; i++) {
				items.addElement(locations.elementAt(i));
			}

			list = new ChoiceList(items);
			list.setRenderer(new DefaultRenderer());
			// Index 0 exists here because the size was checked above.
			list.setSelectedIndex(0);
			list.setScrollOffset(0);
			list.setCircular(true);
			list.setSpacing(0);

			list.setListener(this);

			final WrappingTextArea noItemsLabel = new WrappingTextArea("No location exist having desired text.");
			noItemsLabel.setFocusable(false);
			noItemsLabel.setEditable(false);
			noItemsLabel.getModel().setBorder(null);

			final TextLabel searchLabel = new TextLabel("Search:");
			final WrappingTextArea searchField = new WrappingTextArea("");

			// The no-results area is handed to the search listener rather than added to the screen
			// here.
			searchField.addListener(new SearchListener(this, searchField, noItemsLabel, editable));

			searchField.setLabel(new TextLabel("Search"));

			final Container top = new Container(new BorderLayoutManager());
			top.add("West", searchLabel);
			top.add("Center", searchField);

			add("North", top);

			setScrollable(false);
			
			final Container innerContainer = new Container(new LayoutSpec(2));
			innerContainer.add(list);
			innerContainer.setScrollable(true);
			add("Center", innerContainer);

			// Delete and Edit are created only for an editable screen with locations; otherwise
			// they stay null.
			if (editable) {
				deleteCommand = new DeleteCommand(this, "Delete", editable);
				editCommand = new EditCommand(this, "Edit");
			}

		} else {
			add("North", new TextLabel("No saved locations."));
		}

		parentScreen = parent;
		backCommand = new ReturnCommand(this, "Back", parent);

		updateCommands(editable);
	}

	private void updateCommands(boolean editable) {
		// Every command is cleared first so repeated calls do not stack duplicates; Back is always
		// present and is the default.
		removeAllCommands();

		addCommand(backCommand);
		setDefaultCommand(backCommand);

		if (editable && items != null && items.size() > 0) {

			// The null check covers a screen built as editable but with no locations, where Delete
			// and Edit were never created.
			if (deleteCommand != null) {
				addCommand(deleteCommand);
				addCommand(editCommand);
			}
		}

	}

	/**
	 * Sets the listener for city selection.
	 * 
	 * @param cityListener
	 */
	public final void setListener(CityListener cityListener) {
		listener = cityListener;
	}

	public final void handleEvent(Event event) {

		// Only list events count: the city becomes the profile and is saved before the listener is
		// told and the parent shown, with an error over it if the save failed.
		if (event.getSource() == list) {
			// The list holds the elements of locations, so each one must be a CityInfo or this
			// cast throws.
			final CityInfo city = (CityInfo) list.getSelectedItem();
			AppSettings.getInstance().setProfile(city);
			final boolean saved = AppSettings.getInstance().save();

			if (listener != null) {
				listener.onCitySelected(city);
			}

			parentScreen.show();
			if (!saved) {
				Dialogs.show("Error!", "The location could not be saved.", "Ok", null);
			}
			return;
		}
	}

	// Accessors

	static Vector getItems(LocationSearchScreen screen) {
		// These return the live fields, not copies; items and list are null when the screen was
		// built without locations.
		return screen.items;
	}

	static Vector getLocations(LocationSearchScreen screen) {
		return screen.locations;
	}

	static ChoiceList getList(LocationSearchScreen screen) {
		return screen.list;
	}

	static void updateCommands(LocationSearchScreen screen, boolean editable) {
		screen.updateCommands(editable);
	}

	static CityListener getListener(LocationSearchScreen screen) {
		return screen.listener;
	}
}
