/*
 * A callback receiving the new horizontal and vertical scroll positions.
 */
package unnamed;

interface ScrollListener {

	void onScroll(int scrollX, int scrollY);
}
