package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import com.di.namaz.app.Application;

/**
 * Test helper: starts the MIDlet once in MicroEmulator's Headless host and drives it as the canvas
 * does, with keys handed to AppSetup on the input thread.
 */
final class Phone {

	static Class firstScreen;
	static String firstProfile;

	static synchronized void start() throws Exception {
		if (Application.getInstance() == null) {
			org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", Application.class.getName()});
			firstScreen = screen().getClass();
			waitFor(MainScreen.class);
			firstProfile = AppSettings.getInstance().getProfile().getName();
		}
	}

	static Atmosphere screen() {
		return AppSetup.getInstance().getCanvas().getAtmosphere();
	}

	static void waitFor(Class screenClass) throws InterruptedException {
		for (int i = 0; i < 100 && !screenClass.isInstance(screen()); i++) {
			Thread.sleep(50);
		}
		if (!screenClass.isInstance(screen())) {
			throw new AssertionError("Shown: " + screen() + ", expected " + screenClass);
		}
	}

	/**
	 * Runs the action on the input thread and waits for it.
	 */
	static void ui(final Runnable action) throws Exception {
		final Throwable[] failure = new Throwable[1];
		final Object done = new Object();
		final boolean[] finished = new boolean[1];
		synchronized (done) {
			Display.getDisplay(Application.getInstance()).callSerially(new Runnable() {
				public void run() {
					AppSetup.getInstance().enterMainThread();
					try {
						action.run();
					} catch (Throwable t) {
						failure[0] = t;
					}
					synchronized (done) {
						finished[0] = true;
						done.notifyAll();
					}
				}
			});
			for (int i = 0; i < 6 && !finished[0]; i++) {
				done.wait(5000);
			}
		}
		if (!finished[0]) {
			throw new AssertionError("The input thread did not run the action");
		} else if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
	}

	static int code(int gameAction) {
		return ((Canvas) AppSetup.getInstance().getCanvas().getLcduiCanvas()).getKeyCode(gameAction);
	}

	/**
	 * Presses and releases each key code in turn.
	 */
	static void keys(final int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			final int code = codes[i];
			ui(new Runnable() {
				public void run() {
					AppSetup.getInstance().keyPressed(code);
					AppSetup.getInstance().keyReleased(code);
				}
			});
		}
	}

	static void press(int gameAction, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			keys(code(gameAction));
		}
	}

	static void fire() throws Exception {
		press(Canvas.FIRE, 1);
	}

	/**
	 * Moves the focus up to the first button, then down to the one with the text, and presses it.
	 */
	static void choose(String text) throws Exception {
		press(Canvas.UP, 6);
		for (int i = 0; i < 10 && !(screen().getFocused() instanceof TextLabel
				&& ((TextLabel) screen().getFocused()).getText().equals(text)); i++) {
			press(Canvas.DOWN, 1);
		}
		fire();
	}

	static void back() throws Exception {
		keys(Atmosphere.SOFT_LEFT);
	}

	/**
	 * Types into the focused text area through the phone's editor: FIRE opens it, OK closes it.
	 */
	static void type(final String text) throws Exception {
		fire();
		final TextBox box = editor();
		ui(new Runnable() {
			public void run() {
				box.setString(text);
				AppSetup.getInstance().commandAction(AppSetup.getInstance().editorOk, box);
			}
		});
	}

	/**
	 * The phone's text editor, once it is on display.
	 */
	static TextBox editor() throws Exception {
		final Object[] current = new Object[1];
		ui(new Runnable() {
			public void run() {
				current[0] = Display.getDisplay(Application.getInstance()).getCurrent();
			}
		});
		return (TextBox) current[0];
	}

	/**
	 * The texts of the labels on the screen, in order.
	 */
	static String texts(Container container) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < container.getCount(); i++) {
			Component c = container.getChild(i);
			if (c instanceof TextLabel) {
				result.append(((TextLabel) c).getText()).append('|');
			} else if (c instanceof WrappingTextArea) {
				result.append(((WrappingTextArea) c).getText()).append('|');
			} else if (c instanceof Container) {
				result.append(texts((Container) c));
			}
		}
		return result.toString();
	}
}
