package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * An image held by the platform canvas. Also reads and writes the records of a named record store,
 * which is where images and settings are kept.
 */
public class Image {

	private Object handle;
	private int width;
	private int height;

	Image(Object handle) {
		this.handle = handle;
		width = AppSetup.getInstance().getCanvas().getImageWidth(handle);
		height = AppSetup.getInstance().getCanvas().getImageHeight(handle);
	}

	Image(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static Image loadImage(String path) throws IOException {
		Object handle = AppSetup.getInstance().getCanvas().loadImageFromPath(path);
		if (handle == null) {
			throw new IOException("Cannot load " + path);
		}
		return new Image(handle);
	}

	public static Image createRGB(int[] pixels, int width, int height) {
		return new Image(AppSetup.getInstance().getCanvas().createImageFromPixels(pixels, width, height));
	}

	/**
	 * A copy turned by the angle in degrees about its centre, of the same size.
	 */
	public final Image rotate(int degrees) {
		return new Image(AppSetup.getInstance().getCanvas().rotateImage(handle, degrees));
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int[] getPixels() {
		int[] pixels = new int[width * height];
		getRGB(pixels, 0, 0, 0, width, height);
		return pixels;
	}

	public final void getRGB(int[] pixels, int offset, int x, int y, int width, int height) {
		AppSetup.getInstance().getCanvas().getRGB(handle, pixels, offset, x, y, width, height);
	}

	public boolean isLoaded() {
		return handle != null;
	}

	public boolean isAnimated() {
		return false;
	}

	/**
	 * Moves an animation on; true when the image changed.
	 */
	public boolean animate() {
		return false;
	}

	protected void drawFrame(GraphicsContext g, Object target, int x, int y) {
		g.drawImageAt(handle, x, y, 0);
	}

	public static boolean exists(String name) {
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			if (stores[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The record, or null when it cannot be read.
	 */
	public static byte[] read(String name, int recordId) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, false);
			try {
				return store.getRecord(recordId);
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the record, adding it when the store does not have it yet.
	 */
	public static void write(String name, byte[] data, int recordId) throws RecordStoreException {
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			if (store.getNextRecordID() <= recordId) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(recordId, data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}
}
