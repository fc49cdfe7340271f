package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP side of the toolkit: the display, the canvas, the thread that handles input, key and
 * pointer entry, and the phone's own text editor.
 */
public final class AppSetup implements javax.microedition.lcdui.CommandListener {

	private static AppSetup instance = null;

	private Display display;
	private BaseCanvas canvas;
	private Thread mainThread;
	private boolean rightToLeft;

	private TextBox editor;
	private WrappingTextArea editedArea;
	final javax.microedition.lcdui.Command editorOk =
			new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
	final javax.microedition.lcdui.Command editorCancel =
			new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 1);

	private AppSetup() {
	}

	/**
	 * Sets the toolkit up for the MIDlet: the paint lock, then the canvas, which needs this
	 * instance to exist.
	 */
	public static void init(MIDlet midlet) {
		instance = new AppSetup();
		instance.display = Display.getDisplay(midlet);
		String locale = System.getProperty("microedition.locale");
		instance.rightToLeft = locale != null && (locale.startsWith("ar") || locale.startsWith("ur")
				|| locale.startsWith("fa") || locale.startsWith("he"));
		BaseCanvas.setPaintLock(new Object());
		instance.canvas = UiFactory.createScreen();
		instance.canvas.onSurfaceReady();
	}

	public static AppSetup getInstance() {
		return instance;
	}

	public final BaseCanvas getCanvas() {
		return canvas;
	}

	final Display getLcdDisplay() {
		return display;
	}

	final boolean isRightToLeft() {
		return rightToLeft;
	}

	/**
	 * The thread that delivers input; widgets are changed on it.
	 */
	public final boolean isMainThread() {
		return Thread.currentThread() == mainThread;
	}

	final void enterMainThread() {
		mainThread = Thread.currentThread();
	}

	final void callSerially(Runnable runnable) {
		display.callSerially(runnable);
	}

	final void showCanvas() {
		display.setCurrent((Displayable) canvas.getLcduiCanvas());
	}

	/**
	 * The game action of a key: 1 up, 6 down, 2 left, 5 right, 8 fire, 0 for keys with none.
	 */
	public final int getKeyAction(int keyCode) {
		try {
			return ((javax.microedition.lcdui.Canvas) canvas.getLcduiCanvas()).getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	private Atmosphere current() {
		return canvas.getAtmosphere();
	}

	final void keyPressed(int keyCode) {
		if (current() != null) {
			current().keyPressed(keyCode);
		}
	}

	final void keyReleased(int keyCode) {
		if (current() != null) {
			current().keyReleased(keyCode);
		}
	}

	final void keyRepeated(int keyCode) {
		if (current() != null) {
			current().keyRepeated(keyCode);
		}
	}

	public final void handlePress(int[] x, int[] y) {
		if (current() != null) {
			current().pressAt(x[0], y[0]);
		}
	}

	public final void handleRelease(int[] x, int[] y) {
		if (current() != null) {
			current().releaseAt(x[0], y[0]);
		}
	}

	public final void handleDrag(int[] x, int[] y) {
		if (current() != null) {
			current().dragTo(x[0], y[0]);
		}
	}

	/**
	 * Opens the phone's text editor on the area's text. OK puts the text back, tells the area's
	 * listeners and returns to the screen; Cancel only returns.
	 */
	public final void showEditor(WrappingTextArea area, int maxLength, int constraint, String text) {
		editedArea = area;
		String title = area.getLabel() != null ? area.getLabel() : "Edit";
		editor = new TextBox(title, text, maxLength, TextField.ANY);
		editor.addCommand(editorOk);
		editor.addCommand(editorCancel);
		editor.setCommandListener(this);
		display.setCurrent(editor);
	}

	public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
		enterMainThread();
		WrappingTextArea area = editedArea;
		editedArea = null;
		showCanvas();
		if (command == editorOk && area != null) {
			area.setTextAndRefresh(editor.getString());
			area.fireListeners();
		}
	}

	/**
	 * Text is drawn by the platform's fonts, which join letters themselves.
	 */
	public final boolean isShaping() {
		return false;
	}

	public final boolean needsShaping(char c) {
		return BaseCanvas.isRtlChar(c);
	}

	/**
	 * The text in display order: a right-to-left text reversed.
	 */
	public final String shape(String text) {
		return new StringBuffer(text).reverse().toString();
	}
}
