/*
 * On each event, formats the chosen date as a Hijri string with the screen's calendar and shows it
 * in the output label.
 */
package unnamed;

final class DateListener
        implements Listener {

    private final DateValue date;
    private final TextLabel outputLabel;
    private final DateFormatter screen;

    DateListener(DateFormatter screen,
                 DateValue date,
                 TextLabel outputLabel) {
        this.screen = screen;
        this.date = date;
        this.outputLabel = outputLabel;
    }

    public final void handleEvent(Event e) {
        System.out.println("New date:" + date.getTime());
        // The adjustment is counted in days: an adjustment of 1 adds 86400000 ms, one day.
        final String dateStr = DateFormatter.getCalendar(screen).formatDate(
                AppSettings.getInstance().getAdjustment() * 24 * 60 * 60 * 1000 + date.getTime());
        System.out.println("Str: " + dateStr);
        outputLabel.setText(dateStr);
    }
}
