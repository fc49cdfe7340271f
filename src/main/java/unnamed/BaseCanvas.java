/*
 * Drawing base for a platform canvas. Subclasses supply the primitive image, font and graphics
 * calls, and this class builds paint queuing, image rotation, triangle filling, cached gradients,
 * pointer gesture filtering and a value from timed samples on top of them. Any thread may call
 * enqueuePaint, while flushPaintQueue swaps the queues under the shared lock, renders each entry
 * into the GraphicsContext given to setGraphics, and reports the touched area through
 * repaintRegion. setPaintLock has to run before either queue call, because synchronizing on a null
 * lock throws NullPointerException. Pointer press, drag and release go to the AppSetup singleton,
 * drags only after the movement test passes.
 */
package unnamed;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Platform canvas base. Paint requests go into two swapped arrays guarded by the static paint
 * lock. Pointer events pass a movement threshold before they become drags. Gradient images are
 * kept in weakly referenced caches.
 */
public abstract class BaseCanvas {
    private GraphicsContext graphics;
    private Atmosphere atmosphere;

    /**
     * One-element arrays reused for every pointer event handed to AppSetup, so a handler sees
     * their contents overwritten by the next event.
     */
    private int[] xBuffer = new int[1];
    private int[] yBuffer = new int[1];
    /**
     * Press position, read on release to decide whether drags should be synthesised.
     */
    private int lastX;
    private int lastY;
    /**
     * Where the current gesture's movement test started; set by the first checkMovementThreshold
     * call of a gesture.
     */
    private int anchorX = 0;
    private int anchorY = 0;
    /**
     * A value of 0 means no gesture is tracked. Each movement test increments it, a value of 8 or
     * more means the threshold is passed, and release resets it to 0.
     */
    private int gestureCount = 0;
    /**
     * Percent of the canvas width or height a move must cover. On a 240-pixel-wide canvas this is
     * 3 * 2.4 = 7.2, so a horizontal move of 8 pixels passes.
     */
    private int slopTolerance = 3;
    /**
     * Static, so every canvas instance shares one lock for queuing and flushing.
     */
    private static Object paintLock;

    /**
     * Both arrays hold 50 entries; requests beyond that before a flush are dropped.
     */
    private Animatable[] pendingQueue = new Animatable[50];
    private Animatable[] spareQueue = new Animatable[50];

    /**
     * Count of entries in pendingQueue; changed only while holding paintLock.
     */
    private int queueSize = 0;

    /**
     * Keyed by int[] arrays, which hash and compare by identity, so lookups scan the keys in
     * findCachedImage instead of calling get. The table is created on the first cache miss.
     */
    private Hashtable linearGradientCache;

    private Hashtable radialGradientCache;

    public abstract void drawBuffer(Object graphics);

    public abstract void drawLabel(Component widget, int x, int y, String text);

    public void setPenWidth(int width) {}

    public void setBackgroundColor(int color) {}

    public abstract int getWidth();

    public abstract int getHeight();

    public final boolean hasPendingPaint() {
        if (queueSize == 0) return false;
        else return true;
    }

    public int getScale() {
        return 65536;
    }

