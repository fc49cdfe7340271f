/*
 * Draws a compass image with a direction bar turned by the given angle, both centred in the panel,
 * with the bar painted on top; the panel's preferred height is the compass image height.
 */
package unnamed;

import java.io.IOException;

/**
 * Qiblah finder panel for the device.
 */
final class CompassPanel extends Container {

	private Image directionBar = null;
	private Image compassImage = null;

	public CompassPanel(final CompassHost compassScreen, final int qiblahAngle) {

		try {
			compassImage = Image.loadImage("/compasfull_234.png");
			directionBar = Image.loadImage("/directionbar_updated.png");
			// The bar is rotated once here, so paint only centres the already rotated image.
			directionBar = directionBar.rotate(qiblahAngle);

		} catch (final IOException e) {
			e.printStackTrace();
		}

		final int preferredHeight = compassImage.getHeight();
		setPreferredSize(new Dimension(getPreferredWidth(), preferredHeight));
	}

	public final void paint(final GraphicsContext gc) {

		// Each image is drawn only if it loaded.
		if (compassImage != null) {
			final int x = (getWidth() - compassImage.getWidth()) / 2;
			final int y = (getHeight() - compassImage.getHeight()) / 2;
			gc.drawImage(compassImage, x, y);
		}

		if (directionBar != null) {
			final int x = (getWidth() - directionBar.getWidth()) / 2;
			final int y = (getHeight() - directionBar.getHeight()) / 2;
			gc.drawImage(directionBar, x, y);
		}
	}

}
