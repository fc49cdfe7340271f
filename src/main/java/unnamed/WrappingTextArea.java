package unnamed;

import java.util.Vector;

/**
 * Word-wraps its text to the view width. Editing is done by the platform editor through
 * showEditor.
 */
public final class WrappingTextArea extends Component
{
  private static int defaultWidth = 124;
  private static boolean wrapEnabled = false;
  private static char measureChar = 'W';
  private static boolean focused = false;

  private int indentSteps = 1;
  private String ignoredChars = "\t\r";
  private int cursorPosition = 0;
  private String text = "";
  private boolean editable = true;
  private int maxLength = defaultWidth;
  private int rows = 1;
  private int columns = 3;
  private Vector wrappedLines;
  private int padding = 2;
  private int cachedWidth = -1;
  private boolean clearArmed;
  private Vector listeners = null;
  private boolean autoRows = true;
  private int margin;
  private int lineWidth;

  public WrappingTextArea(String text, int width, int rows)
  {
    this(text, defaultWidth, rows, width, 0);
  }

  public WrappingTextArea(String text)
  {
    // The maximum length is at least the text length, so the initial text fits.
    this(text, Math.max(defaultWidth, text.length()), 1, 3, 0);
  }

  public WrappingTextArea()
  {
    this("");
  }

  private WrappingTextArea(String text, int maxLength, int rows, int columns, int constraint)
  {
    // Touch devices get a wider margin.
    margin = (isTouchMode() ? 3 : 1);

    setStyleName("TextArea");
    setLabel(Resources.getInstance().getString("edit", "Edit"));

    this.maxLength = maxLength;
    setText(text);
    cursorPosition = 0;
    if (rows <= 0) {
      throw new IllegalArgumentException("rows must be positive");
    }
    // A single-row area may have one column, but multi-row areas need more.
    if ((columns <= 1) && (rows != 1)) {
      throw new IllegalArgumentException("columns must be larger than 1");
    }
    this.rows = rows;
    this.columns = columns;

    applyMargin(Resources.getInstance().getTheme().getDefaultMargin());
  }

  public final void setCursorPosition(int position)
  {
    cursorPosition = position;
  }

  public final int getCursorPosition()
  {
    return cursorPosition;
  }

  public final void setWidth(int width)
  {
    super.setWidth(width);
    computeWrappedLines();
  }

  public final void setText(String text)
  {
    this.text = (text != null ? text : "");
    setDirty(true);
    // A text longer than the limit raises it to the length plus one. Example: 130 chars with a
    // limit of 124 gives 131.
    if (maxLength < this.text.length())
    {
      maxLength = (this.text.length() + 1);
    }
    wrappedLines = null;
    invalidateLayout();
  }

  public final String getText()
  {
    return text;
  }

  public final void lockEditing(boolean lock)
  {
    // Callers pass false for read-only text; true allows editing again.
    editable = lock;
  }

  public final void onKeyPressed(int keyCode)
  {
    super.onKeyPressed(keyCode);
    int keyAction = AppSetup.getInstance().getKeyAction(keyCode);
    // handleKey reads this flag on the next key.
    clearArmed = (keyAction == 8);
    ClipRegion scroll = new ClipRegion(getScrollX(), getScrollY(), getViewWidth(), getViewHeight());
    Font font = getModel().getFont();
    
    if (keyAction == 6)
    {
      // Scrolls down one step of (font height + padding) * indentSteps while content remains
      // below. At the end the key is left unconsumed so focus can move.
      if (getScrollY() + getViewHeight() < (padding + getModel().getFont().getHeight()) * getLineCount())
      {
        scroll.setY(scroll.getY() + (font.getHeight() + padding) * indentSteps);
        applyScroll(scroll, this);
      }
      else
      {
        setConsumed(false);
      }
    }
    else if (keyAction == 1)
    {
      if (getScrollY() > 0)
      {
        // Scrolls up, never past 0, and releases the key once already at the top.
        scroll.setY(Math.max(0, scroll.getY() - (font.getHeight() + padding) * indentSteps));
        applyScroll(scroll, this);
      }
      else
      {
        setConsumed(false);
      }
    }
    // Actions 5 and 2 are always passed on to the container.
    if ((keyAction == 5) || (keyAction == 2))
    {
      setConsumed(false);
    }
  }
  
  protected final void fireAction()
  {
    notifyInputChanged();
  }
  
  protected final boolean isEditable()
  {
    return editable;
  }
  
