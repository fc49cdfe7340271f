package com.di.namaz.app;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.AppSetup;
import unnamed.ResourceFile;
import unnamed.Resources;

public class Application extends MIDlet
{
    private static Application instance = null;

    public static Application getInstance(){
        return instance;
    }
    
    /**
     * Loads the resource file and shows the first screen.
     */
    public void startApp()
    { 
        // Set before anything else so getInstance() returns this MIDlet from here on. It stays
        // null until startApp has run.
        instance = this;
        AppSetup.init(this);
        
        try{
            ResourceFile rf = ResourceFile.open("/resources.res");
            // Only the first entry listed by getNames() is loaded. On an IOException nothing is
            // loaded, but the about screen is still shown.
            Resources.getInstance().load(rf.readEntry((rf.getNames())[0]));
        }catch (IOException e){
            //ignore the exception
        }
        
        new AboutScreen().show();
    }
    
    /**
     * MIDlet standard callback
     *
     * <p>Do nothing</p>
     */
    public void pauseApp()
    {
        //do nothing
    }
    
    /**
     * MIDlet standard callback
     *
     * @param isUnconditional <code>boolean</code>
     */
    public void destroyApp(boolean isUnconditional)
    {
        // A conditional destroy request leaves the MIDlet running.
        if(isUnconditional) {
            notifyDestroyed();
        }
    }

}