    /**
     * Swapping under the lock lets enqueuePaint keep filling the other array while rendering runs
     * outside the lock. The local queueSize keeps the count taken before the swap.
     */
    public final void flushPaintQueue() {
        int queueSize;
        Animatable animatable;
        synchronized (paintLock) {
            queueSize = this.queueSize;
            Animatable[] temp = pendingQueue;
            pendingQueue = spareQueue;
            spareQueue = temp;
            this.queueSize = 0;
        }

        if (queueSize > 0) {
            final GraphicsContext graphicsContext = graphics;
            // The bounds start inverted so the first widget sets them. If only widgets were
            // queued, the final repaintRegion covers the union of their rectangles.
            int minX = getWidth(); // Initialize with maximum possible x
            int minY = getHeight(); // Initialize with maximum possible y
            int maxX = 0; // Initialize with minimum possible x
            int maxY = 0; // Initialize with minimum possible y
            for (int i = 0; i < queueSize; i++) {
                // Slots are cleared as they are rendered, so the array holds no references when it
                // becomes the pending array again.
                animatable = spareQueue[i];
               spareQueue[i] = null;
               // Each entry starts from the origin with a full-canvas clip, whatever the previous
               // render left behind.
               graphicsContext.translate(-graphicsContext.getX(), -graphicsContext.getY());
               graphicsContext.setClip(0, 0, getWidth(), getHeight());

                if (animatable instanceof Component) {
                    Component widget = (Component) animatable;
                    ClipRegion clip;
                    // A widget's clip applies to one render only and is cleared afterwards.
                    if ((clip = widget.getClip()) != null) {
                        graphicsContext.setClip(clip.getX(), clip.getY(), clip.getSize().getWidth(), clip.getSize().getHeight());
                        widget.setClipRegion(null);
                    }
                    widget.render(graphicsContext);

                    // For example, widgets spanning x 10..50 and 30..100 give minX 10 and maxX
                    // 100, so the repaint width is 90.
                    int widgetX = widget.getOffsetX() + widget.getPaintX();
                    minX = Math.min(widgetX, minX);
                    maxX = Math.max(widgetX + widget.getPaintWidth(), maxX);

                    int widgetY = widget.getOffsetY() + widget.getPaintY();
                    minY = Math.min(widgetY, minY);
                    maxY = Math.max(widgetY + widget.getPaintHeight(), maxY);

                } else {
                    // Any entry that is not a Component widens the region to at least the whole
                    // canvas for the rest of the flush.
                    minX = 0;
                    minY = 0;
                    maxX = getWidth();
                    maxY = getHeight();
                    animatable.draw(graphicsContext);
                }
            }

            // Repaint the union of the modified areas
            repaintRegion(minX, minY, maxX - minX, maxY - minY);
        }

    }

    public final void setGraphics(GraphicsContext graphicsContext) {
        this.graphics = graphicsContext;
    }

    public static void setPaintLock(Object paintLock) {
        BaseCanvas.paintLock = paintLock;
    }

    public static Object getPaintLock() {
        return paintLock;
    }

    public abstract void repaintRegion(int x, int y, int width, int height);
    public abstract void beginFrame();

    /**
     * Requests are compared by identity, so queuing the same object again before a flush does
     * nothing. notify wakes a thread waiting on the paint lock.
     */
    public final void enqueuePaint(Animatable animatable) {
        synchronized (paintLock) {
            for (int i = 0; i < queueSize; i++) {
                if (pendingQueue[i] == animatable) return;
            }
            // With 50 distinct requests already waiting, a further one is dropped after a console
            // warning, and notify is not called for it.
            if (queueSize >= pendingQueue.length) {
                System.out.println("Warning paint queue size exceeded, please watch the amount of repaint calls");
                return;
            }
            pendingQueue[queueSize] = animatable;
            queueSize++;
            paintLock.notify();
        }
    }

    public abstract void getRGB(Object image, int[] pixels, int offset, int x, int y, int width, int height);

    public abstract Object createImageFromPixels(int[] pixels, int width, int height);

    public abstract Object loadImageFromPath(String imagePath);

    public abstract Object loadImageFromStream(InputStream inputStream);

    public abstract Object createBlankImage(int width, int height, int color);

    public abstract Object decodeImageBytes(byte[] data, int offset, int length);

    public abstract int getImageWidth(Object image);

    public abstract int getImageHeight(Object image);

    public abstract Object cropImage(Object image, int width, int height);

    public abstract int[] getScanline(int y);

    public abstract int getScreenDepth();

    public abstract int getFontAscent();

    public abstract int getFontDescent();

    public abstract int getCharWidth(int character);

    public abstract boolean isAntialiased();

    public abstract void setAlphaLevel(int alpha);

    public abstract int getAlphaLevel();

