/*
 * Widgets draw into an off-screen lcdui image made by onSurfaceReady, and the full-screen Canvas
 * copies that image to the display when it paints. Input from the Canvas is handed on after
 * enterMainThread. A background thread wakes on the paint lock and posts one task at a time
 * through callSerially, which ticks animations and flushes pending paints. Image and Font here are
 * the lcdui types.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The lcdui implementation of BaseCanvas. Widgets are painted into an off-screen image, which a
 * full-screen lcdui Canvas shows; the canvas hands its keys and pointer to AppSetup. A paint thread
 * waits on the paint lock for queued paints and ticks the screen's animations, and has both run
 * on the input thread.
 */
final class PlatformCanvas extends BaseCanvas implements Runnable {

	private final Canvas canvas = new Canvas() {
		{
			// Set before onSurfaceReady reads the size, so the buffer covers the whole display.
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			drawBuffer(g);
		}

		// Each input callback calls enterMainThread before passing the event on; key codes go to
		// AppSetup unchanged.
		protected void keyPressed(int keyCode) {
			AppSetup.getInstance().enterMainThread();
			AppSetup.getInstance().keyPressed(keyCode);
		}

		protected void keyReleased(int keyCode) {
			AppSetup.getInstance().enterMainThread();
			AppSetup.getInstance().keyReleased(keyCode);
		}

		protected void keyRepeated(int keyCode) {
			AppSetup.getInstance().enterMainThread();
			AppSetup.getInstance().keyRepeated(keyCode);
		}

		protected void pointerPressed(int x, int y) {
			AppSetup.getInstance().enterMainThread();
			onPointerPress(x, y);
		}

		protected void pointerReleased(int x, int y) {
			AppSetup.getInstance().enterMainThread();
			onPointerRelease(x, y);
		}

		protected void pointerDragged(int x, int y) {
			AppSetup.getInstance().enterMainThread();
			onPointerDrag(x, y);
		}

		// When the canvas is shown again, the current screen is asked to repaint; nothing happens
		// before a screen is set.
		protected void showNotify() {
			if (getAtmosphere() != null) {
				getAtmosphere().repaint();
			}
		}
	};

	/**
	 * Null until onSurfaceReady, so drawing, beginFrame and drawBuffer need that call first.
	 */
	private Image buffer;
	/**
	 * Alpha level used by fillRect; 255 is opaque.
	 */
	private int alpha = 255;
	/**
	 * True while a posted task has not yet run, guarded by the paint lock, so the thread never
	 * posts a second one meanwhile.
	 */
	private boolean flushQueued = false;

	public final int getWidth() {
		return canvas.getWidth();
	}

	public final int getHeight() {
		return canvas.getHeight();
	}

	/**
	 * Makes the off-screen image and starts the paint thread.
	 */
	public final void onSurfaceReady() {
		// Sized to the canvas at this moment and never reassigned afterwards.
		buffer = Image.createImage(getWidth(), getHeight());
		setGraphics(new GraphicsContext(buffer.getGraphics()));
		new Thread(this).start();
	}

	public final void run() {
		while (true) {
			synchronized (getPaintLock()) {
				try {
					// Wakes on a notify of the paint lock or after 100 ms; an interrupt ends the
					// thread.
					getPaintLock().wait(100);
				} catch (InterruptedException e) {
					return;
				}
				// While the last task is still queued, skip posting and wait again, so tasks never
				// pile up.
				if (flushQueued) {
					continue;
				}
				flushQueued = true;
			}
			AppSetup.getInstance().callSerially(new Runnable() {
				public void run() {
					AppSetup.getInstance().enterMainThread();
					if (getAtmosphere() != null) {
						getAtmosphere().tickAnimations();
					}
					// Cleared before the flush, so a notify during the flush lets the thread post
					// the next task.
					synchronized (getPaintLock()) {
						flushQueued = false;
					}
					// beginFrame resets the clip so the flush can draw anywhere in the buffer.
					if (hasPendingPaint()) {
						beginFrame();
						flushPaintQueue();
					}
				}
			});
		}
	}

