/*
 * The calendar is the only date state. The constructor truncates the given time to midnight.
 * onKeyPressed either moves selectedPart or calls change. change rebuilds day, month and year,
 * writes them back, repaints and hands the same Event to each listener in the order they were
 * added. paint draws the three parts from getParts in a row and brackets the chosen one while
 * focused.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A date the user sets: day, month and year, one of them chosen with left and right and changed
 * with up and down. Each change is told to the listeners. getTime is the date's midnight in UTC.
 */
final class DateValue extends Component {

	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec"};

	/**
	 * Fixed to GMT so the fields read and set here are not shifted by the device's zone.
	 */
	private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	/**
	 * Index into getParts; onKeyPressed keeps it within 0 to 2.
	 */
	private int selectedPart = 0;
	private final Vector listeners = new Vector();

	DateValue(long time) {
		setStyleName("Choice");
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	final long getTime() {
		return calendar.getTime().getTime();
	}

	final void addListener(Listener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Moves the chosen part (0 day, 1 month, 2 year) by the step. Days wrap round the month; a new
	 * month or year keeps the day, or its last day when shorter.
	 */
	final void change(int part, int step) {
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		if (part == 0) {
			day += step;
		} else if (part == 1) {
			// Adding 12 keeps a step back from January positive: (0 + 12 - 1) % 12 = 11, December.
			// The year is left as it is when the month wraps.
			month = (month + 12 + step) % 12;
		} else {
			year += step;
		}
		int length = daysIn(month, year);
		// A month or year change clamps the day: 31 January moved to February of 2023 becomes 28.
		if (part != 0) {
			day = Math.min(day, length);
		}
		// For a day step the day wraps within the same month. 0 becomes the last day and length +
		// 1 becomes 1, so 31 March plus one is 1 March.
		day = day < 1 ? length : day > length ? 1 : day;
		// The day is set to 1 before year and month, so no intermediate date has a day past the
		// new month's end.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		repaint();
		Event event = new Event(this);
		for (int i = 0; i < listeners.size(); i++) {
			((Listener) listeners.elementAt(i)).handleEvent(event);
		}
	}

	private static int daysIn(int month, int year) {
		if (month == Calendar.FEBRUARY) {
			// Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		}
		return month == Calendar.APRIL || month == Calendar.JUNE || month == Calendar.SEPTEMBER
				|| month == Calendar.NOVEMBER ? 30 : 31;
	}

	private String[] getParts() {
		return new String[] {String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
				MONTHS[calendar.get(Calendar.MONTH)], String.valueOf(calendar.get(Calendar.YEAR))};
	}

	protected Dimension computePreferredSize() {
		Margins m = getModel();
		// Width comes from a fixed sample string, not the current date, so the preferred size does
		// not change with the value.
		return new Dimension(m.getFont().stringWidth("[30] [Sep] [2000]") + m.getInsetTotal(1) + m.getInsetTotal(3),
				Resources.getInstance().getTheme().getBoxHeight(m));
	}

	public void paint(GraphicsContext g) {
		Margins m = getPaintStyle();
		Font font = m.getFont();
		String[] parts = getParts();
		int x = m.getInsetTotal(1);
		// Centres the text line vertically in the component.
		int y = (getHeight() - font.getHeight()) / 2;
		g.setFont(font);
		g.setColor(m.getColor());
		for (int i = 0; i < parts.length; i++) {
			// Spaces stand in for brackets, so the text keeps the same character count when the
			// selection moves.
			String text = i == selectedPart && hasFocus() ? "[" + parts[i] + "]" : " " + parts[i] + " ";
			g.drawString(text, x, y);
			x += font.stringWidth(text) + font.charWidth(' ');
		}
	}

	public void onKeyPressed(int keyCode) {
		int action = AppSetup.getInstance().getKeyAction(keyCode);
		// Up and down are always used. Left on the day and right on the year stay unused, so they
		// can move the focus.
		setConsumed(action == Canvas.UP || action == Canvas.DOWN || (action == Canvas.LEFT && selectedPart > 0) || (action == Canvas.RIGHT && selectedPart < 2));
		if (action == Canvas.UP || action == Canvas.DOWN) {
			// Up adds 1 to the chosen part and down subtracts 1.
			change(selectedPart, action == Canvas.UP ? 1 : -1);
		} else if (isConsumed()) {
			// Reached only for a left or right that is still in range.
			selectedPart += action == Canvas.LEFT ? -1 : 1;
			repaint();
		}
	}
}
