package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The base of every widget: bounds inside its parent, a style, focus, keys, pointer, scrolling and
 * painting. x and y are relative to the parent's content; the parent's scroll offset moves them.
 */
public class Component implements Animatable, CommandListener {

	private Container parent;
	private int x;
	private int y;
	private int width;
	private int height;

	private String styleName = "Default";
	private Margins model;
	private Margins selectedStyle;

	private boolean focusable = true;
	private boolean focused = false;
	private boolean active = true;
	private boolean shown = false;
	private boolean cellRenderer = false;
	private boolean sizeDirty = true;
	private boolean consumed = false;
	private boolean pressed = false;
	private boolean dragging = false;
	private Dimension preferred;
	private Dimension fixedPreferred;
	private ClipRegion clip;
	private int scrollX;
	private int scrollY;
	private String label;

	// Style

	public final void setStyleName(String name) {
		applyStyleName(name);
	}

	/**
	 * Takes the named style from the theme; Button reloads its pressed style here too.
	 */
	protected void applyStyleName(String name) {
		styleName = name;
		if (model != null) {
			model.detach(this);
		}
		model = Resources.getInstance().createStyle(name, null);
		model.attach(this);
		selectedStyle = null;
		setSizeDirty(true);
	}

	public final String getStyleName() {
		return styleName;
	}

	public Margins getModel() {
		if (model == null) {
			applyStyleName(styleName);
		}
		return model;
	}

	/**
	 * The style used while the component has focus.
	 */
	public final Margins getSelectedStyle() {
		if (selectedStyle == null) {
			selectedStyle = Resources.getInstance().createStyle(styleName, "selected");
			selectedStyle.attach(this);
		}
		return selectedStyle;
	}

	/**
	 * The focused style, unless a subclass hands out a style of its own state, as a pressed
	 * button does.
	 */
	final Margins getPaintStyle() {
		Margins current = getModel();
		return focused && current == model ? getSelectedStyle() : current;
	}

	public void styleChanged(String property, Margins style) {
		setSizeDirty(true);
		repaint();
	}

	/**
	 * The loaded style, keeping the listener of the one it replaces.
	 */
	final Margins keepListener(Margins previous, Margins loaded) {
		if (loaded.getListener() == null) {
			loaded.setListener(previous.getListener());
		}
		return loaded;
	}

	public final void applyMargin(int margin) {
		getModel().setMargins(margin, margin, margin, margin);
	}

	protected Metrics getBorder() {
		return getPaintStyle().getBorder();
	}

	public final boolean isRightToLeft() {
		return AppSetup.getInstance().isRightToLeft();
	}

	public final boolean isTouchMode() {
		return ((javax.microedition.lcdui.Canvas) AppSetup.getInstance().getCanvas().getLcduiCanvas()).hasPointerEvents();
	}

	// Label shown for the component by the platform, e.g. the text editor's title

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setLabel(TextLabel label) {
		this.label = label.getText();
	}

	public final String getLabel() {
		return label;
	}

	// Hierarchy

	final void setParent(Container parent) {
		this.parent = parent;
	}

	public final Container getParent() {
		return parent;
	}

	public Atmosphere getAtmosphere() {
		return parent != null ? parent.getAtmosphere() : null;
	}

	/**
	 * Called once the component is in a container.
	 */
	void attachToContainer() {
	}

	/**
	 * Called when the component leaves its container; focus does not stay on it.
	 */
	void onDetach() {
		Atmosphere atmosphere = getAtmosphere();
		if (focused && atmosphere != null) {
			atmosphere.setFocused(null);
		}
	}

	protected void onShow() {
		shown = true;
	}

	protected void onHide() {
		shown = false;
	}

	public final boolean isShown() {
		return shown;
	}

	final boolean isCellRenderer() {
		return cellRenderer;
	}

	final void setCellRenderer(boolean cellRenderer) {
		this.cellRenderer = cellRenderer;
	}

	protected String describe() {
		return getClass().getName() + " x = " + x + ", y = " + y + ", width = " + width + ", height = " + height;
	}

	public String toString() {
		return describe();
	}

