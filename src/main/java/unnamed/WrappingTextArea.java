/*
 * A text component that breaks its text into lines fitting the content width, scrolls them with UP
 * and DOWN keys, and, when editable, opens the platform text editor when a FIRE press is released
 * or the area is tapped. Wrapped lines are cached in wrappedLines with the width they were made
 * for; setText clears the cache, a width change makes computeWrappedLines rebuild it, and
 * getLineCount, getLine, getPreferredRows and layout all read through that method. Painting and
 * size measurement are handed to the theme, and registered listeners receive a shared Event from
 * fireListeners.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

public final class WrappingTextArea extends Component
{
  private static int defaultMaxLength = 124;
  private static boolean wrapEnabled = false;
  /**
   * The width of this character estimates how many characters fit on a line.
   */
  private static char measureChar = 'W';
  private static boolean focused = false;

  /**
   * Number of lines moved per UP or DOWN press.
   */
  private int linesToScroll = 1;
  /**
   * Characters in this set are turned into spaces in the wrap's working copy of the text, so they
   * can serve as break points; the stored text keeps them.
   */
  private String charsShownAsSpace = "\t\r";
  private int constraint = TextField.ANY;
  private String text = "";
  private boolean editable = true;
  private int maxLength = defaultMaxLength;
  private int rows = 1;
  private int columns = 3;
  private Vector wrappedLines;
  private int lineSpacing = 2;
  /**
   * Content width the cached lines were wrapped for; a differing width forces a rewrap.
   */
  private int cachedWidth = -1;
  /**
   * Set when a key press maps to FIRE; onKeyReleased opens the editor only while it is set.
   */
  private boolean editArmed;
  private Vector listeners = null;
  /**
   * When true, the preferred row count grows to the number of wrapped lines.
   */
  private boolean autoRows = true;
  private int margin;
  private int lineWidth;

  public WrappingTextArea(String text, int columns, int rows)
  {
    this(text, defaultMaxLength, rows, columns, 0);
  }

  public WrappingTextArea(String text)
  {
    // maxLength covers the initial text: a 200-character text gives 200 instead of 124.
    this(text, Math.max(defaultMaxLength, text.length()), 1, 3, 0);
  }

  public WrappingTextArea()
  {
    this("");
  }

  private WrappingTextArea(String text, int maxLength, int rows, int columns, int constraint)
  {
    margin = (isTouchMode() ? 3 : 1);

    setStyleName("TextArea");
    setLabel(Resources.getInstance().getString("edit", "Edit"));

    this.maxLength = maxLength;
    setText(text);
    this.constraint = TextField.ANY;
    // A single row may have any column count, but several rows need more than one column.
    if (rows <= 0) {
      throw new IllegalArgumentException("rows must be positive");
    }
    if ((columns <= 1) && (rows != 1)) {
      throw new IllegalArgumentException("columns must be larger than 1");
    }
    this.rows = rows;
    this.columns = columns;

    applyMargin(Resources.getInstance().getTheme().getDefaultMargin());
  }

  public final void setConstraint(int constraint)
  {
    this.constraint = constraint;
  }

  public final int getConstraint()
  {
    return constraint;
  }

  public final void setWidth(int width)
  {
    super.setWidth(width);
    computeWrappedLines();
  }

  public final void setText(String text)
  {
    // null is stored as an empty string. If the text exceeds maxLength, maxLength grows to length
    // + 1, so 130 characters with a limit of 124 give 131.
    this.text = (text != null ? text : "");
    setDirty(true);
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

  public final void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  public final void onKeyPressed(int keyCode)
  {
    super.onKeyPressed(keyCode);
    int keyAction = AppSetup.getInstance().getKeyAction(keyCode);
    // onKeyReleased reads this flag on the next key.
    editArmed = (keyAction == Canvas.FIRE);
    ClipRegion scroll = new ClipRegion(getScrollX(), getScrollY(), getViewWidth(), getViewHeight());
    Font font = getModel().getFont();
    
    // Example: font height 12, lineSpacing 2 and 10 lines give 140 pixels of content; with scrollY
    // 80 and view height 60 the sum is 140, so no scroll happens and the key goes on.
    if (keyAction == Canvas.DOWN)
    {
      // Scrolls down one step of (font height + lineSpacing) * linesToScroll while content remains
      // below. At the end the key is left unconsumed so focus can move.
      if (getScrollY() + getViewHeight() < (lineSpacing + getModel().getFont().getHeight()) * getLineCount())
      {
        scroll.setY(scroll.getY() + (font.getHeight() + lineSpacing) * linesToScroll);
        applyScroll(scroll, this);
      }
      else
      {
        setConsumed(false);
      }
    }
    else if (keyAction == Canvas.UP)
    {
      if (getScrollY() > 0)
      {
        // The step up is clamped so the scroll position never goes below 0.
        scroll.setY(Math.max(0, scroll.getY() - (font.getHeight() + lineSpacing) * linesToScroll));
        applyScroll(scroll, this);
      }
      else
      {
        setConsumed(false);
      }
    }
    // RIGHT and LEFT are always passed on to the container.
    if ((keyAction == Canvas.RIGHT) || (keyAction == Canvas.LEFT))
    {
      setConsumed(false);
    }
  }
  
  protected final void fireAction()
  {
    openEditor();
  }
  
  protected final boolean isEditable()
  {
    return editable;
  }
  
  public final void onKeyReleased(int keyCode)
  {
    int keyAction = AppSetup.getInstance().getKeyAction(keyCode);
    // Released keys do nothing unless the area is editable and the previous press was FIRE.
    if ((editable) && 
      (editArmed))
    {

      // Once armed, only FIRE or keyCode 10 opens the editor, and doing so disarms the flag.
      if ((keyAction != Canvas.FIRE) && (keyCode != 10))
      {
        return;
      }
      editArmed = false;
      openEditor();
      return;
    }
  }
  


  public final boolean hasOverflow()
  {
    // Overflow counts only for focusable areas whose measured content is taller than the view.
    return (isFocusable()) && (getContentSize().getHeight() > getViewHeight());
  }
  
  private void openEditor()
  {
    if (editable)
    {
      AppSetup.getInstance().showEditor(this, maxLength, constraint, text);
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

  public final void onTap(int relX, int relY)
  {
    // While dragging, the tap is handled as a plain tap and the editor is not opened.
    if (isDragging()) {
      super.onTap(relX, relY);
      return;
    }

    super.onTap(relX, relY);
    if (editable)
    {
      openEditor();
    }
  }

  final void updateScrollState()
  {
    super.updateScrollState();
    // Keys stay consumed only while the content overflows, so an area that fits passes them on.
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
    // Example: rows 1 with 4 wrapped lines gives 4 preferred rows; with autoRows false it stays 1.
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

  private Vector computeWrappedLines()
  {
    // The cache is reused while lines exist and the content width (view width less the insets read
    // with indices 3 and 1) matches the width they were made for.
    if ((wrappedLines == null) || (cachedWidth != getViewWidth() - getModel().getInset(false, 3) - getModel().getInset(false, 1)))
    {

      Margins style = getModel();
      wrappedLines = new Vector();

      cachedWidth = (getViewWidth() - style.getInset(false, 3) - style.getInset(false, 1));
      // A zero or negative width yields one line holding the whole text.
      if (cachedWidth <= 0)
      {
        wrappedLines.addElement(text);
      }
      else if ((text != null) && (!text.equals("")))
      {
        // Reached only with non-empty text; empty text leaves no lines, so getLineCount returns 0
        // and getLine returns an empty string.
        char[] chars = text.toCharArray();

        int rowLimit = rows;
        if (autoRows)
        {
          // getLineCount calls back into this method, which now finds wrappedLines set and
          // cachedWidth matching, so it returns the still empty vector being filled; rowLimit thus
          // equals rows.
          rowLimit = Math.max(rowLimit, getLineCount());
        }
        
        Font font = style.getFont();
        int charWidth = font.charWidth(measureChar);
        
        // The wider of the normal and selected fonts' measuring widths is used, so lines also fit
        // when the area is drawn selected.
        Margins selectedStyle = getSelectedStyle();
        int selectedCharWidth;
        if ((selectedStyle.getFont() != style.getFont()) && ((selectedCharWidth = selectedStyle.getFont().charWidth(measureChar)) > charWidth))
        {
          charWidth = selectedCharWidth;
          font = selectedStyle.getFont();
        }
        int horizontalPadding = getModel().getInset(false, 3) + getModel().getInset(false, 1);
        int availableWidth = getViewWidth() - horizontalPadding;
        // Example: 100 pixels at 8 pixels per character fit 12 characters; at least 1 is assumed.
        int fittingCharsPerLine = Math.max(1, availableWidth / charWidth);
        int lineStart = 0;
        
        int charCount = chars.length;
        
        // A scrollbar is expected when the estimated line count exceeds max(2, rowLimit): 60
        // characters at 12 per line estimate 5 lines.
        if (charCount / fittingCharsPerLine > Math.max(2, rowLimit))
        {
          // leave room for the scrollbar
          availableWidth -= Resources.getInstance().getTheme().getScrollWidth();
          availableWidth -= charWidth / 2;
        }
        

        // lineStart is the index where the next line starts, n the position where scanning resumes
        int n = Math.max(Math.min(charCount - 1, fittingCharsPerLine), 0);
        // Example: "hello world" at 10 pixels per character in 60 pixels fits 6; the first pass
        // measures "hello " as 60, overflows on 'w', finds no break ahead, scans back to the space
        // at index 5 and emits "hello"; the second pass reaches the end and emits "world".
        while (n < charCount)
        {
          if (n > charCount) { n = charCount;
          }
          int breakIndex = -1;
          String line = "";
          int lineEnd = n;
          lineWidth = 0;
          // The characters between lineStart and n are measured first, so the scan continues from
          // their width.
          if (n != lineStart)
          {
            lineWidth = font.charsWidth(chars, lineStart, n - lineStart);
          }
          int m = n;
          for (m = n; m < charCount; m++)
          {
            char c = chars[m];
            lineWidth += font.charWidth(c);
            // The scan stops at the first character that makes the line reach the available width.
            if (lineWidth >= availableWidth) {
              break;
            }
            if (charsShownAsSpace.indexOf(c) >= 0)
            {

              chars[m] = ' ';
              c = ' ';
            }
            if ((c == ' ') || (c == '\n'))
            {
              breakIndex = m;
              if (c == '\n') {
                break;
              }
            }
            lineEnd++;
          }
          // Ending at the text's end, or at a space or newline, makes that point the break.
          if ((m == charCount) || (chars[m] == ' ') || (chars[m] == '\n'))
          {
            breakIndex = m;
          }
          
          if (breakIndex != -1)
          {
            int newlineIndex = findNewline(chars, '\n', lineStart, breakIndex - lineStart);
            
            // An earlier newline inside the line wins over the later break.
            if ((newlineIndex >= 0) && (newlineIndex < breakIndex))
            {
              breakIndex = newlineIndex;
            }
            line = new String(chars, lineStart, breakIndex - lineStart);
            // lineStart skips the break character, so the space or newline is not carried into the
            // next line.
            lineStart = breakIndex + 1;
          }
          else
          {
            // Without a break ahead, the scan walks back from n to lineStart for the last space,
            // newline or tab.
            for (m = n; (breakIndex == -1) && (m >= lineStart); m--)
            {
              char c;
              if (((c = chars[m]) == ' ') || (c == '\n') || (c == '\t'))
              {
                breakIndex = m;
                int newlineIndex = findNewline(chars, '\n', lineStart, m - lineStart);
                
                if ((newlineIndex >= 0) && (newlineIndex < breakIndex))
                {
                  breakIndex = newlineIndex;
                }
                line = new String(chars, lineStart, breakIndex - lineStart);
                lineStart = breakIndex + 1;
              }
            }
            
            if (breakIndex == -1)
            {
              // no break point found: cut the line where the width ran out
              if (lineEnd <= 0)
              {
                lineEnd = 1;
              }
              line = new String(chars, lineStart, lineEnd - lineStart);
              lineStart = lineEnd;
            }
          }
          
          wrappedLines.addElement(line);
          n = lineStart;
        }
      }
      
      setDirty(true);
    }
    
    return wrappedLines;
  }
  
  public final int getLineCount()
  {
    return computeWrappedLines().size();
  }
  
  public final String getLine(int index)
  {
    Vector lines = computeWrappedLines();
    int size = lines.size();
    // An empty list returns an empty string, and an index past the end returns the last line.
    if (size == 0) { return "";
    }
    if (index >= size) { return (String) lines.elementAt(size - 1);
    }
    return (String) lines.elementAt(index);
  }
  
  private static int findNewline(char[] chars, char delimiter, int position, int length)
  {
    // Returns the index of the first newline character from position up to position + length,
    // stopping at the array end, or -1 when none is found.
    for (int n = position; (n < chars.length) && (n < position + length); n++)
    {
      if (chars[n] == '\n')
      {
        return n;
      }
    }
    return -1;
  }
  

  public final int getLineSpacing()
  {
    return lineSpacing;
  }

  public final void paint(GraphicsContext g)
  {
    Resources.getInstance().getTheme().paint(g, this);
  }
  
  protected final Dimension computePreferredSize()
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
    
    // A listener already present, by equals, is not added again.
    if (!listeners.contains(listener))
    {
      listeners.addElement(listener);
    }
  }

  final void fireListeners()
  {
    if (listeners != null)
    {
      Event evt = new Event(this);
      // Every listener receives the same Event object, in the order added.
      for (int i = 0; i < listeners.size(); i++)
      {
        ((Listener) listeners.elementAt(i)).handleEvent(evt);
      }
    }
  }

  final void setTextAndRefresh(String newText)
  {
    // After the text changes, the owning screen is asked to update so the new lines are shown.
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
