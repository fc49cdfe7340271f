package unnamed;

/**
 * Class handling painting on the screen.
 */
public class GraphicsContext {

	/**
	 * Translation origin, added to coordinates passed to the platform by most drawing methods.
	 */
	private int y;
	private int x;

	private int color;

	private Font font;

	private Object target;

	private BaseCanvas platform;

	/**
	 * Constructor
	 * 
	 * @param target
	 */
	GraphicsContext(final Object target) {
		// Font and platform are taken once, here; the canvas must already exist in AppSetup.
		font = Font.getDefaultFont();
		this.target = target;
		platform = AppSetup.getInstance().getCanvas();
	}

	final void setTarget(Object target) {
		this.target = target;
	}

	final Object getTarget() {
		return target;
	}

	/**
	 * Translates the origin of the graphics to the given position.
	 * 
	 * @param x
	 * @param y
	 */
	public final void translate(final int x, final int y) {
		// Translations accumulate: translate(5, 0) twice moves the origin to x = 10.
		this.x += x;
		this.y += y;
	}

	/**
	 * Returns the x-coordinate of the origin.
	 * 
	 * @return
	 */
	public final int getX() {
		return x;
	}

	/**
	 * Returns the y-coordinate of the origin.
	 * 
	 * @return
	 */
	public final int getY() {
		return y;
	}

	/**
	 * Returns the color for the current graphics.
	 * 
	 * @return
	 */
	public final int getColor() {
		return color;
	}

	/**
	 * Sets the color for next drawing operations.
	 * 
	 * @param color
	 */
	public final void setColor(final int color) {
		// The top byte is dropped, so 0x80FF0000 is stored and sent as 0xFF0000.
		this.color = color & 0x00ffffff;
		platform.setColor(target, this.color);
	}

	/**
	 * Sets font for next drawing operations.
	 * 
	 * @param font
	 */
	public final void setFont(final Font font) {
		this.font = font;

		// Bitmap fonts draw their own glyphs in drawString, so only other fonts hand their handle
		// to the platform.
		if (!(font instanceof BitmapFont)) {
			platform.setFont(target, font.getHandle());
		}
	}

	/**
	 * Returns the x-coordinate of the clip relative to the current translation.
	 * 
	 * @return
	 */
	public final int getClipX() {
		// Clip x minus translation: a clip starting at x = 240 with a translation of 40 gives 200.
		return platform.getClipX(target) - x;

	}

	/**
	 * Returns the y-coordinate of the clip relative to the current translation.
	 * 
	 * @return
	 */
	public final int getClipY() {
		return platform.getClipY(target) - y;
	}

	/**
	 * Returns the width of the clip.
	 * 
	 * @return
	 */
	public final int getClipWidth() {
		return platform.getClipWidth(target);

	}

	/**
	 * Returns the height of the clip.
	 * 
	 * @return
	 */
	public final int getClipHeight() {
		return platform.getClipHeight(target);
	}

	public final void clipRect(int x, int y, int width, int height) {
		platform.clipRect(target, this.x + x, this.y + y, width, height);
	}

	/**
	 * Draws a line.
	 * 
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 */
	public final void drawLine(int startX, int startY, int endX, int endY) {
		platform.drawLine(target, this.x + startX, this.y + startY, this.x + endX, this.y + endY);
	}

	public final void setClip(int x, int y, int width, int height) {
		platform.setClip(target, this.x + x, this.y + y, width, height);
	}

	/**
	 * Draws rounded rectangle.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public final void drawRoundRect(int x, int y, int width, int height) {
		platform.drawRoundRect(target, this.x + x, this.y + y, width, height);
	}

	/**
	 * Draws circle arc.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param startAngle
	 * @param arcAngle
	 */
	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		platform.drawArc(target, this.x + x, this.y + y, width, height, startAngle, arcAngle);
	}

	// Drawing methods

	public final void drawString(String str, int x, int y) {

		// The bitmap path gets this context with untranslated x and y; the platform path adds the
		// origin here.
		if (font instanceof BitmapFont) {
			final char[] arr = str.toCharArray();
			font.drawChars(this, arr, 0, arr.length, x, y);
		} else {
			platform.drawString(target, str, this.x + x, this.y + y);
		}
	}

	/**
	 * Fills a triangle with the current color and alpha state.
	 */
	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		platform.fillTriangle(target, this.x + x1, this.y + y1, this.x + x2, this.y + y2, this.x + x3, this.y + y3);
	}

	/**
	 * Fills a section of a circle's perimeter given start and end points.
	 */
	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		platform.fillArc(target, this.x + x, this.y + y, width, height, startAngle, arcAngle);
	}

	/**
	 * The image draws itself through this context; the origin is not added at this point.
	 */
	public final void drawImage(Image image, int x, int y) {
		image.drawFrame(this, target, x, y);
	}

	final void drawImageAt(Object image, int x, int y, int transform) {

		// Transform 0 takes the plain drawImage call; any other value goes with the transform.
		if (transform != 0) {
			platform.drawImage(target, image, this.x + x, this.y + y, transform);
		} else {
			platform.drawImage(target, image, this.x + x, this.y + y);
		}
	}

	final void drawPixels(int[] pixels, int offset, int x, int y, int width, int height, boolean alpha) {
		platform.drawRGB(target, pixels, offset, this.x + x, this.y + y, width, height, alpha);
	}

	public final void drawRadialGradient(int innerColor, int outerColor, int x, int y, int width, int height, float xRatio,
			float yRatio, float sizeRatio) {
		platform.drawRadialGradient(target, innerColor, outerColor, this.x + x, this.y + y, width, height, xRatio, yRatio, sizeRatio);
	}

	public final void drawLinearGradient(int color1, int color2, int x, int y, int width, int height, boolean horizontal) {
		platform.drawLinearGradient(target, color1, color2, this.x + x, this.y + y, width, height, horizontal);
	}

	/**
	 * Renders with alpha.
	 */
	public final void drawWithAlpha(int x, int y, int width, int height, byte alpha) {

		// Alpha 0 draws nothing. The previous level is restored afterwards so later drawing keeps
		// it; alpha & 0xff turns byte -1 into 255.
		if (alpha != 0) {
			final int lastAlpha = platform.getAlphaLevel();

			platform.setAlphaLevel(alpha & 0xff);

			platform.fillRect(target, this.x + x, this.y + y, width, height);
			platform.setAlphaLevel(lastAlpha);
		}
	}

	public final void setAlpha(final int alpha) {
		platform.setAlphaLevel(alpha);
	}

	/**
	 * Brightened variant of this graphics will be rendered.
	 */
	public final void brighten(final int level) {
		// Each channel clamps at 255: red 250 brightened by 10 stays 255.
		final int r = color >> 16 & 0xff;
		final int g = color >> 8 & 0xff;
		final int b = color & 0xff;
		setColor((Math.min(255, r + level) << 16 & 0xff0000) | (Math.min(255, g + level) << 8 & 0xff00)
				| (Math.min(255, b + level) & 0xff));
	}

	/**
	 * Darkened variant of this graphics will be rendered.
	 */
	public final void darken(final int level) {
		// Each channel clamps at 0: red 5 darkened by 10 becomes 0.
		final int r = color >> 16 & 0xff;
		final int g = color >> 8 & 0xff;
		final int b = color & 0xff;
		setColor((Math.max(0, r - level) << 16 & 0xff0000) | (Math.max(0, g - level) << 8 & 0xff00)
				| (Math.max(0, b - level) & 0xff));
	}

	/**
	 * Leaves font, target and platform unset; methods that call platform need the other
	 * constructor.
	 */
	public GraphicsContext() {
	}
}
