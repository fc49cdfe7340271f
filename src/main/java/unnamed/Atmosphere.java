package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A screen: a title bar, the content (this container) and a bar of two soft keys. The default
 * command sits on the left soft key; the right one holds the only other command, or "Menu" when
 * there are more, which lists them. One component at a time has the focus; arrow keys it does not
 * use move the focus.
 */
public class Atmosphere extends Container {

	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;

	private String title = "";
	private final Vector commands = new Vector();
	private Command defaultCommand;
	private final Command menuCommand = new ButtonAction(AppSetup.getInstance(), "Menu", this);
	private Image backgroundImage;
	private Component focused;
	private Component keyTarget;
	private Component pressed;
	private int lastY;
	private final Vector animations = new Vector();
	private final Hashtable barStyles = new Hashtable();
	private Atmosphere back;
	private boolean menuOpen = false;
	private int menuIndex = 0;

	public Atmosphere() {
		super(new LayoutSpec(2));
		setStyleName("Screen");
	}

	public final Atmosphere getAtmosphere() {
		return this;
	}

	public final void setTitle(String title) {
		this.title = title;
		repaint();
	}

	public final String getTitle() {
		return title;
	}

	public final void setBackgroundImage(Image image) {
		backgroundImage = image;
		repaint();
	}

	// Commands

	public final void addCommand(Command command) {
		if (!commands.contains(command)) {
			commands.addElement(command);
		}
		repaint();
	}

	public final void removeAllCommands() {
		commands.removeAllElements();
		defaultCommand = null;
		repaint();
	}

	/**
	 * The command of the left soft key, the back key of the screen.
	 */
	public final void setDefaultCommand(Command command) {
		defaultCommand = command;
		repaint();
	}

	/**
	 * The commands other than the default one, in the order added.
	 */
	final Vector getMenuCommands() {
		Vector result = new Vector();
		for (int i = 0; i < commands.size(); i++) {
			if (commands.elementAt(i) != defaultCommand) {
				result.addElement(commands.elementAt(i));
			}
		}
		return result;
	}

	final Command getRightCommand() {
		Vector others = getMenuCommands();
		if (others.size() == 0) {
			return null;
		}
		return others.size() == 1 ? (Command) others.elementAt(0) : menuCommand;
	}

	final Command getLeftCommand() {
		return defaultCommand;
	}

	public final void dispatch(Command command) {
		command.execute(new Event(command));
	}

	/**
	 * Opens the menu of the commands that have no soft key of their own.
	 */
	public final void openMenu() {
		menuOpen = true;
		menuIndex = 0;
		repaint();
	}

	final boolean isMenuOpen() {
		return menuOpen;
	}

	private void runMenuItem() {
		menuOpen = false;
		repaint();
		dispatch((Command) getMenuCommands().elementAt(menuIndex));
	}

	// Showing

	public final void show() {
		show(true);
	}

	/**
	 * Returns to the screen that was shown before the one now on display.
	 */
	public final void goBack() {
		Atmosphere current = AppSetup.getInstance().getCanvas().getAtmosphere();
		if (current != null && current.back != null) {
			current.back.show(false);
		}
	}

	private void show(boolean remember) {
		AppSetup setup = AppSetup.getInstance();
		Atmosphere current = setup.getCanvas().getAtmosphere();
		if (current != this) {
			if (current != null) {
				current.onHide();
			}
			if (remember) {
				back = current;
			}
		}
		menuOpen = false;
		keyTarget = null;
		setup.getCanvas().setAtmosphere(this);
		onShow();
		update();
		setup.showCanvas();
	}

	/**
	 * Lays the screen out in the space between the bars and repaints it.
	 */
	public final void update() {
		BaseCanvas canvas = AppSetup.getInstance().getCanvas();
		int top = getTitleHeight();
		setX(0);
		setY(top);
		setWidth(canvas.getWidth());
		setHeight(canvas.getHeight() - top - getBarHeight());
		layoutContent();
		Vector candidates = new Vector();
		collectFocusable(candidates);
		if (focused == null || !candidates.contains(focused)) {
			setFocused(candidates.isEmpty() ? null : (Component) candidates.elementAt(0));
		} else {
			focused.scrollIntoView(0, focused.getHeight());
		}
		repaint();
	}

