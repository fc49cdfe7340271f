package unnamed;

import java.util.Vector;

/**
 * A list of listeners told of events. On the main thread they are told at once; from any other
 * thread the call is handed to the main thread through a CallbackRunner, with the listeners and
 * the arguments kept here until it runs.
 */
final class CallbackHolder {

	private final Vector listeners = new Vector();
	private Object payload;
	private Object arguments;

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
			payload = targets;
			arguments = event;
			AppSetup.getInstance().callSerially(new CallbackRunner(this));
		}
	}

	static Object getPayload(CallbackHolder holder) {
		return holder.payload;
	}

	static Object getArguments(CallbackHolder holder) {
		return holder.arguments;
	}

	static void setPayload(CallbackHolder holder, Object payload) {
		holder.payload = payload;
	}

	static void setArguments(CallbackHolder holder, Object arguments) {
		holder.arguments = arguments;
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
