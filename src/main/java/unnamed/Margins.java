package unnamed;

import java.util.Vector;

/**
 * A component's style: colours, font, padding, margin, border and the transparency of its
 * background. Sides are 0 top, 1 left, 2 bottom and 3 right; right-to-left swaps left and right.
 * A change is told to the attached components and the listener.
 */
public final class Margins {

	private final int[] padding;
	private final int[] margin;
	private final Font font;
	private final int color;
	private final int background;
	private int transparency;
	private Metrics border;
	private CommandListener listener;
	private final Vector components = new Vector();

	Margins(int[] padding, int[] margin, Font font, int color, int background, int transparency,
			Metrics border) {
		this.padding = padding;
		this.margin = margin;
		this.font = font;
		this.color = color;
		this.background = background;
		this.transparency = transparency;
		this.border = border;
	}

	private static int side(boolean rtl, int side) {
		if (rtl && (side == 1 || side == 3)) {
			return 4 - side;
		}
		return side;
	}

	public final int getInset(boolean rtl, int side) {
		return padding[side(rtl, side)];
	}

	/**
	 * Padding and border together on one side.
	 */
	public final int getInsetTotal(int side) {
		return padding[side] + (border != null ? border.getThickness() : 0);
	}

	public final int getMargin(boolean rtl, int side) {
		return margin[side(rtl, side)];
	}

	public final void setMargins(int top, int bottom, int left, int right) {
		margin[0] = top;
		margin[1] = left;
		margin[2] = bottom;
		margin[3] = right;
		changed("margin");
	}

	public final Font getFont() {
		return font;
	}

	public final int getColor() {
		return color;
	}

	public final int getBackground() {
		return background;
	}

	/**
	 * 0 leaves the background unpainted, 255 paints it opaque.
	 */
	public final void setTransparency(int transparency) {
		this.transparency = transparency;
		changed("transparency");
	}

	public final int getTransparency() {
		return transparency;
	}

	public final Metrics getBorder() {
		return border;
	}

	public final void setBorder(Metrics border) {
		this.border = border;
		changed("border");
	}

	public final CommandListener getListener() {
		return listener;
	}

	public final void setListener(CommandListener listener) {
		this.listener = listener;
	}

	public final void attach(Component component) {
		if (!components.contains(component)) {
			components.addElement(component);
		}
	}

	public final void detach(Component component) {
		components.removeElement(component);
	}

	private void changed(String property) {
		for (int i = 0; i < components.size(); i++) {
			((CommandListener) components.elementAt(i)).styleChanged(property, this);
		}
		if (listener != null) {
			listener.styleChanged(property, this);
		}
	}
}
