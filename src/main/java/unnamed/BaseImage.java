/*
 * Holds an image as one palette index byte per pixel, row by row, and paints it by turning each
 * row into colours through the palette and drawing that row. Resizing in place and making a scaled
 * copy both use the same nearest-neighbour routine, and the copy keeps the same palette array.
 */
package unnamed;

/**
 * An image of palette indexes, one byte a pixel, drawn a row at a time.
 */
public class BaseImage extends Image {

	protected int[] palette;
	protected byte[] pixels;
	protected int[] buffer;

	BaseImage(int width, int height, int[] palette, byte[] pixels) {
		super(width, height);
		this.palette = palette;
		this.pixels = pixels;
	}

	public boolean isLoaded() {
		return pixels != null;
	}

	/**
	 * Nearest-neighbour scaling of this image's size of pixels to the given size.
	 */
	protected final byte[] scalePixels(byte[] source, int width, int height) {
		byte[] result = new byte[width * height];
		int sw = getWidth();
		int sh = getHeight();
		for (int y = 0; y < height; y++) {
			// Each target row takes the source row y * sh / height; e.g. sh 10 scaled to height 5
			// reads source rows 0, 2, 4, 6 and 8.
			int row = (y * sh / height) * sw;
			for (int x = 0; x < width; x++) {
				result[y * width + x] = source[row + x * sw / width];
			}
		}
		return result;
	}

	protected void drawFrame(GraphicsContext g, Object target, int x, int y) {
		int w = getWidth();
		// The row buffer is kept between paints and only grows, so painting does not allocate each
		// time.
		if (buffer == null || buffer.length < w) {
			buffer = new int[w];
		}
		for (int h = 0; h < getHeight(); h++) {
			for (int x1 = 0; x1 < w; x1++) {
				// Masking with 0xFF turns the signed byte into a palette index of 0 to 255.
				buffer[x1] = palette[pixels[h * w + x1] & 0xFF];
			}
			g.drawPixels(buffer, 0, x, y + h, w, 1, true);
		}
	}

	public void resize(int width, int height) {
		// The pixels are scaled before setSize because scalePixels reads the old size from
		// getWidth and getHeight.
		pixels = scalePixels(pixels, width, height);
		setSize(width, height);
	}

	public Image scaled(int width, int height) {
		if (width == getWidth() && height == getHeight()) {
			return this;
		}
		return new BaseImage(width, height, palette, scalePixels(pixels, width, height));
	}
}