	/**
	 * Shows the off-screen image on the given lcdui graphics.
	 */
	public final void drawBuffer(Object graphics) {
		((Graphics) graphics).drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final void beginFrame() {
		buffer.getGraphics().setClip(0, 0, getWidth(), getHeight());
	}

	/**
	 * Shows the changed part of the off-screen image.
	 */
	public final void repaintRegion(int x, int y, int width, int height) {
		// Only requests a repaint of that area; the Canvas paint then copies the buffer through a
		// clip lcdui limits to it.
		canvas.repaint(x, y, width, height);
	}

	public final void drawLabel(Component widget, int x, int y, String text) {
		// Draws straight into the buffer's graphics with the style's font; a null handle falls
		// back to the default font.
		Graphics g = buffer.getGraphics();
		Margins style = widget.getModel();
		g.setFont(font(style.getFont().getHandle()));
		g.setColor(style.getColor());
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final Object getLcduiCanvas() {
		return canvas;
	}

	public final Object getGraphics(Object image) {
		return ((Image) image).getGraphics();
	}

	public final int[] getScanline(int y) {
		int[] line = new int[getWidth()];
		// Copies row y of the buffer into a new array as wide as the canvas.
		buffer.getRGB(line, 0, getWidth(), 0, y, getWidth(), 1);
		return line;
	}

	public final int getScreenDepth() {
		int colors = AppSetup.getInstance().getLcdDisplay().numColors();
		int depth = 0;
		// Smallest bit count whose power of two reaches the colour count: 65536 give 16, 1000 give
		// 10, 2 give 1, 1 or fewer give 0.
		while ((1 << depth) < colors) {
			depth++;
		}
		return depth;
	}

	// Images

	/**
	 * Reads the image's pixels into the array.
	 */
	public final void getRGB(Object image, int[] pixels, int offset, int x, int y, int width, int height) {
		((Image) image).getRGB(pixels, offset, width, x, y, width, height);
	}

	public final Object createImageFromPixels(int[] pixels, int width, int height) {
		// true keeps each pixel's alpha byte instead of making the image opaque.
		return Image.createRGBImage(pixels, width, height, true);
	}

	public final Object loadImageFromPath(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// Failure returns null, which Image.loadImage turns into an IOException.
			return null;
		}
	}

	public final Object loadImageFromStream(InputStream inputStream) {
		try {
			return Image.createImage(inputStream);
		} catch (IOException e) {
			return null;
		}
	}

	public final Object createBlankImage(int width, int height, int color) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		return image;
	}

	public final Object decodeImageBytes(byte[] data, int offset, int length) {
		return Image.createImage(data, offset, length);
	}

	public final int getImageWidth(Object image) {
		return ((Image) image).getWidth();
	}

	public final int getImageHeight(Object image) {
		return ((Image) image).getHeight();
	}

	public final Object cropImage(Object image, int width, int height) {
		// Keeps the top-left width by height area, untransformed.
		return Image.createImage((Image) image, 0, 0, width, height, Sprite.TRANS_NONE);
	}