	// Bounds and sizes

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		if (this.width != width) {
			setSizeDirty(true);
		}
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The size the component asks of its layout, from computePreferredSize unless one was set.
	 */
	protected Dimension computePreferredSize() {
		Margins m = getModel();
		return new Dimension(m.getInsetTotal(1) + m.getInsetTotal(3), m.getInsetTotal(0) + m.getInsetTotal(2));
	}

	public final void setPreferredSize(Dimension size) {
		fixedPreferred = size;
		setSizeDirty(true);
	}

	public final Dimension getPreferredSize() {
		if (fixedPreferred != null) {
			return fixedPreferred;
		}
		if (sizeDirty || preferred == null) {
			preferred = computePreferredSize();
			sizeDirty = false;
		}
		return preferred;
	}

	public final int getPreferredWidth() {
		return getPreferredSize().getWidth();
	}

	public final int getPreferredHeight() {
		return getPreferredSize().getHeight();
	}

	/**
	 * The size of everything the component shows; more than its height means it scrolls.
	 */
	protected Dimension getContentSize() {
		return getPreferredSize();
	}

	public final void setSizeDirty(boolean sizeDirty) {
		this.sizeDirty = sizeDirty;
	}

	public final void invalidateLayout() {
		setSizeDirty(true);
	}

	/**
	 * Lays the screen out again and repaints it, after a change of size.
	 */
	public final void revalidate() {
		Atmosphere atmosphere = getAtmosphere();
		if (atmosphere != null && atmosphere.isShown()) {
			atmosphere.update();
		}
	}

	/**
	 * Lays out what the component holds; containers place their children here.
	 */
	void layoutContent() {
		updateScrollState();
	}

	// Painting

	/**
	 * Marks the component as changed: it is painted again.
	 */
	public final void setDirty(boolean dirty) {
		if (dirty) {
			repaint();
		}
	}

	public final void refresh() {
		setDirty(true);
	}

	/**
	 * Queues the component for painting. One whose background is not opaque is painted with the
	 * nearest opaque parent, so what lies behind it is painted too.
	 */
	public final void repaint() {
		if (!shown) {
			return;
		}
		if (getPaintStyle().getTransparency() < 255 && parent != null) {
			parent.repaint();
			return;
		}
		AppSetup.getInstance().getCanvas().enqueuePaint(this);
	}

	public final ClipRegion getClip() {
		return clip;
	}

	public final void setClipRegion(ClipRegion clip) {
		this.clip = clip;
	}

	/**
	 * Screen x of the parent's content origin; with getPaintX it gives the component's own.
	 */
	public final int getOffsetX() {
		return parent == null ? 0 : parent.getOffsetX() + parent.getX() - parent.getScrollX();
	}

	public final int getOffsetY() {
		return parent == null ? 0 : parent.getOffsetY() + parent.getY() - parent.getScrollY();
	}

	public final int getPaintX() {
		return x;
	}

	public int getPaintY() {
		return y;
	}

	public final int getPaintWidth() {
		return width;
	}

	public int getPaintHeight() {
		return height;
	}

	public void draw(GraphicsContext g) {
		render(g);
	}

	/**
	 * Paints the component at its place on the screen, clipped to what its parents show.
	 */
	public void render(GraphicsContext g) {
		int left = getOffsetX() + x;
		int top = getOffsetY() + y;
		int right = left + width;
		int bottom = top + height;
		for (Component c = parent; c != null; c = c.parent) {
			int cx = c.getOffsetX() + c.x;
			int cy = c.getOffsetY() + c.y;
			left = Math.max(left, cx);
			top = Math.max(top, cy);
			right = Math.min(right, cx + c.width);
			bottom = Math.min(bottom, cy + c.height);
		}
		if (right <= left || bottom <= top) {
			return;
		}
		g.clipRect(left, top, right - left, bottom - top);
		g.translate(getOffsetX() + x, getOffsetY() + y);
		paintAll(g);
		g.translate(-(getOffsetX() + x), -(getOffsetY() + y));
	}

	/**
	 * Background, content and border, with the origin at the component's corner.
	 */
	final void paintAll(GraphicsContext g) {
		Margins style = getPaintStyle();
		if (style.getTransparency() > 0) {
			g.setColor(style.getBackground());
			g.drawWithAlpha(0, 0, width, height, (byte) style.getTransparency());
		}
		paint(g);
		Metrics border = getBorder();
		if (border != null) {
			border.paint(g, width, height);
		}
	}

