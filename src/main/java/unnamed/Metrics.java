package unnamed;

/**
 * A style's border: a frame of one colour and thickness drawn inside a component's bounds.
 */
public final class Metrics {

	private final int color;
	private final int thickness;

	public Metrics(int color, int thickness) {
		this.color = color;
		this.thickness = thickness;
	}

	public final int getThickness() {
		return thickness;
	}

	public final void paint(GraphicsContext g, int width, int height) {
		g.setColor(color);
		for (int i = 0; i < thickness; i++) {
			g.drawLine(i, i, width - 1 - i, i);
			g.drawLine(i, height - 1 - i, width - 1 - i, height - 1 - i);
			g.drawLine(i, i, i, height - 1 - i);
			g.drawLine(width - 1 - i, i, width - 1 - i, height - 1 - i);
		}
	}
}