    /**
     * The output keeps the source size and is filled by inverse mapping. Each destination pixel
     * reads the source pixel found by rotating its coordinates by -degrees about the centre, and
     * destination pixels whose source falls outside stay 0. For 90 degrees on a 4x4 image (centre
     * 2,2), destination (0,0) maps to source (0,4), which is out of bounds.
     */
    public final Object rotateImage(Object image, int degrees) {
        int width = getImageWidth(image);
        int height = getImageHeight(image);

        int[] pixels = new int[width * height];
        int[] rotatedPixels = new int[pixels.length];

        getRGB(image, pixels, 0, 0, 0, width, height); // Retrieve the pixels from the image

        int centerX = width / 2;
        int centerY = height / 2;

        double angleInRadians = Math.toRadians(-degrees); // Invert the rotation direction
        double cosTheta = Math.cos(angleInRadians);
        double sinTheta = Math.sin(angleInRadians);
        int x, y;
        for (x = 0; x < width; x++) {
            for (y = 0; y < height; y++) {
                // Rotate the pixel coordinates around the center
                int rotatedX = roundToNearest(cosTheta * (x - centerX) - sinTheta * (y - centerY) + centerX);
                int rotatedY = roundToNearest(sinTheta * (x - centerX) + cosTheta * (y - centerY) + centerY);

                // Check if the rotated coordinates are within the image bounds
                if (rotatedX >= 0 && rotatedY >= 0 && rotatedX < width && rotatedY < height) {
                    int rotatedIndex = rotatedX + rotatedY * width;
                    if (rotatedIndex >= 0 && rotatedIndex < rotatedPixels.length) {
                        rotatedPixels[x + y * width] = pixels[rotatedIndex];
                    }
                }
            }
        }

        return createImageFromPixels(rotatedPixels, width, height);
    }

    public void onSurfaceReady() {}

    public abstract int getColor(Object graphics);

    public abstract void setColor(Object graphics, int color);

    public abstract Object getLcduiCanvas();

    public abstract Object getGraphics(Object image);

    public abstract int measureChars(Object font, char[] chars, int offset, int length);

    public abstract int measureString(Object font, String text);

    public abstract int measureChar(Object font, char character);

    public int getBaseline(Object font) {
        return 0;
    }

    public int getAscent(Object font) {
        return 0;
    }

    public int getDescent(Object font) {
        return 0;
    }

    public abstract Object createFont(int face, int style, int size);

    public final void setAtmosphere(Atmosphere atmosphere) {
        this.atmosphere = atmosphere;
    }

    public final Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public abstract void setFont(Object graphics, Object font);

    public abstract void drawImage(Object graphics, Object image, int x, int y);

    public void drawImage(Object graphics, Object image, int x, int y, int transform) {}

    public abstract int getClipX(Object source);

    public abstract int getClipY(Object source);

    public abstract int getClipWidth(Object source);

    public abstract int getClipHeight(Object source);

    public abstract void setClip(Object source, int x, int y, int width, int height);

    public abstract void clipRect(Object source, int x, int y, int width, int height);

    public abstract void drawLine(Object source, int x1, int y1, int x2, int y2);

    public abstract void fillRect(Object source, int x, int y, int width, int height);

    public abstract void drawRoundRect(Object source, int x, int y, int width, int height);

    public abstract void drawArc(Object source, int x, int y, int width, int height, int startAngle, int arcAngle);

    public abstract void fillArc(Object source, int x, int y, int width, int height, int startAngle, int arcAngle);

    public abstract void drawArc(Object source, int x, int y, int width, int height, int arcAngle);

