/*
 * Builds the tooltip look from one image set. It has a nine-patch frame with 16-pixel insets and a
 * pale-yellow highlight, returned together as decorations. It also holds two layout levels and
 * loads the tooltip font.
 */
package unnamed;

import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

public class ThemedPanel {
  private List decorations;
  private List spriteSizes;
  private FontRenderer highlightFont;
  private RgbaColor highlightColor;
  private StateImageBorder highlight;
  private NinePatchStyle frame;

  public ThemedPanel(ProjectResources resources) {
    TextureUvs images = ImageLoader.load("images/altitude_ui_images/ui/components/tooltip/", resources);
    highlight = new StateImageBorder(new RgbaColor(1.0F, 1.0F, 0.8F));
    // The same image set fills the first five image slots, and the sixth is null.
    frame = new NinePatchStyle(images, images, images, images, images, null, new Insets(16, 16, 16, 16), RgbaColor.WHITE);
    decorations = Arrays.asList(frame, highlight);
    spriteSizes = Arrays.asList(new LayoutLevels(0, 3, 4), new LayoutLevels(1, 1, 1));
    highlightColor = RgbaColor.BLACK;
    highlightFont = resources.loadData(FontType.TOOLTIP);
  }

  public List getDecorations() {
    return decorations;
  }

  public List getSpriteSizes() {
    return spriteSizes;
  }

  public StateImageBorder getHighlight() {
    return highlight;
  }

  public NinePatchStyle getFrame() {
    return frame;
  }
}
