package unnamed;

/**
 * The result is midway between fajr and maghrib, but never earlier than sunrise. The base-class
 * dates are null and the angle settings zero.
 */
public final class TwilightCalculator2 extends PrayerCalculation
{
  public TwilightCalculator2(
          Vector3 location,
          TimeResult fajr,
          TimeResult sunrise,
          TimeResult maghrib,
          double offsetMinutes)
  {
    super(
      location,
      null,
      null,
      offsetMinutes,
      new AngleSetting(0.0, 2),
      new TwilightAngles(0.0, 1),
      new Angles(0.0, 2));
    
    this.fajr = fajr;
    this.sunrise = sunrise;
    this.maghrib = maghrib;
  }


  public final void compute()
  {
    result = new TimeResult();
    
    // A zero value marks a missing event, and the result is then 0.0. The checks run in order:
    // sunrise ZERO with maghrib ONE gives ZERO, sunrise ONE with maghrib ZERO gives ONE, and any
    // other ZERO gives ZERO.
    if ((fajr.getTime() == 0.0) || (sunrise.getTime() == 0.0) || (maghrib.getTime() == 0.0))
    {

      if ((sunrise.getAnchor() == Anchor.ZERO) && (maghrib.getAnchor() == Anchor.ONE))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ZERO);
        return;
      }
      

      if ((sunrise.getAnchor() == Anchor.ONE) && (maghrib.getAnchor() == Anchor.ZERO))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ONE);
        return;
      }
      

      if ((sunrise.getAnchor() == Anchor.ZERO) || (maghrib.getAnchor() == Anchor.ZERO))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ZERO);
        return;
      }
      

      // If neither anchor is ONE, the result keeps the defaults of a new TimeResult.
      if ((sunrise.getAnchor() != Anchor.ONE) && (maghrib.getAnchor() != Anchor.ONE))
      {
        return;
      }
      
      result.setTime(0.0);
      result.setAnchor(Anchor.ONE);
    }
    else
    {
      // Example: fajr 18.0 and maghrib 20.0 give 19.0. If sunrise is 19.5, the result becomes 19.5.
      result.setTime((fajr.getTime() + maghrib.getTime()) / 2.0);
      if (result.getTime() < sunrise.getTime()) {
        result.setTime(sunrise.getTime());
      }
    }
  }
  

  private TimeResult fajr;
  private TimeResult sunrise;
  private TimeResult maghrib;
}