	private int getTitleHeight() {
		return title.length() == 0 ? 0 : Resources.getInstance().getTheme().getBoxHeight(getBarStyle("Title"));
	}

	private int getBarHeight() {
		return commands.isEmpty() ? 0 : Resources.getInstance().getTheme().getBoxHeight(getBarStyle("SoftKeys"));
	}

	/**
	 * The style of a bar or of the menu ("Title", "SoftKeys", "Menu", "Menu.selected"), read from
	 * the theme once.
	 */
	private Margins getBarStyle(String name) {
		Margins style = (Margins) barStyles.get(name);
		if (style == null) {
			int dot = name.indexOf('.');
			style = Resources.getInstance().createStyle(dot < 0 ? name : name.substring(0, dot),
					dot < 0 ? null : name.substring(dot + 1));
			barStyles.put(name, style);
		}
		return style;
	}

	// Focus

	public final Component getFocused() {
		return focused;
	}

	final void setFocused(Component component) {
		if (focused == component) {
			return;
		}
		if (focused != null) {
			focused.setFocus(false);
		}
		focused = component;
		if (component != null) {
			component.setFocus(true);
			component.scrollIntoView(0, component.getHeight());
		}
	}

	/**
	 * Moves the focus to the next or previous candidate; false when there is none that way.
	 */
	private boolean moveFocus(int step) {
		Vector candidates = new Vector();
		collectFocusable(candidates);
		int index = candidates.indexOf(focused) + step;
		if (candidates.isEmpty() || index < 0 || index >= candidates.size()) {
			return false;
		}
		setFocused((Component) candidates.elementAt(index));
		return true;
	}

	/**
	 * Registers a component whose tick is asked for changes while the screen is shown.
	 */
	public final void registerAnimation(Component component) {
		if (!animations.contains(component)) {
			animations.addElement(component);
		}
	}

	/**
	 * Ticks the registered components and repaints those that changed.
	 */
	final void tickAnimations() {
		for (int i = 0; i < animations.size(); i++) {
			Component c = (Component) animations.elementAt(i);
			if (c.tick()) {
				c.repaint();
			}
		}
	}

	// Keys

	public final void keyPressed(int keyCode) {
		int action = AppSetup.getInstance().getKeyAction(keyCode);
		keyTarget = null;
		if (menuOpen) {
			int size = getMenuCommands().size();
			if (keyCode == SOFT_LEFT) {
				menuOpen = false;
				repaint();
			} else if (keyCode == SOFT_RIGHT || action == Canvas.FIRE) {
				runMenuItem();
			} else if (action == Canvas.UP || action == Canvas.DOWN) {
				menuIndex = (menuIndex + (action == Canvas.UP ? size - 1 : 1)) % size;
				repaint();
			}
			return;
		}
		if (keyCode == SOFT_LEFT || keyCode == SOFT_RIGHT) {
			Command command = keyCode == SOFT_LEFT ? getLeftCommand() : getRightCommand();
			if (command != null) {
				dispatch(command);
			}
			return;
		}
		keyTarget = focused;
		if (focused != null) {
			focused.keyPressed(keyCode);
		}
		if ((focused == null || !focused.isConsumed()) && (action == Canvas.UP || action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.DOWN)
				&& !moveFocus(action == Canvas.UP || action == Canvas.LEFT ? -1 : 1) && (action == Canvas.UP || action == Canvas.DOWN)) {
			// no component to move to: up and down scroll the screen
			int step = Resources.getInstance().getTheme().getBoxHeight(getModel());
			applyScroll(new ClipRegion(0, getScrollY() + (action == Canvas.UP ? -step : step), getViewWidth(),
					getHeight()), this);
		}
	}

	public final void keyRepeated(int keyCode) {
		if (!menuOpen && keyCode != SOFT_LEFT && keyCode != SOFT_RIGHT) {
			keyPressed(keyCode);
		}
	}

	/**
	 * A release goes to the component that had the press, so a key that changed the screen
	 * does not act twice.
	 */
	public final void keyReleased(int keyCode) {
		if (keyTarget != null && keyTarget == focused) {
			keyTarget.keyReleased(keyCode);
		}
		keyTarget = null;
	}

