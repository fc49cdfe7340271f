package unnamed;

/**
 * Told when a component changed.
 */
interface ComponentListener {

	void componentChanged(Component component);
}
