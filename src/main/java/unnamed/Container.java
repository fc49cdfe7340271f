package unnamed;

import java.util.Vector;

/**
 * A component holding others, placed by its layout. A scrollable container whose content is
 * taller than it scrolls vertically and keeps room for a scroll bar at its side.
 */
public class Container extends Component {

	private final Vector children = new Vector();
	private AbstractLayout layout;
	private boolean scrollable = true;
	private boolean scrollBar = false;
	private int contentHeight;

	public Container() {
		this(new LayoutSpec(2));
	}

	public Container(AbstractLayout layout) {
		setStyleName("Container");
		this.layout = layout;
		setFocusable(false);
	}

	public final void setLayout(AbstractLayout layout) {
		this.layout = layout;
		for (int i = 0; i < children.size(); i++) {
			layout.addLayoutComponent(null, getChild(i), this);
		}
		invalidateLayout();
	}

	public final void add(Component component) {
		add(null, component);
	}

	/**
	 * Adds the component under the layout's constraint, e.g. "North" for BorderLayoutManager.
	 */
	public final void add(String constraint, Component component) {
		children.addElement(component);
		component.setParent(this);
		layout.addLayoutComponent(constraint, component, this);
		component.attachToContainer();
		if (isShown()) {
			component.onShow();
		}
		invalidateLayout();
	}

	public final void removeComponent(Component component) {
		if (children.removeElement(component)) {
			layout.removeLayoutComponent(component);
			component.onDetach();
			component.onHide();
			component.setParent(null);
			invalidateLayout();
		}
	}

	public final Component getChild(int index) {
		return (Component) children.elementAt(index);
	}

	public final int getCount() {
		return children.size();
	}

	public final void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * Room kept at the side for the scroll bar while the content overflows.
	 */
	public final int getScrollBarGap() {
		return scrollBar ? Resources.getInstance().getTheme().getScrollWidth() : 0;
	}

	/**
	 * Room below for a horizontal scroll bar: containers scroll vertically only.
	 */
	public final int getBottomGap() {
		return 0;
	}

	public final int getLayoutWidth() {
		return getWidth();
	}

	public final int getLayoutHeight() {
		return getHeight();
	}

	/**
	 * The width rows are wrapped to.
	 */
	public final int getWrapWidth() {
		return getWidth();
	}

	/**
	 * Gives a container that has no width yet the width of its parent, or of the screen.
	 */
	public final void ensureSized() {
		if (getWidth() == 0) {
			setWidth(getParent() != null ? getParent().getWidth() : AppSetup.getInstance().getCanvas().getWidth());
		}
	}

	protected Dimension computePreferredSize() {
		return layout.preferredSize(this);
	}

	protected Dimension getContentSize() {
		return new Dimension(getWidth(), contentHeight);
	}

	public int getViewWidth() {
		return getWidth() - getScrollBarGap();
	}

	void layoutContent() {
		layout.layoutContainer(this);
		measureContent();
		if (scrollable && !scrollBar && contentHeight > getHeight()) {
			scrollBar = true;
			layout.layoutContainer(this);
		}
		for (int i = 0; i < children.size(); i++) {
			getChild(i).layoutContent();
		}
		measureContent();
		super.layoutContent();
	}

	private void measureContent() {
		contentHeight = 0;
		for (int i = 0; i < children.size(); i++) {
			Component c = getChild(i);
			contentHeight = Math.max(contentHeight, c.getY() + c.getHeight() + c.getModel().getMargin(false, 2));
		}
		contentHeight += getModel().getInset(false, 2);
	}

	/**
	 * Paints the children that show, each clipped to itself, and the scroll bar.
	 */
	public void paint(GraphicsContext g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		for (int i = 0; i < children.size(); i++) {
			Component c = getChild(i);
			int cx = c.getX() - getScrollX();
			int cy = c.getY() - getScrollY();
			if (cy + c.getHeight() <= 0 || cy >= getHeight() || c.getWidth() <= 0) {
				continue;
			}
			g.clipRect(cx, cy, c.getWidth(), c.getHeight());
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
				g.translate(cx, cy);
				c.paintAll(g);
				g.translate(-cx, -cy);
			}
			g.setClip(clipX, clipY, clipW, clipH);
		}
		if (scrollBar && contentHeight > getHeight()) {
			Resources.getInstance().getTheme().drawScrollBar(g, this, contentHeight);
		}
	}

	protected void onShow() {
		super.onShow();
		for (int i = 0; i < children.size(); i++) {
			getChild(i).onShow();
		}
	}

	protected void onHide() {
		super.onHide();
		for (int i = 0; i < children.size(); i++) {
			getChild(i).onHide();
		}
	}

	/**
	 * The innermost component under the point, given in this container's coordinates.
	 */
	final Component componentAt(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Component c = getChild(i);
			int cx = px + getScrollX() - c.getX();
			int cy = py + getScrollY() - c.getY();
			if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
				if (c instanceof Container) {
					Component inner = ((Container) c).componentAt(cx, cy);
					if (inner != null && (inner.isFocusable() || !c.isFocusable())) {
						return inner;
					}
				}
				return c;
			}
		}
		return null;
	}

	/**
	 * The focus candidates in the order they are laid out.
	 */
	final void collectFocusable(Vector result) {
		for (int i = 0; i < children.size(); i++) {
			Component c = getChild(i);
			if (c.isFocusable() && c.isSelectable()) {
				result.addElement(c);
			}
			if (c instanceof Container) {
				((Container) c).collectFocusable(result);
			}
		}
	}

	/**
	 * Scrolls so that the rows from top to top + height of the child, anywhere below this
	 * container, are in view.
	 */
	final void scrollToShow(Component child, int top, int height) {
		for (Component c = child; c != this && c != null; c = c.getParent()) {
			top += c.getY() - (c.getParent() != this && c.getParent() != null ? c.getParent().getScrollY() : 0);
		}
		int bottom = top + height;
		int scroll = getScrollY();
		if (bottom - scroll > getHeight()) {
			scroll = bottom - getHeight();
		}
		if (top < scroll) {
			scroll = top;
		}
		if (scroll != getScrollY()) {
			applyScroll(new ClipRegion(0, scroll, getViewWidth(), getHeight()), this);
		}
	}
}
