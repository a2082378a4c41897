/*
 * A single line of markup text that drifts by fadeStep each tick and fades in and out. The owning
 * KillFeed supplies the font, step, fade lengths and alignment flags. The constructor parses and
 * measures the text once. tick advances time, and render interpolates position and alpha with the
 * frame fraction ft.
 */
package unnamed;

import java.util.List;

public class FadingText {

  /**
   * The time to display this message for.
   */
  int duration, timeLeft;
  TokenGroup layout;
  List segments;
  int textWidth;
  float y;
  boolean centered;
  /**
   * The shared KillFeed whose fields drive movement, fade timing (centerX, endX) and alignment
   * bits (maxLines).
   */
  final KillFeed style;

  public FadingText(KillFeed container, int duration, String text, float y, boolean centered) {
    this.style = container;
    this.duration = duration;
    this.timeLeft = duration;
    MarkupParser parser = new MarkupParser();
    segments = parser.parse(text, style.font, null);
    layout = new TokenGroup(segments);
    layout.measure();
    textWidth = 0;
    // The total width is the sum of segment widths, and render uses it for alignment and for the
    // background box.
    for (int i = 0; i < segments.size(); i++) {
      TextNode seg = (TextNode) segments.get(i);
      textWidth += seg.getWidth();
    }
    this.y = y;
    this.centered = centered;
  }

  public void tick() {
    y += style.fadeStep;
    timeLeft--;
  }

  public void render(FontRenderer font, float ft) {
    // Alpha rises over the first centerX ticks and falls over the last endX ticks, squared in both
    // cases. For example, with centerX 10 and 5 ticks elapsed, alpha is 0.5 squared, which is
    // 0.25.
    float t1 = timeLeft - ft;
    float alpha = 1;
    float t0 = duration - t1;
    if (t0 < style.centerX) {
      alpha = t0 / style.centerX;
      alpha = alpha * alpha;
    } else if (t1 < style.endX) {
      alpha = t1 / style.endX;
      alpha = alpha * alpha;
    }
    layout.setTimeScale(alpha);
    int tx = 0;
    // The y position is interpolated between ticks by adding fadeStep scaled by ft.
    int ty = Math.round(y + style.fadeStep * ft);

    // Bit 1 centres horizontally and bit 8 right-aligns; bit 2 centres vertically and 0x10
    // bottom-aligns.
    if ((style.maxLines & 1) != 0) {
      tx -= textWidth >> 1;
    } else if ((style.maxLines & 8) != 0) {
      tx -= textWidth;
    }
    
    if ((style.maxLines & 2) != 0) {
      ty -= font.getLineHeight() >> 1;
    } else if ((style.maxLines & 0x10) != 0) {
      ty -= font.getLineHeight();
    }
    
    GlDraw.pushMatrix();
    if (centered) {
      // Centred lines get a translucent box one pixel larger than the text on each side, faded
      // with the same alpha.
      GlDraw.setColorRgba(0.8f, 0.8f, 0.8f, 0.9f * alpha);
      GlDraw.fillRect(tx - 1, ty - 1, textWidth + 2, font.getLineHeight() + 2);
    }
    
    for (int i = 0; i < segments.size(); i++) {
      TextNode seg = (TextNode) segments.get(i);
      seg.draw(ft, tx, ty, 0, 0);
      tx += seg.getWidth();
    }
    GlDraw.popMatrix();
  }
}
