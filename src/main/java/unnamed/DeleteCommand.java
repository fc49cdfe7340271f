/*
 * Works on the screen's list and vectors through LocationSearchScreen's static accessors. The city
 * is removed from both the locations and the list items before CityStore saves. Then the commands,
 * list and screen are refreshed.
 */
package unnamed;

/**
 * Removes the selected city from the saved locations, and saves them.
 */
final class DeleteCommand extends Command {

	private final LocationSearchScreen screen;
	private final boolean editable;

	DeleteCommand(LocationSearchScreen screen, String label, boolean editable) {
		super(label);
		this.screen = screen;
		this.editable = editable;
	}

	public final void execute(Event e) {
		ChoiceList list = LocationSearchScreen.getList(screen);
		Object city = list.getSelectedItem();
		// With nothing selected the command does nothing.
		if (city != null) {
			LocationSearchScreen.getLocations(screen).removeElement(city);
			LocationSearchScreen.getItems(screen).removeElement(city);
			CityStore.getInstance().save();
			LocationSearchScreen.updateCommands(screen, editable);
			list.itemsChanged();
			screen.update();
		}
	}
}
