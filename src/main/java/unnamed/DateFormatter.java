/*
 * Builds a screen that stacks a DateValue and a result label. A DateListener registered on the
 * date refreshes the label on each change. The listener reaches this screen's HijriCalendar
 * through the static getCalendar accessor.
 */
package unnamed;

import com.di.namaz.app.HijriCalendar;

/**
 * The Hijri date screen: a Gregorian date the user sets, and its Hijri date below it.
 */
final class DateFormatter extends Atmosphere {

	private final HijriCalendar calendar = new HijriCalendar(true);

	DateFormatter(Atmosphere parent) {
		setTitle("Hijri Date");
		setLayout(new LayoutSpec(2));
		DateValue date = new DateValue(System.currentTimeMillis());
		TextLabel result = new TextLabel("");
		result.setAlignment(4);
		DateListener listener = new DateListener(this, date, result);
		date.addListener(listener);
		add(new TextLabel("Date:"));
		add(date);
		add(new TextLabel("Hijri:"));
		add(result);
		// Calls the listener once by hand so the Hijri label shows the starting date rather than
		// staying empty until the first change.
		listener.handleEvent(new Event(date));
		CancelCommand cancel = new CancelCommand(this, "Back", parent);
		addCommand(cancel);
		setDefaultCommand(cancel);
	}

	static HijriCalendar getCalendar(DateFormatter formatter) {
		return formatter.calendar;
	}
}
