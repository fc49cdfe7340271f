package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list over the items of a Vector, one row each, drawn by its renderer. Up and down move the
 * selection (a circular list wraps); FIRE or a tap on a row tells the listener, with the list as
 * the event's source. The Vector stays the caller's: after changing it, call itemsChanged.
 */
public final class ChoiceList extends Component {

	private final Vector items;
	private DefaultRenderer renderer = new DefaultRenderer();
	private int selected = -1;
	private boolean circular = false;
	private int spacing = 0;
	private Listener listener;

	public ChoiceList(Vector items) {
		setStyleName("List");
		this.items = items;
	}

	public final void setRenderer(DefaultRenderer renderer) {
		this.renderer = renderer;
	}

	public final void setSelectedIndex(int index) {
		selected = index;
		repaint();
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final Object getSelectedItem() {
		return selected >= 0 && selected < items.size() ? items.elementAt(selected) : null;
	}

	public final void setScrollOffset(int offset) {
		applyScroll(new ClipRegion(0, offset, getViewWidth(), getViewHeight()), this);
	}

	public final void setCircular(boolean circular) {
		this.circular = circular;
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * After the items changed: the selection goes back to the first one, and the screen is laid
	 * out again.
	 */
	public final void itemsChanged() {
		selected = items.isEmpty() ? -1 : 0;
		invalidateLayout();
		revalidate();
	}

	private int getRowHeight() {
		return renderer.getCell("", false, getWidth()).getHeight() + spacing;
	}

	protected Dimension computePreferredSize() {
		int width = 0;
		for (int i = 0; i < items.size(); i++) {
			width = Math.max(width, renderer.getCell(items.elementAt(i), false, 0).getPreferredWidth());
		}
		Margins m = getModel();
		return new Dimension(width + m.getInsetTotal(1) + m.getInsetTotal(3),
				items.size() * getRowHeight() + m.getInsetTotal(0) + m.getInsetTotal(2));
	}

	public void paint(GraphicsContext g) {
		Margins m = getModel();
		int rowHeight = getRowHeight();
		int width = getWidth() - m.getInsetTotal(1) - m.getInsetTotal(3);
		int y = m.getInsetTotal(0) - getScrollY();
		for (int i = 0; i < items.size(); i++, y += rowHeight) {
			if (y + rowHeight > 0 && y < getHeight()) {
				Component cell = renderer.getCell(items.elementAt(i), i == selected && hasFocus(), width);
				g.translate(m.getInsetTotal(1), y);
				cell.paintAll(g);
				g.translate(-m.getInsetTotal(1), -y);
			}
		}
	}

	public void onKeyPressed(int keyCode) {
		int action = AppSetup.getInstance().getKeyAction(keyCode);
		int size = items.size();
		int next = selected;
		if (action == Canvas.DOWN) {
			next = selected + 1 < size ? selected + 1 : circular ? 0 : selected;
		} else if (action == Canvas.UP) {
			next = selected > 0 ? selected - 1 : circular ? size - 1 : selected;
		}
		setConsumed(next != selected);
		if (next != selected) {
			select(next);
		}
	}

	private void select(int index) {
		selected = index;
		scrollIntoView(getModel().getInsetTotal(0) + index * getRowHeight(), getRowHeight());
		repaint();
	}

	void fireAction() {
		if (listener != null && getSelectedItem() != null) {
			listener.handleEvent(new Event(this));
		}
	}

	/**
	 * A tap selects the row under it and acts on it.
	 */
	public void onTap(int x, int y) {
		requestFocus();
		int index = (y + getScrollY() - getModel().getInsetTotal(0)) / getRowHeight();
		if (index >= 0 && index < items.size()) {
			select(index);
			fireAction();
		}
	}
}
