package unnamed;

import java.util.Vector;

/**
 * A list of listeners told of events. On the main thread they are told at once; from any other
 * thread the call is handed to the main thread through a CallbackRunner, with the listeners and
 * the arguments kept here until it runs.
 */
final class CallbackHolder {

	private final Vector listeners = new Vector();
	private Object pendingTargets;
	private Object pendingArguments;

	final void addListener(Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	final void dispatch(Event event) {
		Listener[] targets = new Listener[listeners.size()];
		listeners.copyInto(targets);
		if (AppSetup.getInstance().isMainThread()) {
			dispatch(this, targets, event);
		} else {
			pendingTargets = targets;
			pendingArguments = event;
			AppSetup.getInstance().callSerially(new CallbackRunner(this));
		}
	}

	static Object getPendingTargets(CallbackHolder holder) {
		return holder.pendingTargets;
	}

	static Object getPendingArguments(CallbackHolder holder) {
		return holder.pendingArguments;
	}

	static void setPendingTargets(CallbackHolder holder, Object pendingTargets) {
		holder.pendingTargets = pendingTargets;
	}

	static void setPendingArguments(CallbackHolder holder, Object pendingArguments) {
		holder.pendingArguments = pendingArguments;
	}

	static void dispatch(CallbackHolder holder, Listener[] targets, Event event) {
		for (int i = 0; i < targets.length; i++) {
			targets[i].handleEvent(event);
		}
	}

	static void dispatch(CallbackHolder holder, ComponentListener[] targets, Component component) {
		for (int i = 0; i < targets.length; i++) {
			targets[i].componentChanged(component);
		}
	}

	static void dispatch(CallbackHolder holder, Scrollable[] targets, int x, int y) {
		for (int i = 0; i < targets.length; i++) {
			targets[i].setScrollPosition(x, y);
		}
	}

	static void dispatch(CallbackHolder holder, Selectable[] targets, int index, int previous) {
		for (int i = 0; i < targets.length; i++) {
			targets[i].selectionChanged(index, previous);
		}
	}

	static void dispatch(CallbackHolder holder, CommandListener[] targets, String property, Margins style) {
		for (int i = 0; i < targets.length; i++) {
			targets[i].styleChanged(property, style);
		}
	}
}
