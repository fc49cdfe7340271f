/*
 * Wraps a platform font handle: text measurement and metrics go to the canvas from AppSetup with
 * that handle, while register builds a BitmapFont and keeps it in a static table under a key for
 * later lookup. The default font is created with no handle. loadFont always throws IOException.
 */
package unnamed;

/**
 * Font class is an abstraction for different types of implementation and handles rendering of the String
 * data.
 */
public class Font {
	private static Font defaultFont = new Font();
	/**
	 * Key-to-font table filled only by register; registering the same key a second time replaces
	 * the earlier font.
	 */
	private static java.util.Hashtable fontCache = new java.util.Hashtable();

	private static boolean enabled = true;

	private Object handle;

	Font() {

	}

	/**
	 * Returns null for a key that was never registered.
	 */
	public static Font lookup(String key) {
		return (Font) fontCache.get(key);
	}

	private Font(int face, int style, int size) {
		// The handle comes from the canvas, so AppSetup must have a canvas before a system font is
		// created.
		handle = AppSetup.getInstance().getCanvas().createFont(face, style, size);
	}

	private Font(Object handle) {
		this.handle = handle;
	}

	public static Font createFont(String key) {
		return new Font(null);
	}

	public static Font loadFont(java.io.InputStream stream) throws java.io.IOException {
		throw new java.io.IOException("Unsupported operation");
	}

	public static boolean isBold() {
		return false;
	}

	public static boolean isItalic() {
		return false;
	}

	public static Font createSystemFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static Font register(String key, Image image, int[] offsets, int[] widths, String charset) {
		Font font = new BitmapFont(image, offsets, widths, charset);
		fontCache.put(key, font);
		return font;
	}

	public static Font getDefaultFont() {
		return defaultFont;
	}

	public int charWidth(char ch) {
		return AppSetup.getInstance().getCanvas().measureChar(handle, ch);
	}

	public int stringWidth(String text) {
		return AppSetup.getInstance().getCanvas().measureString(handle, text);
	}

	/**
	 * Index plus length must not exceed the text length, or substring throws.
	 */
	public int substringWidth(String text, int index, int length) {
		text = text.substring(index, index + length);

		return AppSetup.getInstance().getCanvas().measureString(handle, text);
	}

	public int charsWidth(char[] chars, int off, int length) {
		return AppSetup.getInstance().getCanvas().measureChars(handle, chars, off, length);
	}

	public void setStyle(byte style) {

	}

	public int getAscent() {
		return AppSetup.getInstance().getCanvas().getAscent(handle);
	}

	public int getBaseline() {
		return AppSetup.getInstance().getCanvas().getBaseline(handle);
	}

	public int getDescent() {
		return AppSetup.getInstance().getCanvas().getDescent(handle);
	}

	public int getHeight() {
		return AppSetup.getInstance().getCanvas().getFontHeight(handle);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	final Object getHandle() {
		return handle;
	}

	/**
	 * Empty here; GraphicsContext.drawString sends BitmapFont text to this method instead of to
	 * the canvas, and GraphicsContext.setFont skips the canvas for such fonts.
	 */
	void drawChars(GraphicsContext gc, char[] chars, int offset, int length, int x, int y) {

	}

	/**
	 * Equal when classes match and the three metrics agree; handles are not compared.
	 */
	public boolean equals(Object obj) {
		// Each of the six metric calls asks the canvas, so comparing fonts needs the platform
		// canvas to be set up.
		if (obj != null && obj.getClass() == getClass()) {
			Font argFont = (Font) obj;

			if (argFont.getBaseline() == getBaseline() && argFont.getAscent() == getAscent()
					&& argFont.getDescent() == getDescent()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
