/*
 * Displays text, an optional icon or both, with painting and preferred size handed to the theme.
 * The text is replaced by its entry in the shared text table whenever it is set. A marquee scrolls
 * the content: start registers the label with the Atmosphere for animation, each tick moves offset
 * by 2 once per period, and stop returns offset to 0. Animated icons are registered too and
 * advance in tick.
 */
package unnamed;

import java.util.Hashtable;

public class TextLabel extends Component {
    private String text = "";
    private Image icon;
    /**
     * Only 1, 3 or 4 are accepted, as setAlignment enforces.
     */
    private int alignment = 1;
    private int margin = 2;
    /**
     * isTruncated subtracts the icon width only when this is 3 or 1.
     */
    private int textPosition = 3;
    private int gap = 2;
    /**
     * Marquee scroll amount, moved by 2 per step; forward lowers it and reverse raises it.
     */
    private int offset = 0;
    private boolean running = false;
    private boolean marqueeEnabled = true;
    private long lastStepTime;
    /**
     * Milliseconds between marquee steps.
     */
    private long period;
    private boolean forward;
    private boolean interactive = true;

    /**
     * Interactivity comes from the theme default here, while the other constructor keeps it true.
     */
    public TextLabel(String text) {
        setStyleName("Label");
        this.text = text;
        resolveTextFromTable();
        setFocusable(false);
        interactive = Resources.getInstance().getTheme().isDefaultInteractive();
    }

    /**
     * Uses alignment 4 and the given style instead of "Label".
     */
    TextLabel(String text, String styleName) {
        this.text = text;
        resolveTextFromTable();
        setFocusable(false);
        setAlignment(4);
        setStyleName(styleName);
    }

    public TextLabel() {
        this("");
    }

    public TextLabel(Image icon) {
        this("");
        this.icon = icon;
    }

    /**
     * The new text is looked up again, and the size is marked dirty so the preferred size is
     * recomputed.
     */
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
        // A missing table, a null text or a key with no entry leaves text as it was.
        if ((table = Resources.getInstance().getTextTable()) != null) {
            if (text != null) {
                if ((value = table.get(text)) != null) {
                    text = (String) value;
                }
            }
        }
    }

    /**
     * A focused label reports itself to the theme when the theme is a LabelScreen.
     */
    final void onDetach() {
        super.onDetach();
        Screen theme;
        if (hasFocus() && (theme = Resources.getInstance().getTheme()) instanceof LabelScreen) {
            ((LabelScreen) theme).labelFocused(this);
        }

        if (!marqueeEnabled) {
            return;
        }

        // A running marquee is registered again unless the label is a cell renderer; a label
        // with its marquee disabled skips this.
        if (running) {
            if (!isCellRenderer()) {
                getAtmosphere().registerAnimation(this);
            }
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * The same icon instance is a no-op; otherwise attachToContainer is called again so an
     * animated icon gets registered.
     */
    public final void setIcon(Image icon) {
        if (this.icon == icon) {
            return;
        }
        this.icon = icon;
        setSizeDirty(true);
        attachToContainer();
        revalidate();
    }

    void attachToContainer() {
        super.attachToContainer();
        Atmosphere atmosphere;
        // Registration needs an Atmosphere, so an icon set before one exists is not registered
        // here.
        if (icon != null && icon.isAnimated() && (atmosphere = getAtmosphere()) != null) {
            atmosphere.registerAnimation(this);
        }
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setAlignment(int alignment) {
        if (alignment == 4 || alignment == 3 || alignment == 1) {
            this.alignment = alignment;
        } else {
            // For example, setAlignment(2) throws.
            throw new IllegalArgumentException(new StringBuffer().append("Alignment can't be set to ").append(alignment).toString());
        }
    }

    public final int getMargin() {
        return margin;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final int getTextPosition() {
        return textPosition;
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

    protected Dimension computePreferredSize() {
        return Resources.getInstance().getTheme().getLabelPreferredSize(this);
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * For example, with width 100, insets of 5 each, a 20-pixel icon and textPosition 3, available
     * is 70, so text 80 wide is truncated. A zero or negative available space never counts as
     * truncated.
     */
    public final boolean isTruncated() {
        if (!marqueeEnabled) {
            return false;
        } else {
            Font font = getModel().getFont();
            int textWidth = font.stringWidth(text);

            Margins style = getModel();
            int available = getWidth() - style.getInset(isRightToLeft(), 3) - style.getInset(isRightToLeft(), 1);
            Image image;
            if ((image = getCurrentIcon()) != null) {
                // The image width is subtracted only for textPosition 3 or 1.
                if (textPosition != 3) {
                    if (textPosition == 1) {
                        available -= image.getWidth();
                    }
                } else {
                    available -= image.getWidth();
                }
            }

            return textWidth > available && available > 0;
        }
    }

    Image getCurrentIcon() {
        return icon;
    }

    /**
     * Cell renderers are not registered. Timing restarts from now, so the first step comes a full
     * period later.
     */
    public final void start(long period, boolean reset) {
        if (!marqueeEnabled) {
            return;
        }
        Atmosphere atmosphere;
        if (!isCellRenderer() && (atmosphere = getAtmosphere()) != null) {
            atmosphere.registerAnimation(this);
        }

        lastStepTime = System.currentTimeMillis();
        this.period = period;
        running = true;
        forward = true;
        // Right-to-left components scroll the other way
        if (isRightToLeft()) {
            forward = !forward;
        }
    }

    /**
     * Clears running so tick stops stepping, and puts the text back at offset 0.
     */
    public final void stop() {
        running = false;
        offset = 0;
        repaint();
    }

    final void onLayoutChanged() {
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Whatever the argument, the marquee is turned off, so start, isTruncated and onDetach return
     * early.
     */
    public final void disableMarquee(boolean z) {
        marqueeEnabled = false;
    }

    public final boolean isMarqueeEnabled() {
        return marqueeEnabled;
    }

    public final void disableInteraction(boolean z) {
        interactive = false;
    }

    public final boolean isInteractive() {
        return interactive;
    }

    /**
     * Returns true if the marquee stepped, the animated icon changed, or super.tick reported a
     * change. super.tick is always called. For example, with a period of 100, the last step at
     * 1000 and the time now 1101, offset drops by 2.
     */
    public final boolean tick() {
        int moved = 0;
        if (running && lastStepTime + period < System.currentTimeMillis()) {
            lastStepTime = System.currentTimeMillis();
            if (forward) {
                offset -= 2;
            } else {
                offset += 2;
            }

            moved = 1;
        }

        int containerTicked = 0;
        if (icon != null && icon.isAnimated() && icon.animate()) {
            containerTicked = 1;
        }

        boolean superTicked = super.tick();
        if (containerTicked == 0 && !superTicked && moved == 0) {
            return false;
        } else {
            return true;
        }
    }
}
