package unnamed;

import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

/**
 * Default style for a tooltip container.
 */
public class TooltipStyle2 {
  private static final RgbaColor tooltipColor = new RgbaColor(1f, 1f,
    0.8f);
  // composition of tooltip backgrounds
  private List backgrounds;
  // child element offsets
  private List offsets;
  private FontRenderer font;
  private RgbaColor textColor;
  public StateImageBorder background;
  public NinePatchStyle frame;

  public TooltipStyle2(ProjectResources world) {
    TextureUvs uvs = ImageLoader.load(
      "images/altitude_ui_images/ui/components/tooltip/",
      world);
    this.background = new StateImageBorder(tooltipColor);
    // All patch slots share the same UVs, and the insets 8, 8, 13, 13 set the frame's border
    // sizes.
    this.frame = new NinePatchStyle(uvs, uvs,
      uvs,
      uvs, uvs, null,
      new Insets(8, 8, 13, 13), RgbaColor.WHITE);

    // backgrounds and offsets are parallel lists: the frame pairs with LayoutLevels(0, 3, 4) and the
    // background with LayoutLevels(1, 1, 1). Both lists are fixed-size, so add throws
    // UnsupportedOperationException.
    this.backgrounds = Arrays.asList(new LayoutContainer[] {
        frame, background
    });
    this.offsets = Arrays.asList(new LayoutLevels[] {
        new LayoutLevels(0, 3, 4), new LayoutLevels(1, 1, 1)
    });
    this.textColor = RgbaColor.BLACK;
    this.font = world.loadData(FontType.TOOLTIP);
  }

  public List getBackgrounds() {
    return backgrounds;
  }

  public List getOffsets() {
    return offsets;
  }

  public FontRenderer getFont() {
    return font;
  }

  public RgbaColor getTextColor() {
    return textColor;
  }
}
