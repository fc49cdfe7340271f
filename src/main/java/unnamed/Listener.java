package unnamed;

/**
 * Told of an event: a button's action, a list's selection, a text area's new text.
 */
public interface Listener {

	void handleEvent(Event event);
}
