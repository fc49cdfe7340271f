/*
 * Builds, once, a shared list of CityInfo records read from the bundled "/cities.zdb" resource.
 * getInstance creates the single instance and fills its city vector on the first call, and every
 * later call returns that same vector, so changes any caller makes to it are seen everywhere. Each
 * record pairs the coordinates read from the file with fixed settings objects.
 */
package com.di.namaz.app;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.AngleSetting;
import unnamed.Angles;
import unnamed.CityInfo;
import unnamed.TwilightAngles;
import unnamed.Vector3;

public final class CityDatabase {
    private static CityDatabase instance = null;
    
    private Vector cities = null;
    
    public static CityDatabase getInstance() {
        if (instance == null) {
            instance = new CityDatabase();
            instance.cities = loadCities();
        }
        return instance;
    }

    public final Vector getCities() {
        return cities;
    }

    /**
     * The file holds an int count, then for each city a UTF name and three doubles: latitude,
     * longitude and timezone. Timezone becomes the Z of the coordinates. If an IOException occurs,
     * the cities read so far are returned.
     */
    private static Vector loadCities() {
        Vector cities = new Vector();
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(InputStream.class.getResourceAsStream("/cities.zdb"));
            int size = dis.readInt();
            for (int i = 0; i < size; i++) {
                String name = dis.readUTF();
                double latitude = dis.readDouble();
                double longitude = dis.readDouble();
                double timezone = dis.readDouble();
                

                Vector3 coordinates = new Vector3(latitude, longitude, timezone);
                // These constants (0.0, 12.714 and 1010.0, with codes 2, 1 and 2) match the
                // defaults SaveCommand uses for blank fields, so loaded and newly added cities
                // start alike.
                AngleSetting height = new AngleSetting(0.0, 2);
                TwilightAngles temperature = new TwilightAngles(12.714, 1);
                Angles pressure = new Angles(1010.0, 2);
                CityInfo city = new CityInfo(name, coordinates, 0.0, height, temperature, pressure);
                cities.addElement(city);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failure while closing is only printed, so the vector read so far is still
            // returned.
            try{
                dis.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        
        return cities;
    }
}
