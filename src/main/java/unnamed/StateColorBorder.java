package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws an outline around a {@link Widget}.
 */
public class StateColorBorder extends LayoutContainer {
  /** Color for each button state. */
  private Map stateColors;

  public StateColorBorder(int padding, RgbaColor color) {
    // One padding on every side and one colour for all five states.
    this(padding, color, color, color, color, color);
  }

  public StateColorBorder(int top, int right, int bottom, int left,
          RgbaColor color) {
    this(top, right, bottom, left, color, color, color, color, color);
  }

  public StateColorBorder(int padding,
          RgbaColor disabled, RgbaColor pressed, RgbaColor focused,
          RgbaColor mouseOver, RgbaColor defaultColor) {
    this(padding, padding, padding, padding, disabled, pressed, focused,
            mouseOver, defaultColor);
  }

  public StateColorBorder(int top, int right, int bottom, int left,
          RgbaColor disabled, RgbaColor pressed, RgbaColor focused,
          RgbaColor mouseOver, RgbaColor defaultColor) {
    // All five ButtonState keys are filled, so a lookup for any of them never returns null.
    stateColors = new HashMap();
    stateColors.put(ButtonState.DISABLED, disabled);
    stateColors.put(ButtonState.PRESSED, pressed);
    stateColors.put(ButtonState.FOCUSED, focused);
    stateColors.put(ButtonState.MOUSE_OVER, mouseOver);
    stateColors.put(ButtonState.DEFAULT, defaultColor);
    setPadding(top, right, bottom, left);
  }

  /**
   * Sets the width of each side of the border.
   *
   * @param top Border width of the top.
   * @param right Border width of the right side.
   * @param bottom Border width of the bottom.
   * @param left Border width of the left side.
   */
  public void setPadding(int top, int right, int bottom, int left) {
    // Size and bounds are recomputed so the container reflects the new border widths.
    padding.set(top, right, bottom, left);
    updateSize();
    updateBounds();
  }

  @Override
  public void prepare() {
  }

  /**
   * Outlines the target with the color of its current state.
   *
   * @param animTime Unused.
   * @param maxSize Size of rectangle to draw.
   * @param target Widget whose state selects the color.
   */
  @Override
  public void paintSelf(float animTime, Dimension maxSize, Widget target) {
    GlDraw.setColor((RgbaColor) stateColors.get(target.getState()));

    // Draws one nested outline per unit of top padding, shrinking by 2 each step; the other sides
    // do not affect thickness. For example, top 3 on 100x40 gives 100x40 at 0, 98x38 at 1 and
    // 96x36 at 2.
    for (int i = 0; i < padding.top; i++) {
      int windowWidth = maxSize.width - i * 2;
      int windowHeight = maxSize.height - i * 2;
      GlDraw.outlineRect(i, i, windowWidth, windowHeight);
    }
  }
}