  public final void handleKey(int keyCode)
  {
    int commandKey = AppSetup.getInstance().getKeyAction(keyCode);
    if ((editable) && 
      (clearArmed))
    {

      // Once armed, only action 8 or keyCode 10 opens the editor, and doing so disarms the flag.
      if ((commandKey != 8) && (keyCode != 10))
      {
        return;
      }
      clearArmed = false;
      notifyInputChanged();
      return;
    }
  }
  


  public final boolean hasOverflow()
  {
    return (isFocusable()) && (getContentSize().getHeight() > getViewHeight());
  }
  
  private void notifyInputChanged()
  {
    if (editable)
    {
      AppSetup.getInstance().showEditor(this, maxLength, cursorPosition, text);
    }
  }

  public final void onLayoutChanged(int[] bounds, int[] contentSize)
  {
    refresh();
  }

  public final void onLayoutUpdated(int[] bounds, int[] contentBounds)
  {
    refresh();
  }

  public final void handlePointer(int relX, int relY)
  {
    if (isDragging()) {
      super.handlePointer(relX, relY);
      return;
    }

    super.handlePointer(relX, relY);
    if (editable)
    {
      notifyInputChanged();
    }
  }

  final void updateScrollState()
  {
    super.updateScrollState();
    // Keys are consumed only while there is content to scroll.
    setConsumed(hasOverflow());
  }

  final void resetScroll()
  {
    super.resetScroll();
    setConsumed(false);
  }

  public final int getColumns()
  {
    return columns;
  }

  public final int getPreferredRows()
  {
    // With autoRows the preferred height grows with the wrapped line count.
    if (autoRows)
    {
      return Math.max(rows, getLineCount());
    }
    return rows;
  }

  public final int getRows()
  {
    return rows;
  }

  final void layoutContent()
  {
    computeWrappedLines();
    super.layoutContent();
  }

  /**
   * The result is cached until the text is reset or the width (view width minus the side 3 and
   * side 1 margins) changes.
   */
  private Vector computeWrappedLines()
  {
    if ((wrappedLines == null) || (cachedWidth != getViewWidth() - getModel().getInset(false, 3) - getModel().getInset(false, 1)))
    {

      Margins sp = getModel();
      wrappedLines = new Vector();

      cachedWidth = (getViewWidth() - sp.getInset(false, 3) - sp.getInset(false, 1));
      if (cachedWidth <= 0)
      {
        // With no usable width the whole text becomes one line. Empty text yields no lines.
        wrappedLines.addElement(text);
      }
      else if ((text != null) && (!text.equals("")))
      {
        char[] chars = text.toCharArray();

        int rowLimit = rows;
        if (autoRows)
        {
          // The cache is already marked current here, so getLineCount sees the fresh empty vector
          // and returns 0 instead of rewrapping.
          rowLimit = Math.max(rowLimit, getLineCount());
        }
        
        Font font = sp.getFont();
        // Width is estimated from the measure char, using the wider of the two margin fonts.
        int stringLength = font.charWidth(measureChar);
        
        Margins ap = getSelectedStyle();
        int apStringLength;
        if ((ap.getFont() != sp.getFont()) && ((apStringLength = ap.getFont().charWidth(measureChar)) > stringLength))
        {
          stringLength = apStringLength;
          font = ap.getFont();
        }
        int mLR = getModel().getInset(false, 3) + getModel().getInset(false, 1);
        int wlines = getViewWidth() - mLR;
        // Example: 120 px over an 8 px 'W' gives 15 chars per line, and never less than 1.
        int fittingCharsPerLine = Math.max(1, wlines / stringLength);
        int currentLine = 0;
        
        int desiredLines = fittingCharsPerLine;
        
        int charCount = chars.length;
        
        // Text likely to exceed max(2, rowLimit) lines loses the scrollbar width plus half a char
        // from the usable width.
        if (charCount / fittingCharsPerLine > Math.max(2, rowLimit))
        {
          // leave room for the scrollbar
          wlines -= Resources.getInstance().getTheme().getScrollWidth();
          wlines -= stringLength / 2;
        }
        

        String ignored = ignoredChars;
        
        // currentLine is the index where the next line starts, n the position where scanning resumes
        int n = Math.max(Math.min(charCount - 1, desiredLines), 0);
        while (n < charCount)
        {
          if (n > charCount) { n = charCount;
          }
          int lastTabIndex = -1;
          String line = "";
          int lineEnd = n;
          lineWidth = 0;
          if (n != currentLine)
          {
            lineWidth = font.charsWidth(chars, currentLine, n - currentLine);
          }
          int m = n;
          // Grows the line until it reaches the width or a newline. Tabs and CRs become spaces in
          // this copy only, so text itself is unchanged.
          for (m = n; m < charCount; m++)
          {
            char c = chars[m];
            lineWidth += font.charWidth(c);
            if (lineWidth >= wlines) {
              break;
            }
            if (ignored.indexOf(c) >= 0)
            {

              chars[m] = ' ';
              c = ' ';
            }
            if ((c == ' ') || (c == '\n'))
            {
              lastTabIndex = m;
              if (c == '\n') {
                break;
              }
            }
            lineEnd++;
          }
          // The end of text, or a space or newline at the stop point, becomes the break.
          if ((m == charCount) || (chars[m] == ' ') || (chars[m] == '\n'))
          {
            lastTabIndex = m;
          }
          
          if (lastTabIndex != -1)
          {
            // A newline earlier in the line takes precedence over the break.
            int nextCR = findNewline(chars, '\n', currentLine, lastTabIndex - currentLine);
            
            if ((nextCR >= 0) && (nextCR < lastTabIndex))
            {
              lastTabIndex = nextCR;
            }
            line = new String(chars, currentLine, lastTabIndex - currentLine);
            // The break char is dropped, and the next line starts after it.
            currentLine = lastTabIndex + 1;
          }
          else
          {
            // Otherwise searches back from n for a space, newline or tab.
            for (m = n; (lastTabIndex == -1) && (m >= currentLine); m--)
            {
              char c;
              if (((c = chars[m]) == ' ') || (c == '\n') || (c == '\t'))
              {
                lastTabIndex = m;
                int nextCR = findNewline(chars, '\n', currentLine, m - currentLine);
                
                if ((nextCR >= 0) && (nextCR < lastTabIndex))
                {
                  lastTabIndex = nextCR;
                }
                line = new String(chars, currentLine, lastTabIndex - currentLine);
                currentLine = lastTabIndex + 1;
              }
            }
            
            if (lastTabIndex == -1)
            {
              // no break point found: cut the line where the width ran out
              if (lineEnd <= 0)
              {
                lineEnd = 1;
              }
              line = new String(chars, currentLine, lineEnd - currentLine);
              currentLine = lineEnd;
            }
          }
          
          wrappedLines.addElement(line);
          n = currentLine;
        }
      }
      
      setDirty(true);
    }
    
    return wrappedLines;
  }
  
