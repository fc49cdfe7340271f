package unnamed;

/**
 * The result is midway between sunEvent and endEvent, but never earlier than startEvent. The
 * base-class dates are null and the angle settings zero.
 */
public final class TwilightCalculator2 extends PrayerCalculation
{
  public TwilightCalculator2(
          Vector3 location,
          TimeResult sunEvent,
          TimeResult startEvent,
          TimeResult endEvent,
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
    
    this.sunEvent = sunEvent;
    this.startEvent = startEvent;
    this.endEvent = endEvent;
  }


  public final void compute()
  {
    result = new TimeResult();
    
    // A zero value marks a missing event, and the result is then 0.0. The checks run in order:
    // start ZERO with end ONE gives ZERO, start ONE with end ZERO gives ONE, and any other ZERO
    // gives ZERO.
    if ((sunEvent.getTime() == 0.0) || (startEvent.getTime() == 0.0) || (endEvent.getTime() == 0.0))
    {

      if ((startEvent.getAnchor() == Anchor.ZERO) && (endEvent.getAnchor() == Anchor.ONE))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ZERO);
        return;
      }
      

      if ((startEvent.getAnchor() == Anchor.ONE) && (endEvent.getAnchor() == Anchor.ZERO))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ONE);
        return;
      }
      

      if ((startEvent.getAnchor() == Anchor.ZERO) || (endEvent.getAnchor() == Anchor.ZERO))
      {
        result.setTime(0.0);
        result.setAnchor(Anchor.ZERO);
        return;
      }
      

      // If neither anchor is ONE, the result keeps the defaults of a new TimeResult.
      if ((startEvent.getAnchor() != Anchor.ONE) && (endEvent.getAnchor() != Anchor.ONE))
      {
        return;
      }
      
      result.setTime(0.0);
      result.setAnchor(Anchor.ONE);
    }
    else
    {
      // Example: sun 18.0 and end 20.0 give 19.0. If start is 19.5, the result becomes 19.5.
      result.setTime((sunEvent.getTime() + endEvent.getTime()) / 2.0);
      if (result.getTime() < startEvent.getTime()) {
        result.setTime(startEvent.getTime());
      }
    }
  }
  

  private TimeResult sunEvent;
  private TimeResult startEvent;
  private TimeResult endEvent;
}
