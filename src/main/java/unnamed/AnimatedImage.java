package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * An image that is able of playing a simple frame based animation.
 * Each frame of an animation has the same dimension and same palette.
 */
public final class AnimatedImage extends BaseImage implements Animatable {

    /* Frame Information */
    private Frame[] frames;
    private int     frameIndex;
    private long    startTime;
    private int     duration;
    private boolean loop;

    /**
     * Stays private because load builds instances: frame fields are filled only after the base
     * pixels are read.
     */
    private AnimatedImage(int width, int height, int[] palette, byte[] pixels) {
        super(width, height, palette, pixels);
    }

    /**
     * Creates an animated image from the given data.
     */
    public static AnimatedImage load(DataInputStream in) throws IOException {
        //Palette
        int[] palette = new int[in.readByte() & 0xFF];
        
        for (int i = 0; i < palette.length; i++) {
            palette[i] = in.readInt();
        }
        
        //Header
        short width    = in.readShort();
        short height   = in.readShort();
        // The count includes the base image, so it must be at least 1; the frames array holds
        // count - 1 entries.
        int   frameCount = in.readByte() & 0xFF;
        // Clamped to at least 1 so the modulo in animate never divides by zero.
        int   duration = Math.max(1, in.readInt());
        boolean loop   = in.readBoolean();
        
        //Base image
        byte[] pixels = new byte[width * height];
        in.readFully(pixels);
        
        //Animated image
        AnimatedImage animation = new AnimatedImage(width, height, palette, pixels);
        animation.frames   = new Frame[frameCount - 1];
        animation.duration = duration;
        animation.loop     = loop;
        
        //Starts the parsing of the frames
        int   time        = 0;
        // Line-based frames patch the most recent full pixel array; until a full frame arrives,
        // that is the base image.
        byte[] recent     = pixels;
        Vector ids        = new Vector();
        Vector lines      = new Vector();
        
        //Slots
        for (int i = 1; i < frameCount; i++) {
            // Each record stores a delta, so frame times are cumulative: deltas 100 and 50 give
            // times 100 and 150.
            time += in.readInt();
            if (in.readBoolean()) { //Full pixels
                recent = new byte[width * height];
                in.readFully(recent);
                
                //Full slot
                animation.frames[i - 1] = new Frame(time, recent);
                // A full frame restarts the patch set, so later line frames patch only this frame.
                lines.removeAllElements();
                ids.removeAllElements();
            } else { //Line based
                boolean mask = in.readBoolean();
                short id     = in.readShort();
                
                //Reads the scan lines
                while (id != -1) {
                    byte[] line     = new byte[width];
                    Integer catalog = new Integer(id);
                    int index;
                    
                    //Removes the line if already exists
                    if ((index = ids.indexOf(catalog)) >= 0) {
                        ids.removeElementAt(index);
                        lines.removeElementAt(index);
                    }
                    //Reads the line
                    in.readFully(line);
                    ids.addElement(catalog);
                    lines.addElement(line);
                    id = in.readShort();
                }
                //Line based slot
                animation.frames[i - 1] = new Frame(time, recent, ids, lines, mask);
            }
        }
        return animation;
    }

    /* Animatable Interface */
    
    /**
     * Updates the state of this animated image.
     * 
     * @return True if the animation passed to the next frame
     */
    public final boolean animate() {
        //The first call starts the animation clock
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            return false;
        }
        int time = (int) (System.currentTimeMillis() - startTime);