	public void paint(GraphicsContext g) {
	}

	/**
	 * A component with no animation of its own never changes by itself.
	 */
	public boolean tick() {
		return false;
	}

	// Focus and state

	public final void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public final boolean isFocusable() {
		return focusable;
	}

	public final void setInteractive(boolean interactive) {
		setFocusable(interactive);
	}

	protected boolean isSelectable() {
		return active;
	}

	public final boolean hasFocus() {
		return focused;
	}

	final void setFocus(boolean focused) {
		this.focused = focused;
		if (!focused) {
			onFocusLost();
		}
		repaint();
	}

	public final void requestFocus() {
		Atmosphere atmosphere = getAtmosphere();
		if (atmosphere != null && focusable && isSelectable()) {
			atmosphere.setFocused(this);
		}
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			if (active) {
				onEnabled();
			} else {
				onDisabled();
			}
			repaint();
		}
	}

	void onEnabled() {
	}

	void onDisabled() {
	}

	/**
	 * Called when the component loses focus: a press in progress is dropped.
	 */
	protected void onFocusLost() {
		pressed = false;
	}

	// Keys

	public void keyPressed(int keyCode) {
		onKeyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		onKeyReleased(keyCode);
	}

	public void keyRepeated(int keyCode) {
		onKeyPressed(keyCode);
	}

	public void onKeyPressed(int keyCode) {
	}

	/**
	 * A released key: FIRE triggers the component.
	 */
	public void onKeyReleased(int keyCode) {
		if (AppSetup.getInstance().getKeyAction(keyCode) == Canvas.FIRE) {
			onTrigger();
		}
	}

	/**
	 * Whether the last key was used here; an unused arrow key moves the focus.
	 */
	public final void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	public final boolean isConsumed() {
		return consumed;
	}

	protected void onTrigger() {
		fireAction();
	}

	void fireAction() {
	}

	// Pointer

	public void pointerPressed(int x, int y) {
		resetPointer();
		setPressed(true);
	}

	/**
	 * A release is a tap when the press began here and did not become a drag.
	 */
	public void pointerReleased(int x, int y) {
		if (pressed && !dragging) {
			onTap(x, y);
		}
		release();
	}

	public void pointerPressed(int[] x, int[] y) {
		pointerPressed(x[0], y[0]);
	}

	public void pointerReleased(int[] x, int[] y) {
		pointerReleased(x[0], y[0]);
	}

	/**
	 * The pointer moved past the drag threshold: the press becomes a drag, not a tap.
	 */
	public void pointerDragged(int x, int y) {
		dragging = true;
	}

	/**
	 * A tap on the component: it takes the focus.
	 */
	public void onTap(int x, int y) {
		requestFocus();
	}

	final void resetPointer() {
		dragging = false;
	}

	final boolean isDragging() {
		return dragging;
	}

	final void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Ends a press.
	 */
	void release() {
		pressed = false;
	}

	final void updateState() {
		repaint();
	}

	// Scrolling

	public final int getScrollX() {
		return scrollX;
	}

	public final int getScrollY() {
		return scrollY;
	}

	public int getViewWidth() {
		return width;
	}

	public final int getViewHeight() {
		return height;
	}

	/**
	 * Scrolls the target to the region's position, within its content.
	 */
	final void applyScroll(ClipRegion region, Component target) {
		target.scrollX = region.getX();
		target.scrollY = region.getY();
		target.updateScrollState();
		target.repaint();
	}

	/**
	 * Keeps the scroll position inside the content.
	 */
	void updateScrollState() {
		int max = Math.max(0, getContentSize().getHeight() - getViewHeight());
		scrollY = Math.max(0, Math.min(scrollY, max));
		scrollX = 0;
	}

	/**
	 * Has each scrolling parent bring the rows from top to top + height of this component into
	 * view.
	 */
	final void scrollIntoView(int top, int height) {
		for (Container p = parent; p != null; p = p.getParent()) {
			p.scrollToShow(this, top, height);
		}
	}

	void resetScroll() {
		scrollX = 0;
		scrollY = 0;
	}
}
