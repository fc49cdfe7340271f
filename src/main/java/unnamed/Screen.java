package unnamed;

/**
 * The look of the toolkit: draws and measures labels, buttons and text areas in their styles.
 * Alignment 1 is the start, 3 the end and 4 the centre.
 */
public class Screen {

	private Margins scrollBar;

	/**
	 * Whether new labels take part in interaction, from the theme key "interactive".
	 */
	public final boolean isDefaultInteractive() {
		return "true".equals(Resources.getInstance().getString("interactive", "true"));
	}

	public final int getDefaultMargin() {
		return Integer.parseInt(Resources.getInstance().getString("defaultMargin", "1"));
	}

	public final int getScrollWidth() {
		return Integer.parseInt(Resources.getInstance().getString("scrollWidth", "4"));
	}

	/**
	 * The image (at the start) and the text of a label, aligned in the room left by the padding;
	 * a running marquee shifts the text by the label's offset.
	 */
	public final void drawLabel(GraphicsContext g, TextLabel label) {
		Margins style = label.getPaintStyle();
		boolean rtl = label.isRightToLeft();
		Font font = style.getFont();
		String text = label.getText();
		Image image = label.getCurrentIcon();
		int textWidth = text.length() == 0 ? 0 : font.stringWidth(text);
		int imageWidth = 0;
		if (image != null) {
			imageWidth = image.getWidth() + (textWidth > 0 ? label.getGap() : 0);
		}
		int left = style.getInsetTotal(rtl ? 3 : 1);
		int right = style.getInsetTotal(rtl ? 1 : 3);
		int room = label.getWidth() - left - right;
		int x = left;
		if (label.getAlignment() == 4) {
			x += (room - textWidth - imageWidth) / 2;
		} else if ((label.getAlignment() == 3) != rtl) {
			x += room - textWidth - imageWidth;
		}
		if (image != null) {
			g.drawImage(image, x, (label.getHeight() - image.getHeight()) / 2);
			x += imageWidth;
		}
		if (textWidth > 0) {
			g.setFont(font);
			g.setColor(style.getColor());
			g.drawString(text, x + label.getOffset(), (label.getHeight() - font.getHeight()) / 2);
		}
	}

	public final Dimension getLabelPreferredSize(TextLabel label) {
		Margins style = label.getModel();
		Font font = style.getFont();
		int width = label.getText().length() == 0 ? 0 : font.stringWidth(label.getText());
		int height = font.getHeight();
		Image image = label.getCurrentIcon();
		if (image != null) {
			width += image.getWidth() + (width > 0 ? label.getGap() : 0);
			height = Math.max(height, image.getHeight());
		}
		return new Dimension(width + style.getInsetTotal(1) + style.getInsetTotal(3),
				height + style.getInsetTotal(0) + style.getInsetTotal(2));
	}

	public final void draw(GraphicsContext g, Button button) {
		drawLabel(g, button);
	}

	public final Dimension measure(Button button) {
		return getLabelPreferredSize(button);
	}

	/**
	 * The wrapped lines of a text area, scrolled by its scroll position.
	 */
	public final void paint(GraphicsContext g, WrappingTextArea area) {
		Margins style = area.getPaintStyle();
		Font font = style.getFont();
		int lineHeight = font.getHeight() + area.getLineSpacing();
		g.setFont(font);
		g.setColor(style.getColor());
		int x = style.getInsetTotal(1);
		int y = style.getInsetTotal(0) - area.getScrollY();
		for (int i = 0; i < area.getLineCount(); i++) {
			if (y + lineHeight > 0 && y < area.getHeight()) {
				g.drawString(area.getLine(i), x, y);
			}
			y += lineHeight;
		}
	}

	/**
	 * The size a text area asks for (its preferred rows) or, when preferred is false, the size of
	 * all its lines.
	 */
	public final Dimension measure(WrappingTextArea area, boolean preferred) {
		Margins style = area.getModel();
		Font font = style.getFont();
		int rows = preferred ? area.getPreferredRows() : area.getLineCount();
		return new Dimension(area.getColumns() * font.charWidth(WrappingTextArea.getMeasureChar())
				+ style.getInsetTotal(1) + style.getInsetTotal(3),
				rows * (font.getHeight() + area.getLineSpacing()) + style.getInsetTotal(0) + style.getInsetTotal(2));
	}

	/**
	 * A text in a box of the given style: background, border and the text aligned.
	 */
	public final void drawBox(GraphicsContext g, Margins style, String text, int x, int y, int width, int height,
			int alignment) {
		g.translate(x, y);
		if (style.getTransparency() > 0) {
			g.setColor(style.getBackground());
			g.drawWithAlpha(0, 0, width, height, (byte) style.getTransparency());
		}
		if (style.getBorder() != null) {
			style.getBorder().paint(g, width, height);
		}
		if (text != null) {
			Font font = style.getFont();
			int room = width - style.getInsetTotal(1) - style.getInsetTotal(3) - font.stringWidth(text);
			int tx = style.getInsetTotal(1) + (alignment == 4 ? room / 2 : alignment == 3 ? room : 0);
			g.setFont(font);
			g.setColor(style.getColor());
			g.drawString(text, tx, (height - font.getHeight()) / 2);
		}
		g.translate(-x, -y);
	}

	/**
	 * Height of a one-line box of the style.
	 */
	public final int getBoxHeight(Margins style) {
		return style.getFont().getHeight() + style.getInsetTotal(0) + style.getInsetTotal(2);
	}

	public final void drawScrollBar(GraphicsContext g, Container container, int contentHeight) {
		int width = getScrollWidth();
		int x = container.isRightToLeft() ? 0 : container.getWidth() - width;
		int height = container.getHeight();
		if (scrollBar == null) {
			scrollBar = Resources.getInstance().createStyle("ScrollBar", null);
		}
		g.setColor(scrollBar.getBackground());
		g.drawWithAlpha(x, 0, width, height, (byte) 255);
		int thumb = Math.max(width, height * height / contentHeight);
		int top = (height - thumb) * container.getScrollY() / Math.max(1, contentHeight - height);
		g.setColor(scrollBar.getColor());
		g.drawWithAlpha(x, top, width, thumb, (byte) 255);
	}
}
