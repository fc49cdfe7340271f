/*
 * Checks Hijri date formatting for instants at UTC midnight: dates inside the calendar's table
 * give day, month name and year with an H suffix, and dates on either side of it give an empty
 * string.
 */
package com.di.namaz.app;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class HijriCalendarTest {

	private final HijriCalendar calendar = new HijriCalendar(true);

	private static long utc(int year, int month, int day) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		// Calendar months count from 0, so the month argument is shifted down by one.
		c.set(year, month - 1, day);
		return c.getTime().getTime();
	}

	@Test
	public void datesInTheTableAcrossAMonthBoundary() {
		assertEquals("1 Moharram 1421H", calendar.formatDate(utc(2000, 4, 6)));
		assertEquals("30 Sha'ban 1426H", calendar.formatDate(utc(2005, 10, 4)));
		assertEquals("1 Ramadan 1426H", calendar.formatDate(utc(2005, 10, 5)));
		assertEquals("29 Dhulhij'ah 1436H", calendar.formatDate(utc(2015, 10, 15)));
	}

	@Test
	public void datesOutsideTheTableGiveNothing() {
		assertEquals("", calendar.formatDate(utc(2000, 4, 5)));
		assertEquals("", calendar.formatDate(utc(2015, 10, 16)));
		assertEquals("", calendar.formatDate(utc(2015, 12, 31)));
		assertEquals("", calendar.formatDate(utc(2026, 12, 17)));
	}
}
