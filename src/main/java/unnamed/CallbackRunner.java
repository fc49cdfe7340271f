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
	private final CallbackHolder holder;
	
	/**
	 * Constructor
	 * @param holder
	 * initialized {@link CallbackHolder} object to be dispatched an event.
	 */
	CallbackRunner(final CallbackHolder holder) {
		this.holder = holder;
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

		// The pendingTargets array type picks the dispatch overload, and pendingArguments must
		// match it: Event, Component, an int[] of two values, or Object[] holding a String and
		// Margins. A mismatch throws ClassCastException; unknown pendingTargets do nothing.
		if (CallbackHolder.getPendingTargets(holder) instanceof Listener[]) {
			CallbackHolder.dispatch(this.holder,
					(Listener[]) CallbackHolder.getPendingTargets(holder),
					(Event) CallbackHolder.getPendingArguments(holder));
		} else if (CallbackHolder.getPendingTargets(holder) instanceof ComponentListener[]) {
			CallbackHolder.dispatch(this.holder,
					(ComponentListener[]) CallbackHolder.getPendingTargets(holder),
					(Component) CallbackHolder.getPendingArguments(holder));
		} else if (CallbackHolder.getPendingTargets(holder) instanceof Scrollable[]) {
			// Reads elements 0 and 1, so the int[] needs at least two values.
			CallbackHolder.dispatch(this.holder,
					(Scrollable[]) CallbackHolder.getPendingTargets(holder),
					((int[]) CallbackHolder.getPendingArguments(holder))[0],
					((int[]) CallbackHolder.getPendingArguments(holder))[1]);
		} else if (CallbackHolder.getPendingTargets(holder) instanceof Selectable[]) {
			CallbackHolder.dispatch(this.holder,
					(Selectable[]) CallbackHolder.getPendingTargets(holder),
					((int[]) CallbackHolder.getPendingArguments(holder))[0],
					((int[]) CallbackHolder.getPendingArguments(holder))[1]);
		} else if (CallbackHolder.getPendingTargets(holder) instanceof CommandListener[]) {
			Object[] params = (Object[]) CallbackHolder.getPendingArguments(holder);

			CallbackHolder.dispatch(this.holder,
					(CommandListener[]) CallbackHolder.getPendingTargets(holder),
					(String) params[0], (Margins) params[1]);

			// Only command dispatch clears pendingTargets and pendingArguments, so running again
			// does nothing; the other kinds dispatch again with the same data.
			CallbackHolder.setPendingTargets(holder, null);
			CallbackHolder.setPendingArguments(holder, null);
		}
	}
}