	public final void drawImage(Object source, Object image, int x, int y) {
		((Graphics) source).drawImage((Image) image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final void setFont(Object source, Object font) {
		((Graphics) source).setFont(font(font));
	}

	// Fonts

	private static Font font(Object handle) {
		// A null handle selects the default font here and in every measuring method below.
		return handle != null ? (Font) handle : Font.getDefaultFont();
	}

	public final Object createFont(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}

	public final int getFontAscent() {
		return getBaseline(null);
	}

	public final int getFontDescent() {
		return getDescent(null);
	}

	public final int getCharWidth(int character) {
		return Font.getDefaultFont().charWidth((char) character);
	}

	public final int measureChars(Object font, char[] chars, int offset, int length) {
		return font(font).charsWidth(chars, offset, length);
	}

	public final int measureString(Object font, String text) {
		return font(font).stringWidth(text);
	}

	public final int measureChar(Object font, char character) {
		return font(font).charWidth(character);
	}

	public final int getFontHeight(Object font) {
		return font(font).getHeight();
	}

	public final int getBaseline(Object font) {
		return font(font).getBaselinePosition();
	}

	/**
	 * The height above the baseline.
	 */
	public final int getAscent(Object font) {
		return font(font).getBaselinePosition();
	}

	/**
	 * The height below the baseline.
	 */
	public final int getDescent(Object font) {
		// A font 16 high with its baseline at 13 gives 3.
		return font(font).getHeight() - font(font).getBaselinePosition();
	}

	// Drawing

	public final boolean isAntialiased() {
		return false;
	}

	public final void setAlphaLevel(int alpha) {
		this.alpha = alpha;
	}

	public final int getAlphaLevel() {
		return alpha;
	}

	public final int getColor(Object source) {
		return ((Graphics) source).getColor();
	}

	public final void setColor(Object source, int color) {
		((Graphics) source).setColor(color);
	}

	public final int getClipX(Object source) {
		return ((Graphics) source).getClipX();
	}

	public final int getClipY(Object source) {
		return ((Graphics) source).getClipY();
	}

	public final int getClipWidth(Object source) {
		return ((Graphics) source).getClipWidth();
	}

	public final int getClipHeight(Object source) {
		return ((Graphics) source).getClipHeight();
	}

	public final void setClip(Object source, int x, int y, int width, int height) {
		((Graphics) source).setClip(x, y, width, height);
	}

	public final void clipRect(Object source, int x, int y, int width, int height) {
		((Graphics) source).clipRect(x, y, width, height);
	}

	public final void drawLine(Object source, int x1, int y1, int x2, int y2) {
		((Graphics) source).drawLine(x1, y1, x2, y2);
	}

	/**
	 * Fills with the current colour at the alpha level: opaque directly, translucent by blending
	 * rows of pixels.
	 */
	public final void fillRect(Object source, int x, int y, int width, int height) {
		Graphics g = (Graphics) source;
		if (alpha >= 255) {
			g.fillRect(x, y, width, height);
		} else if (alpha > 0 && width > 0 && height > 0) {
			// An alpha of 0 or below, or an empty area, draws nothing; otherwise one row is filled
			// once and reused.
			int[] row = new int[width];
			// Alpha in the top byte over the colour's RGB: alpha 128 and 0xFF0000 give 0x80FF0000.
			int argb = (alpha << 24) | (g.getColor() & 0xFFFFFF);
			for (int i = 0; i < width; i++) {
				row[i] = argb;
			}
			for (int j = 0; j < height; j++) {
				// processAlpha true blends each row over what is already drawn.
				g.drawRGB(row, 0, width, x, y + j, width, 1, true);
			}
		}
	}

	public final void drawRoundRect(Object source, int x, int y, int width, int height) {
		// Arcs are a quarter of the shorter side: 40 by 20 gives 5.
		int arc = Math.min(width, height) / 4;
		((Graphics) source).drawRoundRect(x, y, width, height, arc, arc);
	}

	public final void drawArc(Object source, int x, int y, int width, int height, int startAngle, int arcAngle) {
		((Graphics) source).drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public final void fillArc(Object source, int x, int y, int width, int height, int startAngle, int arcAngle) {
		((Graphics) source).fillArc(x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * Starts at angle 0, which lcdui puts at three o'clock.
	 */
	public final void drawArc(Object source, int x, int y, int width, int height, int arcAngle) {
		((Graphics) source).drawArc(x, y, width, height, 0, arcAngle);
	}

	/**
	 * Scan length equals width, so rows lie packed in the array.
	 */
	public final void drawRGB(Object source, int[] pixels, int offset, int x, int y, int width, int height,
			boolean processAlpha) {
		((Graphics) source).drawRGB(pixels, offset, width, x, y, width, height, processAlpha);
	}

	/**
	 * Anchored top-left, so x and y are the text's top-left corner.
	 */
	public final void drawString(Object source, String text, int x, int y) {
		((Graphics) source).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