    /**
     * Scanline fill of a triangle. Each row from minY to maxY collects edge crossings into nodeX,
     * sorts them, and sends each pair of crossings to drawLine as the two ends of a row.
     */
    public void fillTriangle(Object source, int x1, int y1, int x2, int y2, int x3, int y3) {
        final int numVerts = 3;
        final int SIZE = 6;
        int nodeX[] = new int[SIZE];
        int vertPosX[] = {x1, x2, x3};
        int vertPosY[] = {y1, y2, y3};

        int minY = vertPosY[0];
        int maxY = vertPosY[0];
        for (int y = 0; y < numVerts; y++) {
            maxY = Math.max(maxY, vertPosY[y]);
            minY = Math.min(minY, vertPosY[y]);
        }

        // Rows run over the whole vertex span, both ends included.
        for (int y = minY; y <= maxY; y++) {
            int nodes = 0;
            int lastVertex = 1;
            int vx = 0, cx = 0;

            // Edges (0,1) and (1,2) are tested here; the closing edge from vertex 2 back to 0
            // follows the loop.
            for (vx = 1; vx < numVerts; vx++) {
                cx = vx - 1;
                nodes += addEdgeCrossing(source, y, vertPosX[cx], vertPosX[vx], vertPosY[cx], vertPosY[vx], nodeX, nodes) ? 1 : 0;
                lastVertex = vx;
            }
            nodes += addEdgeCrossing(source, y, vertPosX[lastVertex], vertPosX[0], vertPosY[lastVertex], vertPosY[0], nodeX, nodes) ? 1 : 0;

            // Vertices lying on this row are skipped by addEdgeCrossing's strict test and are
            // added here. A vertex whose neighbours are both above or both below it is counted
            // twice, so the crossings still pair up.
            for (int vertIndex = 0; vertIndex < numVerts; vertIndex++) {
                if (y == vertPosY[vertIndex]) {
                    nodeX[nodes] = vertPosX[vertIndex];
                    int numLines = 1;
                    if ((vertPosY[vertIndex] - vertPosY[(vertIndex + 1) % numVerts]) *
                            (vertPosY[vertIndex] - vertPosY[(vertIndex + numVerts - 1) % numVerts]) > 0) {
                        nodeX[nodes + 1] = vertPosX[vertIndex];
                        numLines = 2;
                    } else if (vertPosY[vertIndex] == vertPosY[(vertIndex + 1) % numVerts]) {
                        // A horizontal edge to the next vertex is drawn directly. For (0,0),
                        // (10,0), (5,10) on row 0, vertex 0 draws the edge and adds x 0 once,
                        // vertex 1 adds x 10, and the span 0..10 is drawn.
                        drawLine(source, vertPosX[vertIndex], vertPosY[vertIndex],
                                vertPosX[((vertIndex + 1) % numVerts)], vertPosY[((vertIndex + 1) % numVerts)]);
                        if ((vertPosY[(vertIndex + 1) % numVerts] - vertPosY[(vertIndex + 2) % numVerts]) *
                                (vertPosY[vertIndex] - vertPosY[(vertIndex + numVerts - 1) % numVerts]) <= 0) {
                            nodeX[nodes + 1] = vertPosX[vertIndex];
                            numLines = 2;
                        }
                    }
                    nodes += numLines;
                }
            }

            // Ascending exchange sort over the crossings gathered for this row.
            for (int i = 0; i < nodes; i++) {
                for (int k = i; k < nodes; k++) {
                    if (nodeX[k] < nodeX[i]) {
                        int tempVar = nodeX[i];
                        nodeX[i] = nodeX[k];
                        nodeX[k] = tempVar;
                    }
                }
            }

            // Crossings are joined in pairs, and an odd last crossing draws nothing. On row 5 of
            // the triangle above, the edges give x 8 and 3, sorted into the span 3..8.
            for (int i = 1; i < nodes; i += 2) {
                drawLine(source, nodeX[i-1], y, nodeX[i], y);
            }
        }
    }

    /**
     * The row test is strict at both ends, so a row through an edge's endpoint gets no crossing
     * from that edge; fillTriangle adds vertices itself. Returns true only when it wrote
     * nodeX[nodes].
     */
    private boolean addEdgeCrossing(Object source, int y, int x1, int x2, int y1, int y2, int nodeX[], int nodes) {
        // determine which edges the scanline cuts
        if ((y > y1) && (y < y2) || (y > y2) && (y < y1)) {
            if (y1 == y2) {
                drawLine(source, x1, y, x2, y);
                return false;
            }
            // Integer division truncates toward zero: for edge (10,0)-(5,10) on row 5, 10 + 5 * -5
            // / 10 = 10 - 2 = 8.
            nodeX[nodes] = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
            return true;
        }
        return false;
    }

    public abstract void drawRGB(Object source, int[] pixels, int offset, int x, int y, int width, int height, boolean processAlpha);

    public abstract void drawString(Object source, String text, int x, int y);

    public abstract int getFontHeight(Object font);

