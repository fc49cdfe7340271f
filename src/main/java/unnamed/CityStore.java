/*
 * Holds the saved cities in memory as one shared instance that loads itself on first access.
 * restoreFrom and serialize convert the list to and from its stored byte form: an int count, then
 * each city's own record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Singleton list of the user's saved cities, stored as "cdb": an int count, then each CityInfo.
 */
public final class CityStore extends RecordStoreData
{
  private static CityStore instance = null;
  private Vector cities = new Vector();

  protected final String getStoreName()
  {
    return "cdb";
  }

  private CityStore() {}

  public static CityStore getInstance()
  {
    if (instance == null)
    {
      instance = new CityStore();
      // load runs only when the instance is first created; later calls return the same instance
      // and list.
      instance.load();
    }
    return instance;
  }

  /**
   * The store's own Vector, not a copy.
   */
  public final Vector getCities()
  {
    return cities;
  }

  public final void add(CityInfo city)
  {
    cities.addElement(city);
  }

  public final void remove(CityInfo city)
  {
    cities.removeElement(city);
  }

  public final void restoreFrom(byte[] data)
          throws IOException
  {
    DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
    try
    {
      Vector read = new Vector();
      int count = dataIn.readInt();
      for (int i = 0; i < count; i++)
      {
        read.addElement(new CityInfo(dataIn));
      }
      // The list is replaced only after every city was read, so a truncated record throws and
      // leaves the earlier cities in place.
      cities = read;
    }
    finally
    {
      dataIn.close();
    }
  }

  public final byte[] serialize()
          throws IOException
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream dataOut = new DataOutputStream(byteOut);
    // The count comes first, as restoreFrom expects: two cities give a four-byte count followed by
    // two city records.
    dataOut.writeInt(cities.size());
    for (int i = 0; i < cities.size(); i++)
    {
      ((CityInfo) cities.elementAt(i)).serialize(dataOut);
    }
    dataOut.flush();
    return byteOut.toByteArray();
  }
}
