/*
 * Draws text as OpenGL quads cut from one texture, using a map from Character to FontGlyph that
 * gives each glyph's texture rectangle, drawing offset and advance. The constructor takes the
 * texture from the image region and derives the pen offset and line height from all glyph bounds.
 * Width, alignment and arc placement all use getGlyph, which substitutes a default glyph for
 * unknown characters. Each non-whitespace character gets a display list built once from a
 * GlyphRenderer and cached until dispose.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

public class FontRenderer {
  private static final Logger log = Logger.getLogger(FontRenderer.class);

  private Map charInfos;
  private Map displayLists = new HashMap();
  private int offsetX, offsetY, lineHeight;
  private ImageRegion fontImage;
  Texture texture;
  private int textureOffsetX, textureOffsetY;

  /**
   * Only single-texture regions are accepted; the region's offsets locate it within that texture
   * for drawGlyph's coordinates.
   */
  private void loadFontImage(ImageRegion fontImage) {
    if (!fontImage.isSingleTexture()) {
      throw new RuntimeException("TODO: allow non-singlet font images");
    }
    this.fontImage = fontImage;
    this.texture = fontImage.getTextures()[0];
    this.textureOffsetX = fontImage.getOffsetX();
    this.textureOffsetY = fontImage.getOffsetY();
  }

  /**
   * Re-reads the texture and offsets from the same region, replacing the stored texture reference.
   */
  public void reloadImage() {
    loadFontImage(fontImage);
  }

  public FontRenderer(ImageRegion fontImage, Map charInfos) {
    loadFontImage(fontImage);

    this.charInfos = charInfos;

    // Finds the smallest glyph offsets and the lowest glyph bottom, so drawing can shift every
    // glyph to non-negative coordinates. Example: glyphs at offsetY -3 and at offsetY 2 with
    // texHeight 10 give offsetY 3 and lineHeight 15.
    int minOffsetX = Integer.MAX_VALUE;
    int minOffsetY = Integer.MAX_VALUE;
    int maxOffsetY = Integer.MIN_VALUE;

    for (Iterator it = charInfos.entrySet().iterator(); it.hasNext();) {
      Entry entry = (Entry)it.next();
      FontGlyph info = (FontGlyph)entry.getValue();

      minOffsetX = Math.min(minOffsetX, info.offsetX);
      minOffsetY = Math.min(minOffsetY, info.offsetY);

      maxOffsetY = Math.max(maxOffsetY, info.offsetY + info.texHeight);
    }

    offsetX = -minOffsetX;
    offsetY = -minOffsetY;
    lineHeight = maxOffsetY - minOffsetY;
  }

  public Texture getTexture() {
    return texture;
  }

  /**
   * Exact key lookup, without the non-breaking-space mapping or the default fallback used by
   * getGlyph.
   */
  public boolean containsChar(Character ch) {
    return charInfos.containsKey(ch);
  }

  /**
   * An empty sequence returns true.
   */
  public boolean containsAll(CharSequence str) {
    for (int i = 0; i < str.length(); ++i) {
      if (!containsChar(Character.valueOf(str.charAt(i)))) {
        return false;
      }
    }
    return true;
  }

  private FontGlyph defaultGlyph;

  public FontGlyph getGlyph(char ch) {
    // treat a non-breaking space as a regular space
    if (ch == '\u00a0') ch = ' ';

    // ch is boxed to a Character, so the map keys must be Character objects for a hit.
    FontGlyph glyph = (FontGlyph)charInfos.get(ch);
    if (glyph == null) {
      // The default is chosen and logged only on the first miss; later misses reuse it silently.
      // The first-glyph fallback needs a non-empty map.
      if (defaultGlyph == null) {
        defaultGlyph = (FontGlyph)charInfos.get('X');

        if (defaultGlyph == null) { // fall back to the first glyph
          defaultGlyph = (FontGlyph)charInfos.values().iterator().next();
        }

        log.error("Font " + this + " created defaultCharInfo for ch=" + (int) ch);
      }
      glyph = defaultGlyph;
    }
    return glyph;
  }

  /**
   * Gets the width of the specified string when rendered with this
   * font.
   *
   * @param str The string to calculate the pixel width of
   * @return The length of the string if it were to be rendered with this font
   */
  public int getStringWidth(CharSequence str) {
    // Sums glyph advances only, with no kerning; unknown characters count with the default glyph's
    // advance.
    int len = 0;

    final int strlen = str.length();

    for (int i = 0; i < strlen; ++i) {
      FontGlyph charInfo = getGlyph(str.charAt(i));

      len += charInfo.advance;
    }

    return len;
  }


  public int getLineHeight() {
    return lineHeight;
  }

  public String toString() {
    return "Font["+fontImage.getName()+"]";
  }

  public void draw(CharSequence str, int x, int y) {
    draw(str, x, y, 0, 0.0f, 0.0f);
  }

  public void draw(CharSequence str, int x, int y, int align) {
    draw(str, x, y, align, 0.0f, 0.0f);
  }

  public void draw(CharSequence str, int x, int y, int align, float degStart, float degEnd) {
    // nothing to draw for an empty string or a single space
    if (str.length() == 0 || (str.length() == 1 && str.charAt(0) == ' ')) return;

    int k = x+offsetX;
    int l = y+offsetY;

    // Horizontal centring wins over right alignment when both bits are set, and vertical centring
    // wins over bottom. Example: a string 100 wide, centred at x 50 with offsetX 0, starts at 0.
    if ((align & 1) != 0) { // centre horizontally
      k -= getStringWidth(str) >> 1;
    } else if ((align & 8) != 0) { // align right
      k -= getStringWidth(str);
    }
    
    if ((align & 2) != 0) { // centre vertically
      l -= getLineHeight() >> 1;
    } else if ((align & 0x10) != 0) { // align bottom
      l -= getLineHeight();
    }

    // All translations and rotations happen inside a pushed matrix, which is restored at the end.
    GlDraw.pushMatrix();
    GlDraw.translateBy((float)k, (float)l);
    // The arc is spread over the string's pixel width, so each glyph turns by arc * advance /
    // width.
    float pixelArcDegrees = getStringWidth(str);
    float arcDegrees = degEnd - degStart;
    if (degStart != 0) GlDraw.rotate(degStart);
    for (int i = 0; i < str.length(); ++i) {
      final char c = str.charAt(i);
      final FontGlyph charInfo = getGlyph(c);

      // Whitespace draws nothing but still advances and turns the pen.
      if (!Character.isWhitespace(c)) {
        DisplayList list = (DisplayList)displayLists.get(c);

        // cache the display list
        if (list == null) {
          list = IntIdPool.allocate(new GlyphRenderer(this,charInfo));

          displayLists.put(c, list);
        }

        // and draw it
        list.render();
      }

      // Half the turn comes before the advance and half after, placing each glyph along the arc.
      // Example: arc 30, width 100 and advance 10 give 3 degrees, 1.5 on each side.
      float degAdvance = (arcDegrees * charInfo.advance) / pixelArcDegrees;
      if (degAdvance != 0) GlDraw.rotate(degAdvance/2.0f);
      GlDraw.translateBy(charInfo.advance, 0.0f);
      if (degAdvance != 0) GlDraw.rotate(degAdvance/2.0f);
    }
    GlDraw.popMatrix();
  }

  void drawGlyph(FontGlyph charInfo) {
    GlDraw.begin(7, texture); // 7 = GL_QUADS

    // Texture coordinates divide the region offset plus the glyph rectangle by the texture size.
    // Example: offset 64, texX 10 and texWidth 8 on a 256-wide texture give 74/256 to 82/256.
    double tx1 = ((double)(textureOffsetX+charInfo.texX)) / (double)texture.getWidth();
    double tx2 = ((double)(textureOffsetX+charInfo.texX+charInfo.texWidth)) / (double)texture.getWidth();
    double ty1 = ((double)(textureOffsetY+charInfo.texY)) / (double)texture.getHeight();
    double ty2 = ((double)(textureOffsetY+charInfo.texY+charInfo.texHeight)) / (double)texture.getHeight();

    // pull texture coordinates slightly inwards so they do not sit exactly on texel boundaries
    if (GlDraw.isResized()) {
      double eps1 = 0.0015;
      double eps2 = 0.0015;
      tx1 += eps1;
      ty1 += eps2;
      tx2 -= eps1;
      ty2 -= eps2;
    }

    GlDraw.texCoordD(tx1, ty1);
    // Corners run (x, y), (x + w, y), (x + w, y + h), (x, y + h) from the glyph offsets, each with
    // its matching texture corner.
    GlDraw.vertex(charInfo.offsetX, charInfo.offsetY);
    GlDraw.texCoordD(tx2, ty1);
    GlDraw.vertex(charInfo.offsetX+charInfo.texWidth, charInfo.offsetY);
    GlDraw.texCoordD(tx2, ty2);
    GlDraw.vertex(charInfo.offsetX+charInfo.texWidth, charInfo.offsetY+charInfo.texHeight);
    GlDraw.texCoordD(tx1, ty2);
    GlDraw.vertex(charInfo.offsetX, charInfo.offsetY+charInfo.texHeight);

    GlDraw.end();
  }

  /** Gives back the display lists of the glyphs drawn so far; they are made again when drawn. */
  public void dispose() {
    for (Iterator it = displayLists.values().iterator(); it.hasNext();) {
      ((DisplayList)it.next()).dispose();
    }
    displayLists.clear();
  }

  public static final FontRenderer DEFAULT_FONT = new FixedWidthLayout(ImageRegion.PLACEHOLDER, new HashMap());
}
