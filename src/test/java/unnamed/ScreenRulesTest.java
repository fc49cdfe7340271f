/*
 * Checks the location and date screens against a phone emulator that is started once before any
 * test. Form tests fill a TimingsForm's fields on the UI thread, press soft keys and read the
 * texts of the resulting screen. Tests that change the shared CityStore or AppSettings singletons
 * undo those changes at the end, so later tests see the same saved cities and a zero Hijri
 * adjustment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the location and date screens rest on: the form's checks and time zones, the search,
 * the stored records and the Hijri adjustment.
 */
public class ScreenRulesTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	/**
	 * Field text is set and the form shown inside Phone.ui, so widgets are touched only on the UI
	 * thread; the returned form is then the current screen.
	 */
	private static TimingsForm form(final String name, final String latitude, final String longitude)
			throws Exception {
		final TimingsForm form = new TimingsForm(new Atmosphere());
		Phone.ui(new Runnable() {
			public void run() {
				TimingsForm.getNameField(form).setText(name);
				TimingsForm.getLatitudeField(form).setText(latitude);
				TimingsForm.getLongitudeField(form).setText(longitude);
				form.show();
			}
		});
		return form;
	}

	@Test
	public void saveNeedsNameLatitudeAndLongitude() throws Exception {
		// Counted before the attempts, so the final check proves that no rejected save added a
		// city.
		int saved = CityStore.getInstance().getCities().size();
		// Each row leaves exactly one of name, latitude and longitude empty.
		String[][] missing = {{"", "1", "2"}, {"A", "", "2"}, {"A", "1", ""}};
		for (int i = 0; i < missing.length; i++) {
			TimingsForm form = form(missing[i][0], missing[i][1], missing[i][2]);
			Phone.keys(Atmosphere.SOFT_RIGHT);
			assertEquals("Error!|One or more necessary fields are empty.|", Phone.texts(Phone.screen()));
			Phone.back();
			assertSame(form, Phone.screen());
		}
		assertEquals(saved, CityStore.getInstance().getCities().size());
	}

	@Test
	public void timezoneChoiceAndOffsetMatchByIndex() throws Exception {
		TimingsForm form = form("Delhi", "28.6", "77.2");
		// Index 22 is expected to save an offset of 5.5 hours; after that, 5.75 must select index
		// 23, and 7.25, which has no entry in the choice, falls back to index 0.
		TimingsForm.getTimezoneChoice(form).setSelectedIndex(22);
		Phone.keys(Atmosphere.SOFT_RIGHT);
		CityInfo city = (CityInfo) CityStore.getInstance().getCities().lastElement();
		assertEquals("Delhi", city.getName());
		assertEquals(5.5, city.getCoordinates().getZ(), 0);

		city.getCoordinates().setZ(5.75);
		form.loadCity(city);
		assertEquals(23, TimingsForm.getTimezoneChoice(form).getSelectedIndex());
		city.getCoordinates().setZ(7.25);
		form.loadCity(city);
		assertEquals(0, TimingsForm.getTimezoneChoice(form).getSelectedIndex());
		// Removed so the shared store keeps its size for other tests.
		CityStore.getInstance().remove(city);
	}

	@Test
	public void searchNarrowsIgnoringCaseAndNoMatchShowsTheText() throws Exception {
		Vector cities = new Vector();
		cities.addElement(new CityInfo("Karachi", 24.9, 67, 5, 0, 0, 2, 12.714, 1, 1010, 2));
		cities.addElement(new CityInfo("Makkah", 21.4, 39.8, 3, 0, 0, 2, 12.714, 1, 1010, 2));
		final LocationSearchScreen screen = new LocationSearchScreen(new Atmosphere(), "Saved", cities, true);
		Phone.ui(new Runnable() {
			public void run() {
				screen.show();
			}
		});
		// "KAR" matches "Karachi" although the case differs, and the screen then offers two menu
		// commands; with "zzz" the list is detached, a message replaces it and the menu is empty.
		Phone.type("KAR");
		assertEquals("[Karachi]", LocationSearchScreen.getItems(screen).toString());
		assertEquals(2, screen.getMenuCommands().size());
		Phone.type("zzz");
		assertTrue(LocationSearchScreen.getItems(screen).isEmpty());
		assertNull(LocationSearchScreen.getList(screen).getParent());
		assertTrue(Phone.texts(screen).endsWith("No location exist having desired text.|"));
		assertEquals(0, screen.getMenuCommands().size());
		// Clearing the text brings both cities back, and the caller's vector still holds both, so
		// filtering does not shrink it.
		Phone.type("");
		assertEquals(2, LocationSearchScreen.getItems(screen).size());
		assertEquals(2, cities.size());
	}

	@Test
	public void settingsAndSavedCitiesReadBackAsWritten() throws Exception {
		AppSettings settings = AppSettings.getInstance();
		settings.setProfile(new CityInfo("Here", 10.5, -20.25, -3.5, 0, 330, 2, 54.8852, 2, 29.92, 1));
		settings.setAdjustment(-1);
		settings.setLatitudeMode(2);
		byte[] record = settings.serialize();
		// Cleared before restoring, so the checks below pass only if restoreFrom reads the values
		// from the record.
		settings.setProfile(null);
		settings.setAdjustment(0);
		settings.setLatitudeMode(0);
		settings.restoreFrom(record);
		CityInfo here = settings.getProfile();
		assertEquals("Here|10.5|-20.25|-3.5|330.0|54.8852|2|29.92|1", here.getName() + "|" + here.getCoordinates().getX()
				+ "|" + here.getCoordinates().getY() + "|" + here.getCoordinates().getZ() + "|"
				+ here.getHeight().getValue() + "|" + here.getTemperature().getValue() + "|"
				+ here.getTemperature().getUnit() + "|" + here.getPressure().getValue() + "|"
				+ here.getPressure().getUnit());
		assertEquals(-1, settings.getAdjustment());
		assertEquals(2, settings.getLatitudeMode());

		CityStore store = CityStore.getInstance();
		int size = store.getCities().size();
		store.add(here);
		// The record holds the extra city, which is then removed, so restoring must bring it back
		// as the last element; it is dropped again by index afterwards.
		record = store.serialize();
		store.remove(here);
		store.restoreFrom(record);
		assertEquals(size + 1, store.getCities().size());
		assertEquals("Here", store.getCities().lastElement().toString());
		store.getCities().removeElementAt(size);
	}

	@Test
	public void hijriDateIsShiftedByTheStoredAdjustment() throws Exception {
		// A cleared GMT calendar gives midnight of 4 October 2005. With no adjustment that day
		// reads 30 Sha'ban 1426H; an adjustment of 1 gives 1 Ramadan 1426H, so the shift crosses
		// the month boundary.
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		date.clear();
		date.set(2005, Calendar.OCTOBER, 4);
		TextLabel result = new TextLabel("");
		DateListener listener = new DateListener(new DateFormatter(new Atmosphere()),
				new DateValue(date.getTime().getTime()), result);
		AppSettings.getInstance().setAdjustment(1);
		listener.handleEvent(null);
		assertEquals("1 Ramadan 1426H", result.getText());
		AppSettings.getInstance().setAdjustment(0);
		listener.handleEvent(null);
		assertEquals("30 Sha'ban 1426H", result.getText());
	}

	@Test
	public void dateValueKeepsTheDayInsideItsMonth() throws Exception {
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		date.clear();
		date.set(2005, Calendar.JANUARY, 31);
		DateValue value = new DateValue(date.getTime().getTime());
		// Months here are zero-based, so 1 is February. From 31 January 2005 a month step clamps
		// to 28 February; a day step wraps to the 1st of the same month and back, not into March;
		// a year step keeps 28 February in 2004, where one more day reaches the leap day.
		String[] expected = {"2005-1-28", "2005-1-1", "2005-1-28", "2004-1-28", "2004-1-29"};
		int[][] steps = {{1, 1}, {0, 1}, {0, -1}, {2, -1}, {0, 1}};
		for (int i = 0; i < steps.length; i++) {
			value.change(steps[i][0], steps[i][1]);
			date.setTime(new java.util.Date(value.getTime()));
			assertEquals(expected[i], date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-"
					+ date.get(Calendar.DAY_OF_MONTH));
		}
	}
}
