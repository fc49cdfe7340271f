package unnamed;

import java.util.Date;

/**
 * An event told to listeners: its source, and whether a listener has consumed it.
 */
public class Event {

	private final Object source;
	private boolean consumed = false;

	public Event(Object source) {
		this.source = source;
	}

	public final Object getSource() {
		return source;
	}

	public final boolean isConsumed() {
		return consumed;
	}

	public final void consume() {
		consumed = true;
	}

	/**
	 * First estimate of the sun's transit in hours of universal time: mean noon at the location's
	 * longitude (Y), 15 degrees to the hour. Callers add the equation of time.
	 */
	public static double estimateTransit(Vector3 location, Date date) {
		return 12.0 - location.getY() / 15.0;
	}
}