  public final int getLineCount()
  {
    Vector lines = computeWrappedLines();
    int size = lines.size();
    return size;
  }
  
  public final String getLine(int index)
  {
    Vector lines = computeWrappedLines();
    int size = lines.size();
    if (size == 0) { return "";
    }
    // An index past the end returns the last line.
    if (index >= size) { return (String) lines.elementAt(size - 1);
    }
    return (String) lines.elementAt(index);
  }
  
  /**
   * Searches [position, position + length), bounded by the array length. Returns -1 when no
   * newline is found.
   */
  private static int findNewline(char[] chars, char delimiter, int position, int length)
  {
    for (int n = position; (n < chars.length) && (n < position + length); n++)
    {
      if (chars[n] == '\n')
      {
        return n;
      }
    }
    return -1;
  }
  

  public final int getPadding()
  {
    return padding;
  }

  public final void paint(GraphicsContext g)
  {
    Resources.getInstance().getTheme().paint(g, this);
  }
  
  protected final Dimension createView()
  {
    return Resources.getInstance().getTheme().measure(this, true);
  }
  
  protected final Dimension getContentSize()
  {
    return Resources.getInstance().getTheme().measure(this, false);
  }

  public final void addListener(Listener listener)
  {
    if (listeners == null)
    {
      listeners = new Vector();
    }
    
    // Adding a listener twice has no effect.
    if (!listeners.contains(listener))
    {
      listeners.addElement(listener);
    }
  }

  /**
   * Listeners are called in the order added, each with a new Event for this widget.
   */
  final void fireListeners()
  {
    if (listeners != null)
    {
      Event evt = new Event(this);
      for (int i = 0; i < listeners.size(); i++)
      {
        Listener listener = (Listener) listeners.elementAt(i);
        listener.handleEvent(evt);
      }
    }
  }

  final void setTextAndRefresh(String newText)
  {
    setText(newText);
    getAtmosphere().update();
  }

  public static char getMeasureChar()
  {
    return measureChar;
  }

  public final void setMarginWide(int formattingSelection)
  {
    margin = 4;
  }

  public final int getMargin()
  {
    return margin;
  }
}
