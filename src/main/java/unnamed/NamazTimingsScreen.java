/*
 * Builds a screen of the day's prayer times for the stored profile location, or a single read-only
 * message when no profile is set. Each time comes from a PrayerTimes getter, is formatted with the
 * latitude-mode setting and is shown in its own NamazPanel. A Back command, also set as the
 * default command, returns to the screen passed in.
 */
package unnamed;

public final class NamazTimingsScreen extends Atmosphere implements Listener
{
  public NamazTimingsScreen(Atmosphere back)
  {
    setTitle("Namaz Timings");
    setLayout(new LayoutSpec(2));
    // With no profile the title stays plain and no times are computed.
    if (AppSettings.getInstance().getProfile() == null)
    {
      final WrappingTextArea area = new WrappingTextArea("No location selected. Kindly select/add your nearest location in settings");
      area.getModel().setBorder(null);
      area.setFocusable(false);
      area.setEditable(false);
      this.add(area);
    }
    else
    {
      // The profile is appended to the title through its string form.
      setTitle("Namaz Timings: " + AppSettings.getInstance().getProfile());
      PrayerTimes.printTimes();
      // The same latitude-mode value is passed to every time's format call.
      int mode = AppSettings.getInstance().getLatitudeMode();
      final NamazPanel panel1 = new NamazPanel(this, "Fajar", PrayerTimes.getFajr().format(mode), false);
      final NamazPanel panel2 = new NamazPanel(this, "Tuloo", PrayerTimes.getSunrise().format(mode), false);
      final NamazPanel panel3 = new NamazPanel(this, "D-Kubra", PrayerTimes.getZawal().format(mode), false);
      final NamazPanel panel4 = new NamazPanel(this, "Zuhar", PrayerTimes.getZuhr().format(mode), false);
      final NamazPanel panel5 = new NamazPanel(this, "Asr Shafei", PrayerTimes.getAsrShafai().format(mode), false);
      final NamazPanel panel6 = new NamazPanel(this, "Asr Hanafi", PrayerTimes.getAsrHanafi().format(mode), false);
      final NamazPanel panel7 = new NamazPanel(this, "Maghrib", PrayerTimes.getMaghrib().format(mode), false);
      final NamazPanel panel8 = new NamazPanel(this, "Isha Shafei", PrayerTimes.getIshaShafai().format(mode), false);
      final NamazPanel panel9 = new NamazPanel(this, "Isha Hanafi", PrayerTimes.getIshaHanafi().format(mode), false);
      
      this.add(panel1);
      this.add(panel2);
      this.add(panel3);
      this.add(panel4);
      this.add(panel5);
      this.add(panel6);
      this.add(panel7);
      this.add(panel8);
      this.add(panel9);
    }
    final ReturnCommand cmd = new ReturnCommand(this, "Back", back);
    addCommand(cmd);
    setDefaultCommand(cmd);
    
  }

  @Override
  public final void handleEvent(Event event)
  {
  }
}
