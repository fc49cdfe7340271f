/*
 * Relays scroll and commit callbacks to one Scrollable: a scroll sets its position to the reported
 * coordinates, and a commit invalidates its layout, ignoring the reported width and height.
 */
package unnamed;

final class ForwardingListener implements ScrollListener, CommitListener
{
  public final void onScroll(int scrollX, int scrollY)
  {
    target.setScrollPosition(scrollX, scrollY);
  }
  
  public final void onCommit(int width, int height)
  {
    target.invalidateLayout();
  }
  
  private final Scrollable target;
  
  private ForwardingListener(Scrollable target, byte t)
  {
    this.target = target;
  }
  
  ForwardingListener(Scrollable target)
  {
    this(target, (byte) 0);
  }
}
