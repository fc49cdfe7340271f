/*
 * Filters a location search screen on each event: the field's text is lowercased and only
 * locations whose lowercased string contains it are refilled into the screen's items vector in
 * place. When the result turns empty the list is swapped out of its container for the no-items
 * area, and back again when matches return. Commands, list and screen are then refreshed.
 */
package unnamed;

import java.util.Vector;

/**
 * Narrows a location list to the cities whose names hold the search text, ignoring case. With no
 * match the list gives way to the "no location" text.
 */
final class SearchListener implements Listener {

	private final LocationSearchScreen screen;
	private final WrappingTextArea searchField;
	private final WrappingTextArea noItemsLabel;
	private final boolean editable;

	SearchListener(LocationSearchScreen screen, WrappingTextArea searchField, WrappingTextArea noItemsLabel,
			boolean editable) {
		this.screen = screen;
		this.searchField = searchField;
		this.noItemsLabel = noItemsLabel;
		this.editable = editable;
	}

	public final void handleEvent(Event event) {
		String text = searchField.getText().toLowerCase();
		Vector items = LocationSearchScreen.getItems(screen);
		Vector locations = LocationSearchScreen.getLocations(screen);
		items.removeAllElements();
		for (int i = 0; i < locations.size(); i++) {
			// An empty search text matches every location, since indexOf of an empty string
			// returns 0.
			if (locations.elementAt(i).toString().toLowerCase().indexOf(text) >= 0) {
				items.addElement(locations.elementAt(i));
			}
		}
		ChoiceList list = LocationSearchScreen.getList(screen);
		// The list's container is used while the list is attached, otherwise the no-items area's,
		// so the swap works in either state.
		Container holder = list.getParent() != null ? list.getParent() : noItemsLabel.getParent();
		if (items.isEmpty() && list.getParent() != null) {
			holder.removeComponent(list);
			holder.add(noItemsLabel);
		} else if (!items.isEmpty() && list.getParent() == null) {
			holder.removeComponent(noItemsLabel);
			holder.add(list);
		}
		LocationSearchScreen.updateCommands(screen, editable);
		list.itemsChanged();
		screen.update();
	}
}
