package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QiblaTest {

	@Test
	public void bearingToTheKaabaFromEastAndWest() {
		// Karachi and London, and Cairo to the west of Makkah (great-circle initial bearings)
		assertEquals(267.7, CompassHost.qiblaBearing(24.8607, 67.0011), 0.5);
		assertEquals(119.0, CompassHost.qiblaBearing(51.5074, -0.1278), 0.5);
		assertEquals(135.9, CompassHost.qiblaBearing(30.0444, 31.2357), 0.5);
	}
}