    /**
     * Halves round down: 2.5 gives 2 and -2.5 gives -3, since the ceiling is chosen only when
     * strictly nearer.
     */
    private static int roundToNearest(double value) {
        double floorValue = Math.floor(value);
        double ceilValue = Math.ceil(value);
        return (int) (((ceilValue - value) < (value - floorValue)) ? ceilValue : floorValue);
    }

    public boolean supportsAlpha() {
        return false;
    }

    /**
     * Goes through the movement test, so only drags after the threshold reach AppSetup.
     */
    protected final void onPointerDrag(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        dispatchDrag(xBuffer, yBuffer);
    }

    protected final void onPointerPress(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        lastX = x;
        lastY = y;
        // The press leaves gestureCount alone; release is what resets it.
        AppSetup.getInstance().handlePress(xBuffer, yBuffer);
    }

    protected final void onPointerRelease(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        // Runs only when no drag was tested and the release differs from the press on both axes.
        // The first test anchors at the press point and the second measures the release point; on
        // success, two drags from press to release are synthesised, and both pass because
        // gestureCount is 8 by then.
        if (gestureCount == 0 && x != lastX && y != lastY) {
            checkMovementThreshold(lastX, lastY);
            if (passedDragThreshold(xBuffer, yBuffer)) {
                onPointerDrag(lastX, lastY);
                onPointerDrag(x, y);
            }
        }
        gestureCount = 0;
        AppSetup.getInstance().handleRelease(xBuffer, yBuffer);
    }

    private void dispatchDrag(int[] x, int[] y) {
        if (passedDragThreshold(x, y)) {
            AppSetup.getInstance().handleDrag(x, y);
        }
    }

    private boolean passedDragThreshold(int[] x, int[] y) {
        return checkMovementThreshold(x[0], y[0]);
    }

    private boolean checkMovementThreshold(int x, int y) {
        // The first call of a gesture only records the anchor and fails.
        if (gestureCount == 0) {
            anchorX = x;
            anchorY = y;
            gestureCount++;
            return false;
        }
        gestureCount++;
        // From the eighth call of a gesture on, any position passes, moved or not.
        if (gestureCount > 7) {
            return true;
        }
        float threshold = getWidth() / 100.0f;
        if (slopTolerance * threshold <= Math.abs(anchorX - x)) {
            // Setting 8 makes every later call in the gesture pass through the count test.
            gestureCount = 8;
            return true;
        }
        threshold = getHeight() / 100.0f;
        if (slopTolerance * threshold <= Math.abs(anchorY - y)) {
            gestureCount = 8;
            return true;
        }
        return false;
    }

    /**
     * A linear scan is needed because a new key array equal in content would never match through
     * get. Returns null when the cache was never created.
     */
    private Object findCachedImage(Hashtable cache, int color1, int color2, int x, int y,
                                        int imageWidth, int imageHeight, boolean isHorizontal,
                                        int param0, int param1, int param2) {
        if (cache == null) {
            return null;
        }
        Enumeration keys = cache.keys();
        while (keys.hasMoreElements()) {
            // Key layout: colour1, colour2, x, y, orientation flag (1 or 0), param0,
            // param1, param2. The image size is compared against the cached image itself.
            int[] key = (int[]) keys.nextElement();
            WeakReference ref = (WeakReference) cache.get(key);
            Object cachedImage = ref.get();
            if (cachedImage == null) {
                // The image was collected: drop its entry and restart the
                // enumeration, since the table was modified.
                cache.remove(key);
                keys = cache.keys();
                continue;
            }
            if (key[0] == color1 && key[1] == color2 && key[2] == x && key[3] == y
                    && key[5] == param0 && key[6] == param1 && key[7] == param2
                    && getImageWidth(cachedImage) == imageWidth && getImageHeight(cachedImage) == imageHeight
                    && ((isHorizontal && key[4] == 1) || (!isHorizontal && key[4] == 0))) {
                return cachedImage;
            }
        }
        return null;
    }

    private static void cacheImage(Object image, Hashtable table, int color1, int color2, int x, int y,
                                   boolean isHorizontal,
                                   int param0, int param1, int param2) {
        // Each call allocates a fresh key array, so storing twice adds a second entry instead of
        // replacing the first.
        int[] key;
        if (isHorizontal)
            key = new int[]{color1, color2, x, y, 1, param0, param1, param2};
        else
            key = new int[]{color1, color2, x, y, 0, param0, param1, param2};
        table.put(key, new WeakReference(image));
    }

