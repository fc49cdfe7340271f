/*
 * Holds a position and a Dimension. Component.applyScroll reads x and y as a scroll offset. Only y
 * can change after construction, and the Dimension passed in is kept as given.
 */
package unnamed;

/**
 * A rectangle: its position and its size.
 */
public final class ClipRegion {

	private int x;
	private int y;
	private final Dimension size;

	public ClipRegion(int x, int y, Dimension size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public ClipRegion(int x, int y, int width, int height) {
		this(x, y, new Dimension(width, height));
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final Dimension getSize() {
		return size;
	}
}
