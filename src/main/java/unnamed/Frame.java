package unnamed;

import java.util.Vector;

/**
 * One frame of an AnimatedImage: when it starts, the full pixels it draws from and, for a frame
 * that changes only some rows, those rows. firstChangedRow and endChangedRow bound the changed
 * rows.
 */
final class Frame {

	private final int time;
	private final byte[] pixels;
	private final byte[][] rows;
	int firstChangedRow;
	int endChangedRow;

	Frame(int time, byte[] pixels) {
		this.time = time;
		this.pixels = pixels;
		rows = null;
		firstChangedRow = 0;
		endChangedRow = 0;
	}

	/**
	 * A frame of changed rows over the given pixels. With mask, index 0 in a row keeps the pixel
	 * below it.
	 */
	Frame(int time, byte[] pixels, Vector rowIndexes, Vector lines, boolean mask) {
		this.time = time;
		this.pixels = pixels;
		int width = rowIndexes.isEmpty() ? 0 : ((byte[]) lines.elementAt(0)).length;
		int height = width == 0 ? 0 : pixels.length / width;
		rows = new byte[height][];
		firstChangedRow = height;
		endChangedRow = 0;
		for (int i = 0; i < rowIndexes.size(); i++) {
			int row = ((Integer) rowIndexes.elementAt(i)).intValue();
			byte[] line = (byte[]) lines.elementAt(i);
			if (mask) {
				byte[] merged = new byte[width];
				for (int x = 0; x < width; x++) {
					merged[x] = line[x] != 0 ? line[x] : pixels[row * width + x];
				}
				line = merged;
			}
			rows[row] = line;
			firstChangedRow = Math.min(firstChangedRow, row);
			endChangedRow = Math.max(endChangedRow, row + 1);
		}
	}

	/**
	 * The source frame scaled: dw and dh are the source steps per target pixel in 16.16 fixed
	 * point.
	 */
	Frame(int time, byte[] pixels, Frame source, int dw, int dh, int width, int height) {
		this.time = time;
		this.pixels = pixels;
		if (source.rows == null) {
			rows = null;
			return;
		}
		rows = new byte[height][];
		firstChangedRow = height;
		endChangedRow = 0;
		for (int y = 0; y < height; y++) {
			byte[] line = source.rows[(y * dh) >> 16];
			if (line != null) {
				rows[y] = new byte[width];
				for (int x = 0; x < width; x++) {
					rows[y][x] = line[(x * dw) >> 16];
				}
				firstChangedRow = Math.min(firstChangedRow, y);
				endChangedRow = y + 1;
			}
		}
	}

	int getTime() {
		return time;
	}

	static byte[] getPixels(Frame frame) {
		return frame.pixels;
	}

	/**
	 * The changed row, or null where the frame draws the row from its pixels.
	 */
	static byte[] getChangedRow(Frame frame, int row) {
		return frame.rows == null ? null : frame.rows[row];
	}
}
