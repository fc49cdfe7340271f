/*
 * Keeps the app's persisted settings in one shared object: a calculation method, an adjustment, an
 * Asr mode, a latitude mode and an optional CityInfo profile. getInstance builds it once and fills
 * it through the inherited load, which reads the store named by getStoreName and hands the bytes
 * to restoreFrom. serialize and restoreFrom share one byte layout: the four ints in field order,
 * then a boolean, then the profile's own data only when that boolean is true. Setters change the
 * in-memory values only; nothing is written until the inherited save runs serialize.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AppSettings extends RecordStoreData
{
  private static AppSettings instance = null;
  private CityInfo profile = null;
  
  /**
   * These defaults stay in force when no stored record exists or when restoreFrom fails before
   * reaching them.
   */
  private int calculationMethod = 3;
  private int adjustment = 0;
  private int asrMode = 0;
  private int latitudeMode = 0;

  protected final String getStoreName()
  {
    return "sdb";
  }

  private AppSettings() {}

  public static AppSettings getInstance()
  {
    // Only the first call creates and loads; every later call returns that same object, so all
    // callers see one set of values.
    if (instance == null)
    {
      instance = new AppSettings();
      instance.load();
    }
    return instance;
  }

  public final void restoreFrom(byte[] data)
          throws IOException
  {
    ByteArrayInputStream byteIn = null;
    DataInputStream dataIn = null;
    try
    {
      byteIn = new ByteArrayInputStream(data);
      dataIn = new DataInputStream(byteIn);
      
      // The read order must match the write order in serialize; swapping two reads would silently
      // exchange the values.
      calculationMethod = dataIn.readInt();
      adjustment = dataIn.readInt();
      asrMode = dataIn.readInt();
      latitudeMode = dataIn.readInt();
      
      // When the flag is false the profile field is left as it was, not cleared.
      if (dataIn.readBoolean())
      {
        profile = new CityInfo(dataIn);
      }
    }
    finally
    {
      try
      {
        byteIn.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        dataIn.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  public final void setProfile(CityInfo profile)
  {
    this.profile = profile;
  }

  public final CityInfo getProfile()
  {
    return profile;
  }

  public final void setCalculationMethod(int method)
  {
    calculationMethod = method;
  }

  public final void setAdjustment(int adjustment)
  {
    this.adjustment = adjustment;
  }

  public final int getCalculationMethod()
  {
    return calculationMethod;
  }

  public final int getAdjustment()
  {
    return adjustment;
  }

  public final void setAsrMode(int mode)
  {
    asrMode = mode;
  }

  public final void setLatitudeMode(int mode)
  {
    latitudeMode = mode;
  }

  public final int getAsrMode()
  {
    return asrMode;
  }

  public final int getLatitudeMode()
  {
    return latitudeMode;
  }

  public final byte[] serialize()
          throws IOException
  {
    ByteArrayOutputStream byteOut = null;
    DataOutputStream dataOut = null;
    try
    {
      byteOut = new ByteArrayOutputStream();
      dataOut = new DataOutputStream(byteOut);
      
      dataOut.writeInt(calculationMethod);
      dataOut.writeInt(adjustment);
      dataOut.writeInt(asrMode);
      dataOut.writeInt(latitudeMode);
      
      if (profile != null)
      {
        dataOut.writeBoolean(true);
        profile.serialize(dataOut);
      }
      else
      {
        dataOut.writeBoolean(false);
      }
      
      dataOut.flush();
      byteOut.flush();
    }
    finally
    {
      try
      {
        byteOut.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        dataOut.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    
    return byteOut.toByteArray();
  }
}
