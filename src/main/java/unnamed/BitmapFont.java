/*
 * Draws text from a single strip image in which each character's glyph sits at a known offset with
 * a known advance, both found by the character's index in the character set string. The
 * constructor turns the strip's red channel into an alpha mask; applyColor recolors that mask to
 * the graphics context's colour before drawing and keeps earlier tints in a small cache of weak
 * references keyed by colour. The mask pixels are also held weakly and re-read from the current
 * image once collected. drawChars may shape the text first, then draws each known glyph clipped to
 * its own cell.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

final class BitmapFont extends Font
{
  private int[] charOffsets;
  private int[] charAdvances;
  private String charSet;
  private Hashtable glyphCache = new Hashtable();
  private Image currentImage;
  private int imageWidth;
  private int imageHeight;
  private int currentColor;
  private WeakReference pixelsRef;
  /**
   * Returns the weakly held pixel array while it is still alive; otherwise reads the current
   * image's pixels and holds those instead. Callers change the returned array in place and rely on
   * its alpha bits.
   */
  private int[] getPixels()
  {
    int[] cached;
    if ((this.pixelsRef != null) && ((cached = (int[]) this.pixelsRef.get()) != null))
    {
      return cached;
    }
    
    int[] pixels = this.currentImage.getPixels();
    this.pixelsRef = new WeakReference(pixels);
    return pixels;
  }
  

  public BitmapFont(Image fontImage, int[] charOffsets, int[] charWidths, String chars)
  {
    this.charOffsets = charOffsets;
    charAdvances = charWidths;
    charSet = chars;
    imageWidth = fontImage.getWidth();
    imageHeight = fontImage.getHeight();
    

    int[] pixels = new int[imageWidth * imageHeight];
    fontImage.getRGB(pixels, 0, 0, 0, imageWidth, imageHeight);
    for (int i = 0; i < pixels.length; i++)
    {
      // The red channel becomes alpha and the colour bits are zeroed: 0xFFFF0000 becomes
      // 0xFF000000 and 0xFF808080 becomes 0x80000000.
      pixels[i] = (pixels[i] & 0xFF0000) << 8;
    }
    currentImage = Image.createRGB(pixels, imageWidth, imageHeight);
    pixelsRef = new WeakReference(pixels);
  }
  

  public final int charWidth(char ch)
  {
    int idx;
    if ((idx = charSet.indexOf(ch)) < 0) { return 0;
    }
    return charAdvances[idx];
  }
  

  public final int getHeight()
  {
    return imageHeight;
  }
  

  private void applyColor(GraphicsContext g)
  {
    int newColor;
    if ((newColor = g.getColor()) != currentColor)
    {
      Object previousColorKey = new Integer(currentColor);
      Object colorKey = new Integer(newColor);
      
      // keep the image tinted with the previous color for reuse
      if (glyphCache.get(previousColorKey) == null)
      {
        glyphCache.put(previousColorKey, new WeakReference(currentImage));
      }
      currentColor = newColor;
      
      boolean found = false;
      WeakReference cachedRef;
      if ((cachedRef = (WeakReference) glyphCache.get(colorKey)) != null)
      {
        Image cachedImage;
        if ((cachedImage = (Image) cachedRef.get()) != null)
        {
          currentImage = cachedImage;
          found = true;
        }
        else
        {
          glyphCache.remove(colorKey);
        }
      }
      // Past 20 entries one key is dropped, whichever the Hashtable enumeration yields first.
      if (glyphCache.size() > 20)
      {
        glyphCache.remove(glyphCache.keys().nextElement());
      }

      if (!found)
      {
        // Only the RGB bits are kept and each pixel's own alpha is combined with them, so colour
        // 0x00FF00 on a pixel of alpha 0x80 gives 0x8000FF00.
        currentColor = newColor & 0xFFFFFF;
        int[] pixels = getPixels();
        for (int i = 0; i < pixels.length; i++)
        {
          pixels[i] = currentColor | pixels[i] & 0xFF000000;
        }
        currentImage = Image.createRGB(pixels, imageWidth, imageHeight);
      }
    }
  }
  
  public final void setStyle(byte style) {
    // Raises the alpha of every visible pixel by 30, capped at 255, and sets its RGB to the
    // current colour: alpha 128 becomes 158 and 240 becomes 255. The array is changed in place; no
    // new image is made here.
    int[] pixels = getPixels();
    
    for (int i = 0; i < pixels.length; i++)
    {
      int alpha;
      if ((alpha = pixels[i] >>> 24) != 0)
      {
        int newAlpha = Math.min(alpha + 30, 255);
        pixels[i] = newAlpha << 24 & 0xFF000000 | currentColor;
      }
    }
  }
  

  final void drawChars(GraphicsContext g, char[] chars, int offset, int length, int x, int y)
  {
    // If any character in the run needs shaping, the whole run is replaced by its shaped form
    // before drawing.
    if (AppSetup.getInstance().isShaping())
    {

      for (int i = 0; i < length; i++)
      {
        if (AppSetup.getInstance().needsShaping(chars[i + offset]))
        {
          String text = new String(chars, offset, length);
          text = AppSetup.getInstance().shape(text);
          chars = text.toCharArray();
          offset = 0;
          length = text.length();
          break;
        }
      }
    }
    
    applyColor(g);
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    
    // Nothing is drawn when the clip lies wholly above or below the text row; characters outside
    // the set are later skipped without moving x.
    if ((clipY > y + imageHeight) || (clipY + clipH < y)) {
      return;
    }
    
    for (int i = 0; i < length; i++)
    {
      char c = chars[(i + offset)];
      int idx;
      if ((idx = charSet.indexOf(c)) >= 0)
      {
        g.clipRect(x, y, charAdvances[idx], imageHeight);
        if ((g.getClipWidth() > 0) && (g.getClipHeight() > 0))
        {
          // The strip is shifted left by the glyph's offset so the glyph lands at x. Nothing is
          // drawn when the area left after clipRect is empty.
          g.drawImage(currentImage, x - charOffsets[idx], y);
        }
        x += charAdvances[idx];
        // The caller's clip is restored after each glyph, because clipRect only narrows it.
        g.setClip(clipX, clipY, clipW, clipH);
      }
    }
  }
  

  public final int charsWidth(char[] str, int offset, int length)
  {
    int width = 0;
    for (int i = 0; i < length; i++)
    {
      width += charWidth(str[(i + offset)]);
    }
    return width;
  }
  
  public final int substringWidth(String str, int offset, int length)
  {
    return charsWidth(str.toCharArray(), offset, length);
  }
  
  public final int stringWidth(String str)
  {
    if ((str == null) || (str.length() == 0)) { return 0;
    }
    return substringWidth(str, 0, str.length());
  }
  
  public final int getBaseline()
  {
    return 0;
  }
  
  public final int getAscent()
  {
    return 0;
  }
  
  public final int getDescent()
  {
    return 0;
  }
  
  public final boolean equals(Object other)
  {
    // Two fonts are equal when their character sets and offsets match; advances and images are not
    // compared.
    if (other == this) { return true;
    }
    if (other != null && other.getClass() == getClass())
    {
      BitmapFont otherFont = (BitmapFont) other;
      if (charSet.equals(otherFont.charSet))
      {
        for (int i = 0; i < charOffsets.length; i++)
        {
          if (charOffsets[i] != otherFont.charOffsets[i]) { return false;
          }
        }
        return true;
      }
    }
    return false;
  }
}
