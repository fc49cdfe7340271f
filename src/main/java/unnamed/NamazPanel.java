package unnamed;

final class NamazPanel extends Container {
    private TextLabel westLabel = null;
    private TextLabel eastLabel = null;

    /**
     * A row with the name at the left and the time at the right; the panel takes focus rather
     * than its labels.
     */
    public NamazPanel(NamazTimingsScreen ns, String name, String time,
        boolean writable) {
        super();
        setStyleName("NamazContainer");

        westLabel = new TextLabel(name);
        // Transparency 0 on the selected style, for both labels.
        westLabel.getSelectedStyle().setTransparency(0);
        eastLabel = new TextLabel(time);
        eastLabel.getSelectedStyle().setTransparency(0);
        setLayout(new BorderLayoutManager());
        add("West", westLabel);
        add("East", eastLabel);
        setFocusable(true);
    }

    protected final void onShow() {
        super.onShow();
        // Labels follow the panel's shown state: active while it is shown, inactive after hide.
        westLabel.setActive(true);
        eastLabel.setActive(true);
    }

    protected final void onHide() {
        super.onHide();
        westLabel.setActive(false);
        eastLabel.setActive(false);
    }
}
