/*
 * Base for one prayer-time calculation at a location over a date range. The constructor stores the
 * inputs, starts currentDate at startDate with no result yet, and derives two values subclasses
 * can use: a refraction factor from pressure and temperature, and a horizon dip from the height
 * setting. A subclass's compute fills result, and applyCorrections then shifts that time.
 */
package unnamed;

import java.util.Date;

public abstract class PrayerCalculation
{
  public PrayerCalculation(
          Vector3 location,
          Date startDate,
          Date endDate,
          double offsetMinutes,
          AngleSetting height,
          TwilightAngles temperature,
          Angles pressure)
  {
    this.location = location;
    this.startDate = startDate;
    this.endDate = endDate;
    this.offsetMinutes = offsetMinutes;
    this.height = height;
    // Temperature and pressure are each stored under two field names that refer to the same
    // object.
    this.temperature = twilightAngles = temperature;
    this.pressure = angles = pressure;
    
    result = null;
    currentDate = startDate;
    valid = true;
    
    double celsius = temperature.getValue();
    double millibars = pressure.getValue();
    // Unit 2 is first passed through Refraction.fahrenheitToCelsius.
    if (temperature.getUnit() == 2)
    {
      celsius = Refraction.fahrenheitToCelsius(celsius);
    }
    if (pressure.getUnit() == 1)
    {
      // inches of mercury to millibars
      millibars = millibars * 33.864;
    }
    // Example: 1010 millibars at 10 degrees Celsius give 1010 * 0.1610089441391617 / 283, about
    // 0.5746.
    refraction = millibars * 0.1610089441391617 / (celsius + 273.0);
    horizonDip = SolarPosition.horizonDip(height);
  }


  public final TimeResult getResult()
  {
    return result;
  }


  public abstract void compute();


  public final void applyCorrections()
  {
    // compute must have set result before this call. A time of exactly 0.0 is left untouched; any
    // other time gains location.getZ() plus offsetMinutes / 60, so 30 minutes adds 0.5.
    if (result.getTime() != 0.0)
    {
      result.setTime(result.getTime() + location.getZ() + offsetMinutes / 60.0);
      result.setTime(result.getTime() + 0.0001388888888888889);
    }
  }


  protected Vector3 location;
  protected Date startDate;
  protected Date endDate;
  private double offsetMinutes;
  protected AngleSetting height;
  protected TwilightAngles temperature;
  protected TwilightAngles twilightAngles;
  protected Angles pressure;
  protected Angles angles;
  protected TimeResult result;
  protected Date currentDate;
  protected boolean valid;
  protected double horizonDip;
  protected double extremeTime;
  protected double refraction;
  protected Date extremeDate;
}
