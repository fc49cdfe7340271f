package unnamed;

/**
 * Relays scroll positions to one Scrollable. A commit ignores its sizes and only invalidates the
 * layout.
 */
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
  
  private ForwardingListener(Scrollable tgt, byte t)
  {
    target = tgt;
  }
  
  ForwardingListener(Scrollable tgt)
  {
    this(tgt, (byte) 0);
  }
}
