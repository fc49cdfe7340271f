package unnamed;

/**
 * Something whose content can be scrolled to a position.
 */
interface Scrollable {

	void setScrollPosition(int scrollX, int scrollY);

	void invalidateLayout();
}
