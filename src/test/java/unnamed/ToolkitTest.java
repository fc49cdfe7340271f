/*
 * Checks the widget toolkit on a phone emulator started once for the class: focus, soft keys and
 * the command menu, the text editor, lists, swipes, dialogs, theme styles and listeners told from
 * other threads. Each test builds a fresh Atmosphere screen and shows it through show, which also
 * clears the shared events vector; listeners and commands append to that vector so assertions can
 * read which actions ran and in what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolkit's rules: focus, soft keys and the menu, the editor, lists, choices, dialogs and
 * listeners told from other threads.
 */
public class ToolkitTest {

	/**
	 * Shared by all tests and emptied only by show or by a test itself.
	 */
	private static final Vector events = new Vector();

	private static final Listener RECORD = new Listener() {
		public void handleEvent(Event event) {
			events.addElement(event.getSource());
		}
	};

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	private static void show(final Atmosphere screen) throws Exception {
		events.removeAllElements();
		Phone.ui(new Runnable() {
			public void run() {
				screen.show();
			}
		});
	}

	/**
	 * Each command records its own label when run, showing which soft key ran which command.
	 */
	private static Command command(String label) {
		return new Command(label) {
			public void execute(Event e) {
				events.addElement(getLabel());
			}
		};
	}

	@Test
	public void arrowsMoveFocusOverFocusableComponentsUnlessUsed() throws Exception {
		Atmosphere screen = new Atmosphere();
		Button first = new Button("First");
		WrappingTextArea text = new WrappingTextArea("read only");
		// The text area cannot take focus, so DOWN from the first button reaches the choice group,
		// while UP on the first component keeps focus there.
		text.setFocusable(false);
		ChoiceGroup choice = new ChoiceGroup(new String[] {"a", "b", "c"});
		screen.add(first);
		screen.add(text);
		screen.add(choice);
		show(screen);
		assertSame(first, screen.getFocused());
		Phone.press(Canvas.UP, 1);
		assertSame(first, screen.getFocused());
		Phone.press(Canvas.DOWN, 1);
		assertSame(choice, screen.getFocused());
		// The choice group uses LEFT to change its selection to index 2, so focus does not move.
		Phone.press(Canvas.LEFT, 1);
		assertEquals(2, choice.getSelectedIndex());
		assertSame(choice, screen.getFocused());
		Phone.press(Canvas.UP, 1);
		// Added only after focus moves, so the single recorded event comes from this FIRE.
		first.addListener(RECORD);
		Phone.fire();
		assertEquals(1, events.size());
		assertSame(first, events.elementAt(0));
	}

	@Test
	public void defaultCommandOnLeftOthersOnRightOrInTheMenu() throws Exception {
		Atmosphere screen = new Atmosphere();
		Command back = command("Back");
		screen.addCommand(back);
		screen.setDefaultCommand(back);
		screen.addCommand(command("Save"));
		show(screen);
		Phone.keys(Atmosphere.SOFT_LEFT, Atmosphere.SOFT_RIGHT);
		assertEquals("[Back, Save]", events.toString());

		// With a third command the right soft key becomes a ButtonAction opening the menu; LEFT
		// closes it without running anything, and DOWN then FIRE in a reopened menu runs Edit.
		screen.addCommand(command("Edit"));
		assertTrue(screen.getRightCommand() instanceof ButtonAction);
		events.removeAllElements();
		Phone.keys(Atmosphere.SOFT_RIGHT);
		assertTrue(screen.isMenuOpen());
		Phone.keys(Atmosphere.SOFT_LEFT);
		assertTrue(!screen.isMenuOpen() && events.isEmpty());
		Phone.keys(Atmosphere.SOFT_RIGHT, Phone.code(Canvas.DOWN), Phone.code(Canvas.FIRE));
		assertEquals("[Edit]", events.toString());
	}

	@Test
	public void editorTextComesBackAndTellsListenersCancelKeepsIt() throws Exception {
		Atmosphere screen = new Atmosphere();
		WrappingTextArea field = new WrappingTextArea("old");
		field.setLabel(new TextLabel("Search"));
		field.addListener(RECORD);
		screen.add(field);
		show(screen);
		// FIRE opens a TextBox titled with the field's label. Cancelling keeps the old text and
		// tells no listener; typing commits and tells it once.
		Phone.fire();
		TextBox box = Phone.editor();
		assertEquals("Search", box.getTitle());
		assertEquals("old", box.getString());
		box.setString("new");
		AppSetup.getInstance().commandAction(AppSetup.getInstance().editorCancel, box);
		assertEquals("old", field.getText());
		assertTrue(events.isEmpty());
		Phone.type("new text");
		assertEquals("new text", field.getText());
		assertEquals(1, events.size());
		assertSame(field, events.elementAt(0));
	}

