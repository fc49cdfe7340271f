/*
 * Keeps a city's name, its coordinates, its elevation, and the height, temperature and pressure
 * settings used to work out its times, each setting stored as a value paired with a unit code. The
 * city can be built from these objects or from plain values, and can be written to a data stream
 * and read back. serialize and the stream constructor have to handle the fields in exactly the
 * same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A city: name, coordinates (X latitude, Y longitude, Z zone hours), elevation, and the height,
 * temperature and pressure the times are worked out for. Its text is its name.
 */
public final class CityInfo {

    private String name;
    private Vector3 coordinates;
    private double elevation;
    private AngleSetting height;
    private TwilightAngles temperature;
    private Angles pressure;

    public CityInfo(String name, Vector3 coordinates, double elevation, AngleSetting height,
            TwilightAngles temperature, Angles pressure) {
        this.name = name;
        this.coordinates = coordinates;
        this.elevation = elevation;
        this.height = height;
        this.temperature = temperature;
        this.pressure = pressure;
    }

    /**
     * Wraps latitude, longitude and zone into one Vector3, and each value with its unit code into
     * its own settings object.
     */
    public CityInfo(String name, double latitude, double longitude, double zone, double elevation,
            double height, int heightUnit, double temperature, int temperatureUnit,
            double pressure, int pressureUnit) {
        this(name, new Vector3(latitude, longitude, zone), elevation,
                new AngleSetting(height, heightUnit), new TwilightAngles(temperature, temperatureUnit),
                new Angles(pressure, pressureUnit));
    }

    /**
     * Reads what serialize writes, in the same order.
     */
    public CityInfo(DataInputStream in) throws IOException {
        // Reads the name, then the three coordinates, the elevation, and a double value followed
        // by an int unit for height, temperature and pressure. Any change here must also be made
        // in serialize, or stored cities will no longer read back correctly.
        name = in.readUTF();
        coordinates = new Vector3(in.readDouble(), in.readDouble(), in.readDouble());
        elevation = in.readDouble();
        height = new AngleSetting(in.readDouble(), in.readInt());
        temperature = new TwilightAngles(in.readDouble(), in.readInt());
        pressure = new Angles(in.readDouble(), in.readInt());
    }

    public final void serialize(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        // Coordinates are written as X, Y and Z, the order the stream constructor passes them to
        // Vector3.
        out.writeDouble(coordinates.getX());
        out.writeDouble(coordinates.getY());
        out.writeDouble(coordinates.getZ());
        out.writeDouble(elevation);
        out.writeDouble(height.getValue());
        out.writeInt(height.getUnit());
        out.writeDouble(temperature.getValue());
        out.writeInt(temperature.getUnit());
        out.writeDouble(pressure.getValue());
        out.writeInt(pressure.getUnit());
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The stored Vector3 itself is returned, not a copy, so anything set through it changes this
     * city.
     */
    public final Vector3 getCoordinates() {
        return coordinates;
    }

    public final double getElevation() {
        return elevation;
    }

    public final void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public final AngleSetting getHeight() {
        return height;
    }

    public final TwilightAngles getTemperature() {
        return temperature;
    }

    public final Angles getPressure() {
        return pressure;
    }

    public final String toString() {
        return name;
    }
}
