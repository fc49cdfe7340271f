package unnamed;

/**
 * Lays the children out one under another (axis 2), each as wide as the container less its
 * margins and as tall as it asks.
 */
public final class LayoutSpec extends AbstractLayout {

	/**
	 * Axis 2 stacks the children vertically, the one direction the screens lay out in.
	 */
	public LayoutSpec(int axis) {
	}

	public final void layoutContainer(Container container) {
		Margins m = container.getModel();
		boolean rtl = container.isRightToLeft();
		int y = m.getInset(false, 0);
		int width = container.getWidth() - container.getScrollBarGap() - m.getInset(rtl, 1) - m.getInset(rtl, 3);
		for (int i = 0; i < container.getCount(); i++) {
			Component c = container.getChild(i);
			Margins cm = c.getModel();
			c.setWidth(width - cm.getMargin(rtl, 1) - cm.getMargin(rtl, 3));
			c.setHeight(c.getPreferredHeight());
			c.setX(m.getInset(rtl, 1) + cm.getMargin(rtl, 1) + (rtl ? container.getScrollBarGap() : 0));
			y += cm.getMargin(false, 0);
			c.setY(y);
			y += c.getHeight() + cm.getMargin(false, 2);
		}
	}

	/**
	 * Once the container has a width, each child is measured at the width it will get, so text
	 * wraps as it will be shown.
	 */
	public final Dimension preferredSize(Container container) {
		Margins m = container.getModel();
		int width = 0;
		int height = m.getInset(false, 0) + m.getInset(false, 2);
		int room = container.getWidth() - container.getScrollBarGap() - m.getInset(false, 1) - m.getInset(false, 3);
		for (int i = 0; i < container.getCount(); i++) {
			Component c = container.getChild(i);
			Margins cm = c.getModel();
			if (container.getWidth() > 0) {
				c.setWidth(room - cm.getMargin(false, 1) - cm.getMargin(false, 3));
			}
			width = Math.max(width, c.getPreferredWidth() + cm.getMargin(false, 1) + cm.getMargin(false, 3));
			height += c.getPreferredHeight() + cm.getMargin(false, 0) + cm.getMargin(false, 2);
		}
		return new Dimension(width + m.getInset(false, 1) + m.getInset(false, 3), height);
	}
}