	@Test
	public void circularListWrapsAndFireSelects() throws Exception {
		Vector items = new Vector();
		items.addElement("one");
		items.addElement("two");
		items.addElement("three");
		Atmosphere screen = new Atmosphere();
		ChoiceList list = new ChoiceList(items);
		list.setSelectedIndex(0);
		list.setCircular(true);
		list.setListener(RECORD);
		screen.add(list);
		screen.add(new Button("below"));
		show(screen);
		// UP from index 0 wraps to the last item; two DOWN presses wrap through "one" to "two".
		Phone.press(Canvas.UP, 1);
		assertEquals("three", list.getSelectedItem());
		Phone.press(Canvas.DOWN, 2);
		assertEquals("two", list.getSelectedItem());
		assertSame(list, screen.getFocused());
		Phone.fire();
		assertSame(list, events.elementAt(0));

		// Without wrapping, the first DOWN reaches the last item and the second moves focus on to
		// the button below.
		list.setCircular(false);
		Phone.press(Canvas.DOWN, 2);
		assertEquals("three", list.getSelectedItem());
		assertNotSame(list, screen.getFocused());
	}

	@Test
	public void swipeWithNoMovesInBetweenScrollsToTheReleasePoint() throws Exception {
		Atmosphere screen = new Atmosphere();
		for (int i = 0; i < 20; i++) {
			screen.add(new Button("Row " + i));
		}
		show(screen);
		Phone.ui(new Runnable() {
			public void run() {
				// Pressed at y 150 and released at y 60 with no moves between, the 90-pixel drag
				// scrolls the screen by 90.
				AppSetup.getInstance().getCanvas().onPointerPress(60, 150);
				AppSetup.getInstance().getCanvas().onPointerRelease(70, 60);
			}
		});
		assertEquals(90, screen.getScrollY());
	}

	@Test
	public void dialogShowsOverTheScreenAndOkReturns() throws Exception {
		Atmosphere screen = new Atmosphere();
		screen.setTitle("Form");
		show(screen);
		Phone.ui(new Runnable() {
			public void run() {
				Dialogs.show("Error!", "Fields are empty.", "Ok", null);
			}
		});
		assertTrue(Phone.screen() instanceof Dialogs);
		assertEquals("Error!|Fields are empty.|", Phone.texts(Phone.screen()));
		// The dialog keeps the underlying screen's title, and going back returns to that same
		// screen.
		assertEquals("Form", Phone.screen().getTitle());
		Phone.back();
		assertSame(screen, Phone.screen());
	}

	@Test
	public void listenersToldOffTheInputThreadRunOnIt() throws Exception {
		final Thread[] thread = new Thread[1];
		Button button = new Button("late");
		button.addListener(new Listener() {
			public void handleEvent(Event event) {
				thread[0] = Thread.currentThread();
				assertTrue(AppSetup.getInstance().isMainThread());
			}
		});
		// Called from the test thread; the listener must run on the main thread instead, and the
		// loop waits up to 50 times 20 ms for it.
		button.fireAction();
		for (int i = 0; i < 50 && thread[0] == null; i++) {
			Thread.sleep(20);
		}
		assertTrue(thread[0] != null && thread[0] != Thread.currentThread());
	}

	@Test
	public void themeStylesFallBackFromStateToStyleToDefault() throws Exception {
		// The Button style in the "press" state has its own colours, and getInsetTotal for index 0
		// is one more than its inset of 3; the "selected" Label style has no transparency and no
		// border.
		ResourceFile file = ResourceFile.open("/resources.res");
		assertEquals("theme", file.getNames()[0]);
		assertEquals("Edit", file.readEntry("theme").get("edit"));
		Margins pressed = Resources.getInstance().createStyle("Button", "press");
		assertEquals(0x2e7d32, pressed.getBackground());
		assertEquals(0xffffff, pressed.getColor());
		assertEquals(3, pressed.getInset(false, 0));
		assertEquals(1, pressed.getInsetTotal(0) - pressed.getInset(false, 0));
		Margins label = Resources.getInstance().createStyle("Label", "selected");
		assertEquals(0x000000, label.getColor());
		assertEquals(0, label.getTransparency());
		assertEquals(null, label.getBorder());
	}
}