        //Supports both loop and "play once" modes
        if (loop) {
            // When looping, elapsed time wraps into 0..duration-1.
            time %= duration;
        } else {
            // In play-once mode nothing changes after duration, so the current frame stays shown.
            if (time > duration) {
                return false;
            }
        }
        //Plays the last frame applies the proper delay
        if (frameIndex == frames.length) {
            if (time >= duration || time < frames[frames.length - 1].getTime()) {
                frameIndex = 0;
                return true;
            }
        }
        //Next frame in the animation if required
        else if (time >= frames[frameIndex].getTime()) {
            //Wraps around the frame index if required
            if (++frameIndex > frames.length + 1) {
                frameIndex = 0;
            }
            return true;
        }
        //No frame advance required
        return false;
    }
    
    /**
     * Draws this animated image into the given graphics context.
     * 
     * @param g The graphics context to draw the animated image
     */
    public final void draw(GraphicsContext g) {
        drawFrame(g, g.getTarget(), 0, 0);
    }
    
    /**
     * Draws this animated image into the given drawing device
     * at the given position into its display.
     * 
     * @param g Graphics context to draw this animated image into
     * @param target Target to draw the animated image into
     * @param x Horizontal position to draw the animated image at
     * @param y Vererical position to draw the animated image at
     */
    protected final void drawFrame(GraphicsContext g, Object target, int x, int y) {
        //Draws the original frame if needed
        if (frameIndex == 0) {
            super.drawFrame(g, target, x, y);
            return;
        }
        //Allocates the buffer if needed
        int w = getWidth();
        // The row buffer only ever grows and is reused across calls.
        if (buffer == null || buffer.length < w) {
            buffer = new int[w];
        }
        //Calculates the area boundaries to draw
        int from = g.getClipY();
        int to   = from + g.getClipHeight();
        int y1   = 0;
        int y2   = getHeight();
        
        // Limits drawing to rows inside the clip. With y = 10 and a clip from 30 of height 20,
        // rows 20 to 39 are drawn if the image is at least 40 rows high.
        if (from > y) {
            y1 = from - y;
        }
        if (to < y + getHeight()) {
            y2 = to - y;
        }
        //Prepares variables for the frame drawing
        Frame frame     = frames[frameIndex - 1];
        byte[] pixels   = Frame.getPixels(frame);
        
        int[] palette = this.palette;
        byte[] line;
        
        //Starts drawing
        for (int h = y1; h < y2; h++) {
            //Translates the line if changed
            if ((line = Frame.getChangedRow(frame, h)) != null) {
                for (int x1 = 0; x1 < w; x1++) {
                    int color = line[x1] & 0xFF;
                    
                    //Gets the color from the palette
                    buffer[x1] = palette[color];
                }
            } else {
                //Translate the line from the source
                int offset = h * w;
                
                for (int x1 = 0; x1 < w; x1++) {
                    int color = pixels[x1 + offset] & 0xFF;
                    
                    //Gets the color from the palette
                    buffer[x1] = palette[color];
                }
            }
            //Draws the line into the screen
            g.drawPixels(buffer, 0, x, y + h, w, 1, true);
        }
    }
    
    /**
     * Resizes this animated image to fit the given bonding dimension.
     * 
     * @param width The new width of this animated image
     * @param height The new height of this animated image
     */
    public final void resize(int width, int height) {
        // Scaling must run before super.resize: scaled compares against the current size and reads
        // the current pixels, and after the resize it would return this.
        AnimatedImage image = (AnimatedImage) scaled(width, height);
        
        super.resize(width, height);
        frames = image.frames;
    }
    
    /**
     * Retrieves a scaled version of this animated image.
     * 
     * @param width The width to scale this animated image
     * @param height The height to scale this animated image
     * 
     * @return A scaled version of this animated image
     */
    public final Image scaled(int width, int height) {
        int tw = getWidth();
        int th = getHeight();

        //Checks if scaling is really needed
        if (tw == width && th == height) {
            return this;
        }
        //Creates an animated image base
        AnimatedImage image = new AnimatedImage(width, height, this.palette, scalePixels(this.pixels, width, height));
        
        byte[] old = this.pixels;
        byte[] result = image.pixels;
        
        image.loop     = loop;
        image.duration = duration;
        image.startTime  = startTime;
        image.frameIndex = frameIndex;
        image.frames     = new Frame[frames.length];
        
        //Calculates the increments and decrements of the scaling
        int dh = (th << 16) / height;
        int dw = (tw << 16) / width;
        
        //Creates the frames
        for (int i = 0; i < frames.length; i++) {
            byte[] scale = Frame.getPixels(frames[i]);
            
            //Translates the updated pixels
            if (scale != old) {
                result = scalePixels(scale, width, height);
                old = scale;
            }
            //Adds a new frame
            image.frames[i] = new Frame(frames[i].getTime(), result, frames[i], dw, dh, width, height);
        }
        return image;
    }
    
    /**
     * Retrieves true if this image is animated.
     * 
     * @return True if this image is animated
     */
    public final boolean isAnimated() {
        return true;
    }
    
    /* Animated Image Implementation */
    
    /**
     * Creates the source clip region for this image.
     * 
     * @return The source clip region for this image
     */
    final ClipRegion createSource() {
        // No region while the base image is shown.
        if (frameIndex == 0) {
            return null;
        }
        // When frameIndex equals frames.length, frames[0]'s offsets are used.
        int i = frameIndex == frames.length ? 0 : frameIndex;
        
        //Creates a single frame region
        Frame frame = frames[i];
        int h = frame.endChangedRow - frame.firstChangedRow;
        
        return new ClipRegion(0, frame.firstChangedRow, new Dimension(getWidth(), h));
    }
}