    /**
     * SW and SH are the parts of width and height not covered by the ratios.
     */
    public final void drawRadialGradient(Object graphics, int innerColor, int outerColor, int x, int y,
                                      int width, int height, float xRatio, float yRatio, float sizeRatio) {
        // For width=100 and xRatio=0.75: SW=25, so X = 50 - 25 = 25.
        final int SW = (int) (width * (1.0f - xRatio));
        final int SH = (int) (height * (1.0f - yRatio));
        final int X = (width / 2) - SW;
        final int Y = (height / 2) - SH;
        // The cache key holds SW, SH and this diameter rather than the ratios, plus the position
        // x, y, so the same gradient drawn elsewhere is rendered again; the orientation flag is
        // always passed as true.
        final int diameter = (int) (Math.min(width, height) * sizeRatio);
        Object cachedImage = findCachedImage(radialGradientCache, innerColor, outerColor, x, y, width, height, true, SW, SH, diameter);
        if (cachedImage != null) {
            drawImage(graphics, cachedImage, x, y);
            return;
        }
        // The image is first filled with outerColor, so the area outside the arcs keeps the outer
        // colour.
        Object result = createBlankImage(width, height, 0xFFFFFFFF);
        Object imageGraphics = getGraphics(result);

        setColor(imageGraphics, outerColor);
        fillRect(imageGraphics, 0, 0, width, height);

        int R1 = (innerColor >> 16) & 0xFF;
        int G1 = (innerColor >> 8) & 0xFF;
        int B1 = innerColor & 0xFF;
        int R2 = (outerColor >> 16) & 0xFF;
        int G2 = (outerColor >> 8) & 0xFF;
        int B2 = outerColor & 0xFF;

        // The value from getColor is handed back to setColor once drawing is done.
        final int state = getColor(imageGraphics);
        // Each pass shrinks i and length by 2 and moves one step down and right. A diameter of 50
        // gives 25 passes. The colour starts at outerColor (length equals diameter) and moves toward
        // innerColor.
        for (int i = diameter, length = diameter, j = Y, a = X; i > 0 && length > 0; i -= 2, length -= 2, j++, a++) {
            // For inner red 200, outer red 0 and diameter 50, the pass with length 20 gets 200 -
            // 200 * 0.4 = 120.
            setGradientColor(imageGraphics, R1, G1, B1, R2, G2, B2, diameter, length);
            drawArc(imageGraphics, a, j, i, length, 360);
        }
        setColor(imageGraphics, state);
        drawImage(graphics, result, x, y);
        if (radialGradientCache == null) radialGradientCache = new Hashtable<>();
        cacheImage(result, radialGradientCache, innerColor, outerColor, x, y, true, SW, SH, diameter);
    }

    /**
     * With horizontal true the gradient runs across the width; otherwise it runs down the height.
     */
    public final void drawLinearGradient(Object graphics, int color1, int color2, int x, int y, int imageWidth,
                                      int imageHeight, boolean horizontal) {

        Object cachedImage = findCachedImage(linearGradientCache, color1, color2, x, y, imageWidth, imageHeight, horizontal, 0, 0, 0);
        if (cachedImage != null) {
            drawImage(graphics, cachedImage, x, y);
            return;
        }
        Object result = createBlankImage(imageWidth, imageHeight, 0xFFFFFFFF);
        Object imageGraphics = getGraphics(result);
        // progress holds the width and width holds the height. Horizontal mode draws one vertical
        // line per column spanning the height, and the other mode draws one horizontal line per
        // row across the width.
        int progress = imageWidth;
        int height = imageHeight, width = imageHeight;
        int a = 0, j = 0;

        int R1 = (color1 >> 16) & 0xFF;
        int G1 = (color1 >> 8) & 0xFF;
        int B1 = color1 & 0xFF;
        int R2 = (color2 >> 16) & 0xFF;
        int G2 = (color2 >> 8) & 0xFF;
        int B2 = color2 & 0xFF;

        final int state = getColor(imageGraphics);
        if (horizontal) {
            for (int i = 0; i < progress; i++) {
                // Step i of n uses the ratio i/n, so the first line is color1 and the last stops
                // one step short of color2: a 0 to 255 channel over 4 columns gives 0, 63, 127,
                // 191.
                setGradientColor(imageGraphics, R1, G1, B1, R2, G2, B2, progress, i);
                drawLine(imageGraphics, a + i, j, a + i, j + width);
            }
        } else {
            for (int i = 0; i < height; i++) {
                setGradientColor(imageGraphics, R1, G1, B1, R2, G2, B2, height, i);
                drawLine(imageGraphics,  a, j + i, a + progress, j + i);
            }
        }
        setColor(imageGraphics, state);
        drawImage(graphics, result, x, y);
        if (linearGradientCache == null) linearGradientCache = new Hashtable<>();
        // Cached under the position too, with zeros in the three fields used only by the radial
        // key.
        cacheImage(result, linearGradientCache, color1, color2, x, y, horizontal, 0, 0, 0);
    }

