package unnamed;

final class DateListener
        implements Listener {

    private final DateValue date;
    private final TextLabel outputField;
    private final DateFormatter calendar;

    DateListener(DateFormatter calendar,
                 DateValue date,
                 TextLabel outputField) {
        this.calendar = calendar;
        this.date = date;
        this.outputField = outputField;
    }

    public final void handleEvent(Event e) {
        System.out.println("New date:" + date.getTime());
        // Converts the adjustment from days to milliseconds: 1 day adds 86,400,000. The shifted
        // time is what gets formatted.
        long adjTime = AppSettings.getInstance().getAdjustment() * 24 * 60 * 60 * 1000 + date.getTime();
        final String dateStr = DateFormatter.getCalendar(calendar).formatDate(adjTime);
        System.out.println("Str: " + dateStr);
        outputField.setText(dateStr);
    }
}