	// Pointer, in screen coordinates

	final void pressAt(int x, int y) {
		BaseCanvas canvas = AppSetup.getInstance().getCanvas();
		pressed = null;
		lastY = y;
		if (y >= canvas.getHeight() - getBarHeight()) {
			keyPressed(x < canvas.getWidth() / 2 ? SOFT_LEFT : SOFT_RIGHT);
			return;
		}
		if (menuOpen) {
			int index = (y - getMenuTop()) / getMenuItemHeight();
			if (y >= getMenuTop() && index < getMenuCommands().size()) {
				menuIndex = index;
				runMenuItem();
			} else {
				menuOpen = false;
				repaint();
			}
			return;
		}
		Component target = componentAt(x - getX(), y - getY());
		if (target != null) {
			pressed = target;
			target.pointerPressed(x - target.getOffsetX() - target.getX(), y - target.getOffsetY() - target.getY());
		}
	}

	final void dragTo(int x, int y) {
		if (pressed == null) {
			return;
		}
		pressed.pointerDragged(x, y);
		Component c = pressed;
		while (c != null && c.getContentSize().getHeight() <= c.getViewHeight()) {
			c = c.getParent();
		}
		if (c != null) {
			c.applyScroll(new ClipRegion(0, c.getScrollY() + lastY - y, c.getViewWidth(), c.getViewHeight()), c);
		}
		lastY = y;
	}

	final void releaseAt(int x, int y) {
		if (pressed != null) {
			Component target = pressed;
			pressed = null;
			target.pointerReleased(x - target.getOffsetX() - target.getX(), y - target.getOffsetY() - target.getY());
		}
	}

	// Painting

	/**
	 * What lies under the content: the screen's background, or for a dialog the screen below.
	 */
	void paintBackdrop(GraphicsContext g, int width, int height) {
		Margins style = getModel();
		g.setColor(style.getBackground());
		g.drawWithAlpha(0, 0, width, height, (byte) 255);
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, (width - backgroundImage.getWidth()) / 2,
					(height - backgroundImage.getHeight()) / 2);
		}
	}

	/**
	 * A screen paints the whole display, bars included.
	 */
	public final int getPaintY() {
		return 0;
	}

	public final int getPaintHeight() {
		return AppSetup.getInstance().getCanvas().getHeight();
	}

	public void render(GraphicsContext g) {
		BaseCanvas canvas = AppSetup.getInstance().getCanvas();
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		Screen look = Resources.getInstance().getTheme();
		paintBackdrop(g, width, height);
		if (title.length() > 0) {
			look.drawBox(g, getBarStyle("Title"), title, 0, 0, width, getTitleHeight(), 1);
		}
		super.render(g);
		g.setClip(0, 0, width, height);
		if (!commands.isEmpty()) {
			Margins bar = getBarStyle("SoftKeys");
			int top = height - getBarHeight();
			look.drawBox(g, bar, null, 0, top, width, getBarHeight(), 1);
			Command left = getLeftCommand();
			Command right = getRightCommand();
			look.drawBox(g, bar, menuOpen ? "Cancel" : left != null ? left.getLabel() : null, 0, top, width / 2,
					getBarHeight(), 1);
			look.drawBox(g, bar, menuOpen ? "Select" : right != null ? right.getLabel() : null, width / 2, top,
					width / 2, getBarHeight(), 3);
		}
		if (menuOpen) {
			Vector items = getMenuCommands();
			for (int i = 0; i < items.size(); i++) {
				Margins style = getBarStyle(i == menuIndex ? "Menu.selected" : "Menu");
				look.drawBox(g, style, ((Command) items.elementAt(i)).getLabel(), width / 3,
						getMenuTop() + i * getMenuItemHeight(), width - width / 3, getMenuItemHeight(), 1);
			}
		}
	}

	private int getMenuItemHeight() {
		return Resources.getInstance().getTheme().getBoxHeight(getBarStyle("Menu"));
	}

	private int getMenuTop() {
		return AppSetup.getInstance().getCanvas().getHeight() - getBarHeight()
				- getMenuCommands().size() * getMenuItemHeight();
	}
}
