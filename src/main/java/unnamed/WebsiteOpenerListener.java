/*
 * On any event asks the platform, through the Application singleton, to open a fixed web address;
 * if no handler is found the exception is printed and nothing else happens.
 */
package unnamed;

import com.di.namaz.app.Application;

import javax.microedition.io.ConnectionNotFoundException;

final class WebsiteOpenerListener implements Listener
{
  public final void handleEvent(Event event)
  {
    try
    {
      Application.getInstance().platformRequest("http://m.portal.example");
    }
    catch (ConnectionNotFoundException ex)
    {
      ex.printStackTrace();
    }
  }

  WebsiteOpenerListener(AboutScreen screen) {}
}
