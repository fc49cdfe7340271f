/*
 * Runs the whole MIDlet inside MicroEmulator's headless host, started once for the class, and
 * drives it through Phone with key presses, checking screens, label texts and stored data. Before
 * each test back presses return to the main screen, but the profile city and record stores carry
 * over from earlier tests. Two tests swap the emulator behind MIDletBridge for a reflective proxy,
 * to refuse record stores or to note platform requests, and put the real one back in a finally
 * block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStoreFullException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;

import com.di.namaz.app.CityDatabase;

/**
 * One test a job of the MIDlet, run in MicroEmulator's Headless host and driven with keys.
 */
public class ApplicationTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	@Before
	public void backToMainScreen() throws Exception {
		// At most five back presses are made, stopping as soon as the main screen shows, so a test
		// that failed on a nested screen does not strand the next one.
		for (int i = 0; i < 5 && !(Phone.screen() instanceof MainScreen); i++) {
			Phone.back();
		}
	}

	/**
	 * Every built-in city with exactly this name is set in turn, so an unknown name leaves the
	 * profile as it was and a duplicate name ends on the last match.
	 */
	private static void profile(final String name) throws Exception {
		Vector cities = CityDatabase.getInstance().getCities();
		for (int i = 0; i < cities.size(); i++) {
			if (((CityInfo) cities.elementAt(i)).getName().equals(name)) {
				AppSettings.getInstance().setProfile((CityInfo) cities.elementAt(i));
			}
		}
	}

	@Test
	public void startShowsSplashThenMainScreenAndStoresFirstCity() throws Exception {
		// Phone.start records the first screen and profile at launch, so these hold even when
		// other tests already changed the profile.
		assertEquals(AboutScreen.class, Phone.firstScreen);
		assertTrue(Phone.screen() instanceof MainScreen);
		assertEquals("Karachi", Phone.firstProfile);
		final boolean[] stored = new boolean[1];
		// Runs on the input thread through Phone.ui; the one-element array carries the answer out
		// of the anonymous class.
		Phone.ui(new Runnable() {
			public void run() {
				stored[0] = Image.exists("sdb");
			}
		});
		assertTrue(stored[0]);
	}

	@Test
	public void mainScreenOpensEachScreenAndBackReturns() throws Exception {
		// Entries and screen classes pair up by index; each screen is opened, waited for and left
		// again before the next entry is chosen.
		String[] entries = {"Namaz Timings", "Hijri Date", "Qibla", "Settings", "About Us"};
		Class[] screens = {NamazTimingsScreen.class, DateFormatter.class, CompassHost.class, SettingsScreen.class,
				AboutScreen.class};
		for (int i = 0; i < entries.length; i++) {
			Phone.choose(entries[i]);
			Phone.waitFor(screens[i]);
			Phone.back();
			Phone.waitFor(MainScreen.class);
		}
	}

	@Test
	public void timingsShowNineTimesOfTheProfileCity() throws Exception {
		profile("Karachi");
		Phone.choose("Namaz Timings");
		Atmosphere screen = Phone.screen();
		assertEquals("Namaz Timings: Karachi", screen.getTitle());
		// The expected texts come from PrayerTimes' own results, so this checks the labels and
		// their order rather than the arithmetic.
		assertEquals("Fajar|" + PrayerTimes.getFajr().format(0) + "|Tuloo|" + PrayerTimes.getSunrise().format(0)
				+ "|D-Kubra|" + PrayerTimes.getZawal().format(0) + "|Zuhar|" + PrayerTimes.getZuhr().format(0)
				+ "|Asr Shafei|" + PrayerTimes.getAsrShafai().format(0) + "|Asr Hanafi|"
				+ PrayerTimes.getAsrHanafi().format(0) + "|Maghrib|" + PrayerTimes.getMaghrib().format(0)
				+ "|Isha Shafei|" + PrayerTimes.getIshaShafai().format(0) + "|Isha Hanafi|"
				+ PrayerTimes.getIshaHanafi().format(0) + "|", Phone.texts(screen));
		Phone.back();
	}

	@Test
	public void hijriDateOfAPickedDate() throws Exception {
		Phone.choose("Hijri Date");
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// Each field is stepped from today's value to the target by the difference: the year DOWN
		// (year - 2005) times, the month DOWN (month + 12 - OCTOBER) mod 12 times, so from March
		// (2) that is (2 + 12 - 9) mod 12 = 5 presses, and the day toward 5 by its distance.
		Phone.press(Canvas.RIGHT, 2);
		Phone.press(Canvas.DOWN, today.get(Calendar.YEAR) - 2005);
		Phone.press(Canvas.LEFT, 1);
		Phone.press(Canvas.DOWN, (today.get(Calendar.MONTH) + 12 - Calendar.OCTOBER) % 12);
		Phone.press(Canvas.LEFT, 1);
		Phone.press(today.get(Calendar.DAY_OF_MONTH) > 5 ? Canvas.DOWN : Canvas.UP,
				Math.abs(today.get(Calendar.DAY_OF_MONTH) - 5));
		assertEquals("Date:|Hijri:|1 Ramadan 1426H|", Phone.texts(Phone.screen()));
		Phone.back();
		Phone.waitFor(MainScreen.class);
	}

	@Test
	public void qiblaOfTheProfileCity() throws Exception {
		profile("Karachi");
		Phone.choose("Qibla");
		// The text must begin with the city, the bearing in whole degrees and a degree sign, and
		// child 1 must be the compass drawing.
		assertTrue(Phone.texts(Phone.screen()).startsWith("Karachi: 267\u00b0"));
		assertTrue(Phone.screen().getChild(1) instanceof CompassPanel);
		Phone.back();
	}

	@Test
	public void choosingACityMakesItTheProfile() throws Exception {
		Phone.choose("Settings");
		Phone.choose("Choose City");
		Phone.waitFor(LocationSearchScreen.class);
		// The typed text narrows the list through the search listener; focus then moves down once
		// before FIRE selects, and the profile must name the picked city.
		Phone.type("mak");
		Phone.press(Canvas.DOWN, 1);
		Phone.fire();
		Phone.waitFor(SettingsScreen.class);
		assertEquals("Makkah", AppSettings.getInstance().getProfile().getName());
		Phone.back();
		Phone.choose("Namaz Timings");
		assertEquals("Namaz Timings: Makkah", Phone.screen().getTitle());
		Phone.back();
	}

	/**
	 * Fills Add Location's name, latitude and longitude from the main screen, and saves.
	 */
	private static void addHome() throws Exception {
		Phone.choose("Settings");
		Phone.choose("Add Location");
		Phone.type("Home");
		Phone.press(Canvas.DOWN, 1);
		Phone.type("24.9");
		Phone.press(Canvas.DOWN, 1);
		Phone.type("67.1");
		// SOFT_RIGHT saves the form; callers wait for whichever screen follows, since a good save
		// and a failing one lead to different screens.
		Phone.keys(Atmosphere.SOFT_RIGHT);
	}

	@Test
	public void addingALocationStoresIt() throws Exception {
		int saved = CityStore.getInstance().getCities().size();
		addHome();
		Phone.waitFor(SettingsScreen.class);
		assertEquals(saved + 1, CityStore.getInstance().getCities().size());
		// New cities are appended, so the last stored element is the one just added.
		assertEquals("Home", CityStore.getInstance().getCities().lastElement().toString());
	}

	@Test
	public void aFullRecordStoreIsReportedWhenALocationIsSaved() throws Exception {
		// The real emulator is kept both for delegation and for restoring in finally, otherwise
		// later tests would keep the failing store.
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// the host's record stores, refusing to open as a full store does
		final RecordStoreManager full = (RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {RecordStoreManager.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("openRecordStore")) {
							throw new RecordStoreFullException();
						}
						// Every other call goes to the real manager, looked up afresh on each
						// call.
						return method.invoke(emulator.getRecordStoreManager(), args);
					}
				});
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Only getRecordStoreManager is redirected; all other host calls pass
						// through unchanged.
						return method.getName().equals("getRecordStoreManager") ? full : method.invoke(emulator, args);
					}
				}));
		try {
			addHome();
			Phone.waitFor(Dialogs.class);
			assertEquals("Error!|The location could not be saved.|", Phone.texts(Phone.screen()));
			Phone.back();
			// Picking a built-in city also writes to storage, so it must show the same error
			// dialog and then go back to settings.
			Phone.choose("Choose City");
			Phone.waitFor(LocationSearchScreen.class);
			Phone.press(Canvas.DOWN, 1);
			Phone.fire();
			Phone.waitFor(Dialogs.class);
			assertEquals("Error!|The location could not be saved.|", Phone.texts(Phone.screen()));
			Phone.back();
			Phone.waitFor(SettingsScreen.class);
		} finally {
			MIDletBridge.setMicroEmulator(emulator);
		}
	}

	@Test
	public void savedLocationIsEditedInPlaceThenDeleted() throws Exception {
		// The city is appended straight to the store, so the saved list's last entry is known.
		CityStore.getInstance().add(new CityInfo("Farm", 24.9, 67.1, 5, 0, 0, 2, 12.714, 1, 1010, 2));
		int saved = CityStore.getInstance().getCities().size();
		Phone.choose("Settings");
		Phone.choose("Saved Locations");
		Phone.waitFor(LocationSearchScreen.class);
		// DOWN saved times moves from the search field past the earlier entries onto the last one,
		// the city just added: with 3 saved, the third press reaches index 2.
		Phone.press(Canvas.DOWN, saved);
		// SOFT_RIGHT, DOWN and FIRE pick an entry from the command menu, and the wait below
		// requires it to open the edit form.
		Phone.keys(Atmosphere.SOFT_RIGHT, Phone.code(Canvas.DOWN), Phone.code(Canvas.FIRE));
		Phone.waitFor(TimingsForm.class);
		Phone.type("Farm 2");
		Phone.keys(Atmosphere.SOFT_RIGHT);
		Phone.waitFor(LocationSearchScreen.class);
		CityInfo edited = (CityInfo) CityStore.getInstance().getCities().lastElement();
		assertEquals("Farm 2", edited.getName());
		// The second coordinate is unchanged, showing the edit replaced only the name and kept the
		// stored fields of the same entry.
		assertEquals(67.1, edited.getCoordinates().getY(), 0);

		// This time the menu's first entry is taken; the count falling by one and the edited
		// object being gone require it to delete.
		Phone.keys(Atmosphere.SOFT_RIGHT, Phone.code(Canvas.FIRE));
		assertEquals(saved - 1, CityStore.getInstance().getCities().size());
		assertFalse(CityStore.getInstance().getCities().contains(edited));
	}

	@Test
	public void aboutVisitWebsiteRequestsThePortal() throws Exception {
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		final StringBuffer requested = new StringBuffer();
		// the host as it is, noting the addresses the MIDlet asks it to open
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("platformRequest")) {
							// Addresses are appended, so two requests would show up joined and
							// fail the equality check.
							requested.append(args[0]);
						}
						return method.invoke(emulator, args);
					}
				}));
		try {
			Phone.choose("About Us");
			assertTrue(Phone.texts(Phone.screen()).indexOf("Visit Website") > 0);
			Phone.fire();
		} finally {
			// The real emulator is restored before any assertion, so a failure cannot leave the
			// proxy in place for other tests.
			MIDletBridge.setMicroEmulator(emulator);
		}
		assertEquals("http://m.portal.example", requested.toString());
		Phone.back();
		Phone.waitFor(MainScreen.class);
	}

	@Test
	public void profileAndSavedCitiesSurviveARestart() throws Exception {
		profile("Lahore");
		AppSettings.getInstance().save();
		CityStore.getInstance().add(new CityInfo("Village", 30, 70, 5, 0, 100, 2, 20, 1, 1000, 2));
		CityStore.getInstance().save();
		// a new MIDlet starts with no instances: both are read back from the record stores
		for (Class c = AppSettings.class; c != null; c = c == AppSettings.class ? CityStore.class : null) {
			// The loop visits AppSettings and then CityStore, ending on null after the second, and
			// clears each singleton so getInstance must load from storage.
			java.lang.reflect.Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		assertEquals("Lahore", AppSettings.getInstance().getProfile().getName());
		CityInfo village = (CityInfo) CityStore.getInstance().getCities().lastElement();
		assertEquals("Village", village.getName());
		// Height and pressure must come back too, not only the name and position.
		assertEquals(100, village.getHeight().getValue(), 0);
		assertEquals(1000, village.getPressure().getValue(), 0);
	}
}
