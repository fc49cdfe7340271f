package unnamed;

/**
 * The objects of this class are to be run in UI thread
 * for dispatching events. 
 */
final class CallbackRunner implements Runnable {

	/**
	 * {@link CallbackHolder} object holding the components/listeners
	 * to be dispatched an event
	 */
	private final CallbackHolder target;
	
	/**
	 * Constructor
	 * @param target
	 * initialized {@link CallbackHolder} object to be dispatched an event.
	 */
	CallbackRunner(final CallbackHolder target) {
		this.target = target;
	}

	/**
	 * Runs the UI thread and sends events to the components/listeners
	 * specified by {@link CallbackHolder}.
	 */
	public final void run() {

		// Must run on the main thread; any other caller gets IllegalStateException.
		if (!AppSetup.getInstance().isMainThread()) {
			throw new IllegalStateException(
					"This method should not be invoked by external code!");
		}

		// The payload's array type picks the dispatch overload, and arguments must match it:
		// Event, Component, an int[] of two values, or Object[] holding a String and Margins. A
		// mismatch throws ClassCastException; an unknown payload does nothing.
		if (CallbackHolder.getPayload(target) instanceof Listener[]) {
			CallbackHolder.dispatch(this.target,
					(Listener[]) CallbackHolder.getPayload(target),
					(Event) CallbackHolder.getArguments(target));
		} else if (CallbackHolder.getPayload(target) instanceof ComponentListener[]) {
			CallbackHolder.dispatch(this.target,
					(ComponentListener[]) CallbackHolder.getPayload(target),
					(Component) CallbackHolder.getArguments(target));
		} else if (CallbackHolder.getPayload(target) instanceof Scrollable[]) {
			// Reads elements 0 and 1, so the int[] needs at least two values.
			CallbackHolder.dispatch(this.target,
					(Scrollable[]) CallbackHolder.getPayload(target),
					((int[]) CallbackHolder.getArguments(target))[0],
					((int[]) CallbackHolder.getArguments(target))[1]);
		} else if (CallbackHolder.getPayload(target) instanceof Selectable[]) {
			CallbackHolder.dispatch(this.target,
					(Selectable[]) CallbackHolder.getPayload(target),
					((int[]) CallbackHolder.getArguments(target))[0],
					((int[]) CallbackHolder.getArguments(target))[1]);
		} else if (CallbackHolder.getPayload(target) instanceof CommandListener[]) {
			Object[] params = (Object[]) CallbackHolder.getArguments(target);

			CallbackHolder.dispatch(this.target,
					(CommandListener[]) CallbackHolder.getPayload(target),
					(String) params[0], (Margins) params[1]);

			// Only command dispatch clears payload and arguments, so running again does nothing;
			// the other kinds dispatch again with the same data.
			CallbackHolder.setPayload(target, null);
			CallbackHolder.setArguments(target, null);
		}
	}
}
