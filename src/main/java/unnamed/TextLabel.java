package unnamed;

import java.util.Hashtable;

/**
 * Label that can show an image next to its text and scroll the text as a marquee; offset is the
 * scroll shift in pixels.
 */
public class TextLabel extends Component {
    private String text = "";
    private Image container;
    private int alignment = 1;
    private int margin = 2;
    private int anchor = 3;
    private int gap = 2;
    private int offset = 0;
    private boolean running = false;
    private boolean enabled = true;
    private long startTime;
    private long period;
    private boolean forward;
    private boolean interactive = true;

    public TextLabel(String text) {
        setStyleName("Label");
        this.text = text;
        resolveTextFromTable();
        setFocusable(false);
        // Only this constructor takes the interactive flag from the screen; the package
        // constructor keeps the default of true.
        interactive = Resources.getInstance().getTheme().isDefaultInteractive();
    }

    TextLabel(String text, String label) {
        this.text = text;
        resolveTextFromTable();
        setFocusable(false);
        // Alignment is set before the style name, and the style name is set last here.
        setAlignment(4);
        setStyleName(label);
    }

    public TextLabel() {
        this("");
    }

    public TextLabel(Image container) {
        this("");
        this.container = container;
    }

    public final void setText(String text) {
        this.text = text;
        resolveTextFromTable();
        setSizeDirty(true);
        revalidate();
    }

    // Replaces the text with its entry in the shared text table, if there is one
    private void resolveTextFromTable() {
        Hashtable table;
        Object value;
        if ((table = Resources.getInstance().getTextTable()) != null) {
            if (text != null) {
                if ((value = table.get(text)) != null) {
                    text = (String) value;
                }
            }
        }
    }

    final void onDetach() {
        super.onDetach();
        Screen screen;
        // A focused label tells a LabelScreen on detach, before the marquee check.
        if (hasFocus() && (screen = Resources.getInstance().getTheme()) instanceof LabelScreen) {
            ((LabelScreen) screen).labelFocused(this);
        }

        if (!enabled) {
            return;
        }

        // A running marquee is registered again unless the label is a cell renderer; a disabled
        // label skips this.
        if (running) {
            if (!isCellRenderer()) {
                getAtmosphere().registerMarquee(this);
            }
        }
    }

    public final String getText() {
        return text;
    }

    public final void setContainer(Image container) {
        // The same image reference returns early, so no relayout or second animation registration
        // happens.
        if (this.container == container) {
            return;
        }
        this.container = container;
        setSizeDirty(true);
        attachToContainer();
        revalidate();
    }

    void attachToContainer() {
        super.attachToContainer();
        Atmosphere atmosphere;
        // Only animated images are registered, and only once an atmosphere exists.
        if (container != null && container.isAnimated() && (atmosphere = getAtmosphere()) != null) {
            atmosphere.registerMarquee(this);
        }
    }

    public final Image getContainer() {
        return container;
    }

    public final void setAlignment(int alignment) {
        // Only 1, 3 and 4 are accepted; any other value throws.
        if (alignment == 4 || alignment == 3 || alignment == 1) {
            this.alignment = alignment;
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("Alignment can't be set to ").append(alignment).toString());
        }
    }

    public final int getMargin() {
        return margin;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final int getAnchor() {
        return anchor;
    }

    public final int getGap() {
        return gap;
    }

    protected final String describe() {
        StringBuffer buffer = (new StringBuffer()).append(super.describe()).append(", text = ");
        return buffer.append(text).append(", gap = ").append(gap).toString();
    }

    public void paint(GraphicsContext g) {
        Resources.getInstance().getTheme().drawLabel(g, this);
    }

    protected Dimension createView() {
        return Resources.getInstance().getTheme().getLabelPreferredSize(this);
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The label counts as truncated when the text is wider than the width left after side padding
     * and any image.
     */
    public final boolean isTruncated() {
        if (!enabled) {
            return false;
        } else {
            Margins margins;
            Font font = (margins = getModel()).getFont();
            int textWidth = font.stringWidth(text);

            Margins margins2 = getModel();
            int available = getWidth() - margins2.getInset(isRightToLeft(), 3) - margins2.getInset(isRightToLeft(), 1);
            Image image;
            if ((image = getContainerRef()) != null) {
                // The image width is subtracted only for anchor 3 or 1.
                if (anchor != 3) {
                    if (anchor == 1) {
                        available -= image.getWidth();
                    }
                } else {
                    available -= image.getWidth();
                }
            }

            // A width of zero or less, as before layout, never reports truncation.
            return textWidth > available && available > 0;
        }
    }

    Image getContainerRef() {
        return container;
    }

    /**
     * Period is in milliseconds between 2-pixel steps; the reset flag is not read.
     */
    public final void start(long period, boolean reset) {
        if (!enabled) {
            return;
        }
        Atmosphere atmosphere;
        if (!isCellRenderer() && (atmosphere = getAtmosphere()) != null) {
            atmosphere.registerMarquee(this);
        }

        startTime = System.currentTimeMillis();
        this.period = period;
        running = true;
        forward = true;
        // Right-to-left components scroll the other way
        if (isRightToLeft()) {
            forward = !forward;
        }
    }

    public final void stop() {
        // Offset goes back to 0 so the text is drawn unshifted again.
        running = false;
        int zero = 0;
        offset = zero;
        repaint();
    }

    final void onLayoutChanged() {
    }

    public final boolean isRunning() {
        return running;
    }

    public final void disable(boolean z) {
        enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void disableInteraction(boolean z) {
        interactive = false;
    }

    public final boolean isInteractive() {
        return interactive;
    }

    /**
     * Returns true when the marquee moved, the image animated or the superclass changed, so the
     * caller repaints.
     */
    public final boolean tick() {
        int moved = 0;
        // Example: period 50 moves the text 2 pixels at most once every 50 ms; missed periods are
        // not made up.
        if (running && startTime + period < System.currentTimeMillis()) {
            startTime = System.currentTimeMillis();
            if (forward) {
                offset -= 2;
            } else {
                offset += 2;
            }

            moved = 1;
        }

        int containerTicked = 0;
        if (container != null && container.isAnimated() && container.animate()) {
            containerTicked = 1;
        }

        // super.tick() runs every time, not short-circuited, so its own animation state still
        // advances.
        boolean superTicked = super.tick();
        if (containerTicked == 0 && !superTicked && moved == 0) {
            return false;
        } else {
            return true;
        }
    }
}
