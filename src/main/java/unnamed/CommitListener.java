/*
 * Single-method callback that receives a width and a height.
 */
package unnamed;

interface CommitListener {

	void onCommit(int width, int height);
}
