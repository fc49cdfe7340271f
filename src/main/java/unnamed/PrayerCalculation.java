package unnamed;

import java.util.Date;

/**
 * One prayer-time computation. compute fills result, then applyCorrections moves a nonzero result
 * to local time.
 */
public abstract class PrayerCalculation
{
  public PrayerCalculation(
          Vector3 location,
          Date startDate,
          Date endDate,
          double timezoneOffset,
          AngleSetting angleSetting,
          TwilightAngles temperature,
          Angles pressure)
  {
    this.location = location;
    this.startDate = startDate;
    this.endDate = endDate;
    this.timezoneOffset = timezoneOffset;
    this.angleSetting = angleSetting;
    this.temperature = twilightAngles = temperature;
    this.pressure = angles = pressure;
    
    result = null;
    currentDate = startDate;
    valid = true;
    
    Angles pres = pressure;
    TwilightAngles temp = temperature;
    double tempRad = temp.getValue();
    double presMin = pres.getValue();
    // The value is used with +273 below as if it were Celsius. Mode 2 is first passed through
    // Refraction.fahrenheitToCelsius.
    if (temp.getUnit() == 2)
    {
      tempRad = Refraction.fahrenheitToCelsius(tempRad);
    }
    if (pres.getUnit() == 1)
    {
      // inches of mercury to millibars
      presMin = presMin * 33.864;
    }
    // Pressure over absolute temperature. Example: 1010 mb at 10 degrees gives 1010 * 0.16101 /
    // 283, about 0.5746.
    refraction = presMin * 0.1610089441391617 / (tempRad + 273.0);
    altitude = SolarPosition.horizonDip(angleSetting);
  }


  public final TimeResult getResult()
  {
    return result;
  }


  public abstract void compute();


  public final void applyCorrections()
  {
    // 0.0 marks a missing event and is left uncorrected.
    if (result.getTime() != 0.0)
    {
      double d_utc_result = result.getTime();
      // timezoneOffset is divided by 60, so it is in minutes, while location.getZ() is added as
      // hours.
      double d_local_result = d_utc_result + location.getZ() + timezoneOffset / 60.0;
      result.setTime(d_local_result);
      // Adds 1/7200 of an hour, that is half a second.
      result.setTime(result.getTime() + 0.0001388888888888889);
    }
  }


  protected Vector3 location;
  protected Date startDate;
  protected Date endDate;
  private double timezoneOffset;
  protected AngleSetting angleSetting;
  protected TwilightAngles temperature;
  protected TwilightAngles twilightAngles;
  protected Angles pressure;
  protected Angles angles;
  protected TimeResult result;
  protected Date currentDate;
  protected boolean valid;
  protected double altitude;
  protected double altitudeOffset;
  protected double refraction;
  protected Date previousDate;
}