    /**
     * Moves from start toward end by the truncated fraction currentStep/totalSteps of their
     * distance; equal ends return at once without dividing.
     */
    private static int interpolateChannel(int start, int end, int totalSteps, int currentStep) {
        if (start == end) {
            return start;
        }
        final int steps = (int) (Math.abs(start - end) * ((float) currentStep / totalSteps));
        return (start > end) ? start - steps : start + steps;
    }

    /**
     * Each channel is masked to 8 bits before combining, and no alpha byte is set in the colour
     * passed to setColor.
     */
    private void setGradientColor(Object graphics, int R1, int G1, int B1, int R2, int G2, int B2, int totalSteps, int currentStep) {
        int interpolatedRed = interpolateChannel(R1, R2, totalSteps, currentStep);
        int interpolatedGreen = interpolateChannel(G1, G2, totalSteps, currentStep);
        int interpolatedBlue = interpolateChannel(B1, B2, totalSteps, currentStep);

        // Combine the interpolated RGB values
        setColor(graphics, ((interpolatedRed << 16) & 0xFF0000) | ((interpolatedGreen << 8) & 0xFF00) | (interpolatedBlue & 0xFF));
    }

    /**
     * executionTimes and registerTimes are read as a 10-slot ring, walking maxIndex slots forward
     * from maxIndex slots before currentIndex. Only samples registered within the last 200 ms
     * count. Each adds 1.5 times its execution difference from the first counted sample, divided
     * by the time since that sample, and the negated sum is divided by maxIndex, with a minimum
     * divisor of 1.
     */
    public final float computeFrameRate(float[] executionTimes, long[] registerTimes,
                                        final int currentIndex, final int maxIndex) {
        final long REFRESH_INTERVAL = (long) (0.2f * 1000);
        final long currentTime = System.currentTimeMillis();
        final long frameTime = currentTime - REFRESH_INTERVAL;

        int i = currentIndex;
        i -= maxIndex;

        // The wrap adds 10 once: currentIndex 1 with maxIndex 3 starts at 8 and visits slots 8, 9
        // and 0.
        if (i < 0) i += 10;
        long previousTime = 0;
        float previousTimeExecution = 0;
        float totalDifference = 0;

        for (int remainingIndexes = maxIndex; remainingIndexes > 0; ) {
            if (registerTimes[i] > frameTime) {
                if (previousTime == 0L) {
                    previousTime = registerTimes[i];
                    previousTimeExecution = executionTimes[i];
                }
                final long timeDifference = currentTime - previousTime;
                final float differenceExecution = executionTimes[i] - previousTimeExecution;

                if (timeDifference > 0) {
                    totalDifference += (differenceExecution / timeDifference) * 1.5f;
                }
            }
            remainingIndexes--;
            i++;
            if (i >= 10) i = 0;
        }

        return -totalDifference / Math.max(1.0f, maxIndex);
    }

    /**
     * Covers the Unicode blocks from Hebrew (U+0590) through Thaana (U+07BF), a range that
     * includes Arabic and Syriac.
     */
    public static boolean isRtlChar(char c) {
        return (c >= '\u0590' && c <= '\u07BF');
    }
}
