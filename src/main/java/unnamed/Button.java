package unnamed;

import javax.microedition.lcdui.Canvas;

public final class Button extends TextLabel {

    private CallbackHolder listeners = new CallbackHolder();
    /**
     * Disabling, releasing and resetting set state 0, which picks the rollover icon. State 1 is
     * pressed and picks the pressed style. State 2 is the enabled default.
     */
    private int state = 2;
    private Image pressedIcon;
    private Image rolloverIcon;

    /**
     * Custom command delivered to the {@link Atmosphere} when the button fires
     * and the event has not been consumed.
     *
     * @see #fireAction()
     */
    private Command action;

    /**
     * Holds the style returned by {@link Button#getModel() } while the button
     * is pressed.
     */
    private Margins pressedStyle;

    public Button() {
        this("");
    }

    public Button(String text) {
        this(text, null);
    }

    private Button(String text, Image icon) {
        super(text);
        setStyleName("Button");
        setInteractive(true);
        // One icon serves as the default, pressed and rollover image. The public constructors pass
        // null.
        setIcon(icon);
        pressedIcon = icon;
        rolloverIcon = icon;
    }

    @Override
    final void onDisabled() {
        super.onDisabled();
        state = 0;
    }

    @Override
    final void onEnabled() {
        super.onEnabled();
        state = 2;
    }

    /**
     * Gets reference to pressed {@link Image}.
     *
     * @return Reference to pressed {@code Image} held by this {@code Button}.
     */
    public final Image getPressedIcon() {
        return pressedIcon;
    }

    /**
     * Gets reference to rollover {@link Image}.
     *
     * @return Reference to rollover {@code Image} held by this {@code Button}
     */
    public final Image getRolloverIcon() {
        return rolloverIcon;
    }

    @Override
    final void attachToContainer() {
        super.attachToContainer();
        // The button is registered with the atmosphere only when a pressed or rollover image is
        // loaded.
        if ((pressedIcon != null && pressedIcon.isLoaded())
                || rolloverIcon != null && rolloverIcon.isLoaded()) {
            Atmosphere atmosphere =
                    getAtmosphere();
            if (atmosphere != null) {
                atmosphere.registerAnimation(this);
            }
        }
    }

    /**
     * Registers {@link Listener} on this {@code Button}.
     *
     * @param listener Listener to register.
     */
    public final void addListener(Listener listener) {
        listeners.addListener(listener);
    }

    /**
     * Gets reference to the {@link Image} matching the current state, falling
     * back to the default one.
     *
     * @return Reference to current {@code Image}.
     */
    public final Image getCurrentIcon() {
        // Any state other than 0, 1 or 2 returns null.
        Image result = null;
        switch (state) {
            default:
                break;
            case 0:
                result = rolloverIcon != null ? rolloverIcon : getIcon();
                break;
            case 1:
                result = pressedIcon != null ? pressedIcon : getIcon();
                break;
            case 2:
                result = getIcon();
                break;
        }
        return result;
    }

    /**
     * Initiates user triggered action on this {@code Button}.
     *
     * @see #action
     */
    final void fireAction() {
        super.fireAction();
        // Listeners see the action event first, and the atmosphere receives the action only if
        // they leave it unconsumed. Without an action, the event wraps the button and nothing
        // reaches the atmosphere.
        if (action != null) {
            Event event = new Event(action);
            listeners.dispatch(event);
            if (!event.isConsumed()) {
                Atmosphere atmosphere =
                        getAtmosphere();
                if (atmosphere != null) {
                    atmosphere.dispatch(action);
                }
            }
        } else {
            listeners.dispatch(new Event(this));
        }
    }

    /**
     * Puts this {@code Button} into the pressed state.
     */
    final void press() {
        // Only an active button enters the pressed state.
        if (isActive()) {
            state = 1;
            repaint();
        }
    }

    /**
     * Leaves the pressed state and invokes the user triggered action on this
     * button.
     */
    @Override
    final void release() {
        if (isActive()) {
            // The state and repaint change before the action fires.
            state = 0;
            repaint();
            fireAction();

        }
    }

    public final void keyPressed(int keyCode) {
        // Only FIRE presses and releases the button. keyRepeated does nothing.
        if (AppSetup.getInstance().getKeyAction(keyCode) == Canvas.FIRE) {
            press();
        }
    }

    public final void keyReleased(int keyCode) {
        if (AppSetup.getInstance().getKeyAction(keyCode) == Canvas.FIRE) {
            release();
        }
    }

    public final void keyRepeated(int keyCode) {
    }

    @Override
    protected final void onTrigger() {
        // A trigger performs a full press and release, firing the action once.
        press();
        release();
    }

    @Override
    protected final boolean isSelectable() {
        return true;
    }

    @Override
    public final void pointerPressed(int[] x, int[] y) {
        // Multi-point pointer events only update state and never fire the action.
        updateState();
    }

    @Override
    public final void pointerReleased(int[] x, int[] y) {
        updateState();
    }

    @Override
    public final void pointerPressed(int x, int y) {
        // The pointer and the pressed flag are cleared before the pressed state is entered.
        resetPointer();
        setPressed(false);
        press();
    }

    @Override
    public final void pointerReleased(int x, int y) {
        release();
    }

    @Override
    protected final void onFocusLost() {
        if (isActive()) {
            state = 0;
            repaint();
        }
    }

    @Override
    public final void paint(GraphicsContext g) {
        Resources.getInstance().getTheme().draw(g, this);
    }

    @Override
    protected final Dimension computePreferredSize() {
        return Resources.getInstance().getTheme().measure(this);
    }

    @Override
    protected final Metrics getBorder() {
        // Metrics come from getModel(), so they follow the pressed state.
        return getModel().getBorder();
    }

    public final void setPressedStyle(Margins pressedStyle) {
        // The old style is detached before the new one is attached. A null argument throws a
        // NullPointerException at attach.
        if (this.pressedStyle != null) {
            this.pressedStyle.detach(this);
        }
        this.pressedStyle = pressedStyle;
        this.pressedStyle.attach(this);
        // An existing listener on the style is kept.
        if (this.pressedStyle.getListener() == null) {
            this.pressedStyle.setListener(new ButtonListener(
                    this));
        }
        setDirty(true);
        attachToContainer();
    }

    @Override
    protected final void applyStyleName(String styleName) {
        // A style name change reloads the pressed style only when one already exists.
        if (pressedStyle != null) {
            setPressedStyle(keepListener(
                    pressedStyle,
                    Resources.getInstance()
                    .createStyle(
                            styleName,
                            "press")));
        }
        super.applyStyleName(styleName);
    }

    @Override
    public final Margins getModel() {
        // Only state 1 uses the pressed style, loaded on first use from the label and "press".
        // Other states use the inherited model.
        if (state == 1) {
            if (pressedStyle == null) {
                pressedStyle = Resources.getInstance().createStyle(
                        getStyleName(),
                        "press");
                pressedStyle.attach(this);
                if (pressedStyle.getListener() == null) {
                    pressedStyle.setListener(new ButtonListener(this));
                }
            }
            return pressedStyle;
        } else
            return super.getModel();
    }

    public final Command getAction() {
        return action;
    }
}
