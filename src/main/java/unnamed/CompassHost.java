package unnamed;

/**
 * The qibla screen: the compass with the direction bar turned to the Kaaba, and the bearing in
 * degrees, minutes and seconds, for the profile city.
 */
final class CompassHost extends Atmosphere {

	static final double KAABA_LATITUDE = 21.4225;
	static final double KAABA_LONGITUDE = 39.8262;

	CompassHost(Atmosphere parent) {
		setTitle("Qibla");
		setLayout(new LayoutSpec(2));
		Vector3 coordinates = AppSettings.getInstance().getProfile().getCoordinates();
		double bearing = qiblaBearing(coordinates.getX(), coordinates.getY());
		DmsAngle angle = new DmsAngle(bearing);
		TextLabel label = new TextLabel(AppSettings.getInstance().getProfile().getName() + ": " + angle.degrees
				+ "\u00b0 " + angle.minutes + "' " + angle.seconds + "\"");
		label.setAlignment(4);
		add(label);
		add(new CompassPanel(this, (int) bearing));
		ReturnCommand back = new ReturnCommand(this, "Back", parent);
		addCommand(back);
		setDefaultCommand(back);
	}

	/**
	 * Great-circle bearing in degrees east of north from the place to the Kaaba.
	 */
	static double qiblaBearing(double latitude, double longitude) {
		double dLon = KAABA_LONGITUDE - longitude;
		double sinLat = DegreeMath.sinDegrees(latitude);
		double cosLat = DegreeMath.cosDegrees(latitude);
		double sinK = DegreeMath.sinDegrees(KAABA_LATITUDE);
		double cosK = DegreeMath.cosDegrees(KAABA_LATITUDE);
		double cosDistance = sinLat * sinK + cosLat * cosK * DegreeMath.cosDegrees(dLon);
		double sinDistance = Math.sqrt(Math.max(0, 1 - cosDistance * cosDistance));
		double cosBearing = (sinK - sinLat * cosDistance) / (cosLat * sinDistance);
		double bearing = Math.toDegrees(Angles.arccos(Math.max(-1, Math.min(1, cosBearing))));
		if (DegreeMath.sinDegrees(dLon) < 0) {
			bearing = 360 - bearing;
		}
		return DegreeMath.normalizeDegrees(bearing);
	}
}
