package unnamed;

/**
 * A utility class to hold data of a vector having 3-axis.
 */
public final class Vector3 {
	/**
	 * X value
	 */
	private double x;
	/**
	 * Y value
	 */
	private double y;
	/**
	 * Z value
	 */
	private double z;

	/**
	 * Constructor
	 * 
	 * @param x
	 *            value of x axis
	 * @param y
	 *            value of y axis
	 * @param z
	 *            value of z axis
	 */
	public Vector3(final double x, final double y, final double z) {
		// Fields stay mutable through the setters, so a shared instance changes for every holder.
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// Getters and Setters

	/**
	 * Returns x-value
	 * 
	 * @return x
	 */
	public final double getX() {
		return x;
	}

	/**
	 * Sets x value
	 * 
	 * @param value
	 *            x
	 */
	public final void setX(double value) {
		this.x = value;
	}

	/**
	 * Returns y-value
	 * 
	 * @return y
	 */
	public final double getY() {
		// PrayerTimeCalculator divides y by 15 to turn degrees into hours: 90 gives 6.
		return y;
	}

	/**
	 * Sets y value
	 * 
	 * @param value
	 *            y
	 */
	public final void setY(double value) {
		this.y = value;
	}

	/**
	 * Returns z-value
	 * 
	 * @return z
	 */
	public final double getZ() {
		return z;
	}

	/**
	 * Sets z value
	 * 
	 * @param value
	 *            z
	 */
	public final void setZ(double value) {
		this.z = value;
	}

}
