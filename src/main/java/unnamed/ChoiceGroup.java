/*
 * Shows one of a fixed set of labels as "< label >", with left, right and FIRE stepping the choice
 * around the set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * One choice out of fixed labels, shown as "< label >". Left and right (or FIRE) change the
 * choice.
 */
public final class ChoiceGroup extends Component {

	private final String[] labels;
	private int selected = 0;

	public ChoiceGroup(String[] labels) {
		setStyleName("Choice");
		this.labels = labels;
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void setSelectedIndex(int index) {
		selected = index;
		repaint();
	}

	private String getShownText(int index) {
		return "< " + labels[index] + " >";
	}

	protected Dimension computePreferredSize() {
		Margins m = getModel();
		int width = 0;
		for (int i = 0; i < labels.length; i++) {
			width = Math.max(width, m.getFont().stringWidth(getShownText(i)));
		}
		// The width fits the widest shown label plus the side insets, so the box does not change
		// size as the choice changes.
		return new Dimension(width + m.getInsetTotal(1) + m.getInsetTotal(3),
				Resources.getInstance().getTheme().getBoxHeight(m));
	}

	public void paint(GraphicsContext g) {
		Margins m = getPaintStyle();
		g.setFont(m.getFont());
		g.setColor(m.getColor());
		g.drawString(getShownText(selected), m.getInsetTotal(1), (getHeight() - m.getFont().getHeight()) / 2);
	}

	public void onKeyPressed(int keyCode) {
		int action = AppSetup.getInstance().getKeyAction(keyCode);
		// Only left and right are consumed, so up and down still reach the screen and move the
		// focus.
		setConsumed(action == Canvas.LEFT || action == Canvas.RIGHT);
		if (action == Canvas.LEFT) {
			// Adding labels.length first keeps the value non-negative; e.g. with 3 labels and
			// selection 0 this gives (0 + 3 - 1) % 3 = 2, the last label.
			setSelectedIndex((selected + labels.length - 1) % labels.length);
		} else if (action == Canvas.RIGHT) {
			setSelectedIndex((selected + 1) % labels.length);
		}
	}

	/**
	 * FIRE steps forward like the right key and wraps from the last label to the first.
	 */
	void fireAction() {
		setSelectedIndex((selected + 1) % labels.length);
	}
}
