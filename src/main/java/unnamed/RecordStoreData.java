/*
 * Gives a settings class one byte record to load and save under the store name it supplies. load
 * passes the record, when it exists, to the subclass's restoreFrom; save writes whatever serialize
 * returns. Failures are printed, not thrown.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public abstract class RecordStoreData
{
  public abstract void restoreFrom(byte[] data) throws IOException;
  public abstract byte[] serialize() throws IOException;
  protected abstract String getStoreName();
  public void load()
  {
    // With no stored record, restoreFrom is not called and the subclass keeps its field defaults.
    if (Image.exists(getStoreName()))
    {
      byte[] data = Image.read(getStoreName(), 1);
      try
      {
        restoreFrom(data);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }


  /**
   * Errors from serialize or the write are printed, not rethrown; false tells the caller that the
   * save failed.
   */
  public boolean save()
  {
    try
    {
      try
      {
        Image.write(getStoreName(), serialize(), 1);
        return true;
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
    catch (RecordStoreException ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
}
