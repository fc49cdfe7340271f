package unnamed;

/**
 * Told when a selection moved from one index to another.
 */
interface Selectable {

	void selectionChanged(int index, int previous);
}
