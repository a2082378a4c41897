package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Blank element whose height follows the font renderer.
 */
public class HeightView extends TextNode
{
  /**
   * Cached; stays 0 until updateHeight reads the line height from the font renderer.
   */
  private int height;
  private FontRenderer heightSource;

  public HeightView(FontRenderer source)
  {
    this.heightSource = source;
  }

  @Override
  public String toString() {
    return new StringBuilder().append(super.toString()).append(" height=").append(this.height).toString();
  }

  @Override
  public void measure() {
    this.height = this.heightSource.getLineHeight();
  }

  @Override
  public int getHeight()
  {
    return this.height;
  }

  /**
   * Takes up no width and draws nothing; it only reserves vertical space.
   */
  /**
   * A line break: the text line it ends starts a new one after it.
   */
  @Override
  public int getBreakCount()
  {
    return 1;
  }

  @Override
  public int getWidth()
  {
    return 0;
  }

  @Override
  public void draw(float x, int y, int alpha, int width, int height) { } 
  @Override
  public void handleEvent(PointerEvent event) {
  }
  @Override
  public List getChildrenAt(int index) {
    // Returns a list of just this element, whatever the index.
    return Arrays.asList(new TextNode[] { this });
  }
}
