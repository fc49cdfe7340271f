/*
 * After a two-second pause, loads the city database, makes its first city the profile when none is
 * set and saves it, then shows the main screen.
 */
package unnamed;

final class SplashThread extends Thread {

	SplashThread(final AboutScreen aboutScreen) {
	}


	public final void run() {

		try {
			Thread.sleep(2000);
		} catch(InterruptedException e) {
			e.printStackTrace();
		}

		com.di.namaz.app.CityDatabase.getInstance();

		if (AppSettings.getInstance().getProfile() == null) {
			AppSettings.getInstance().setProfile(
					(CityInfo) com.di.namaz.app.CityDatabase.getInstance().getCities().elementAt(0));
			AppSettings.getInstance().save();
		}

		new MainScreen().show();
	}
}
