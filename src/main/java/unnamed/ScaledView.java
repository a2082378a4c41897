/*
 * Shows an unlockable's icon and its name as a text panel to the icon's right. With autoScale, the
 * icon is scaled so its longer side is 75 pixels. The constructor's order matters: the font must
 * exist before the text panel, and the scale before sizing and layout. scaledSize is the icon box,
 * layoutImage places the text and centres the icon in that box, and paint draws the icon with that
 * offset and scale.
 */
package unnamed;

import java.awt.Dimension;

public class ScaledView extends ElementFactory {
   private boolean autoScale = true;
   private TextPanel textPanel;
   private Unlockable unlockable;
   private ImageRegion image;
   private ProjectResources resources;
   private FontRenderer font;
   private int offsetX;
   private int offsetY;
   private Dimension scaledSize;
   private float scale;

   public ScaledView(Unlockable unlockable, ProjectResources resources, boolean autoScale) {
      scaledSize = new Dimension();
      scale = 1.0f;
      this.unlockable = unlockable;
      this.resources = resources;
      this.autoScale = autoScale;
      loadFont();
      createComponents();
      computeScale();
      setSize(getPreferredSize());
      layoutImage();
      setSize(scaledSize.width, scaledSize.height, getPreferredSize().width, getPreferredSize().height);
   }

   /**
    * The component takes the preferred size, while scaledSize takes the given width and height as
    * the icon box; the constructor passes scaledSize's own values.
    */
   public void setSize(int width, int height, int prefWidth, int prefHeight) {
      super.setSize(prefWidth, prefHeight);
      scaledSize.setSize(width, height);
      layoutImage();
   }

   private void layoutImage() {
      if (textPanel == null) {
         return;
      }
      // The text starts one padding past the icon box and is centred vertically in the component's
      // height.
      int left = scaledSize.width + ServiceLocator.getPadding();
      int top = Math.round((size.height - textPanel.getHeight()) / 2.0f);
      textPanel.setPosition(left, top);

      float scaledWidth = image.getWidth() * scale;
      // For example, a 150×100 icon at scale 0.5 fills 75×50. In a 60-pixel-high component that
      // gives offsetX 0 and offsetY 5.
      offsetX = Math.round((scaledSize.width - scaledWidth) / 2.0f);
      float scaledHeight = image.getHeight() * scale;
      offsetY = Math.round((size.height - scaledHeight) / 2.0f);
   }

   public void setHighlighted(boolean flag) {
      // The colour goes to setFontMetrics: highlighted text uses the default colour and other text
      // the dark one.
      RgbaColor color = (flag) ? HangarPanel.DEFAULT_COLOR : HangarPanel.COLOR_DARK;
      textPanel.setFontMetrics(color);
   }

   private void loadFont() {
      font = HangarPanel.getTitleFont(resources);
   }

   private void createComponents() {
      image = Catalog.getIcon(resources, unlockable);
      textPanel = new TextPanel(unlockable.getName(), font, HangarPanel.COLOR_DARK);
      addChild(textPanel);
   }

   private void computeScale() {
      int width = image.getWidth();
      int height = image.getHeight();
      if (autoScale) {
         if (width > height) {
            // For example, 150×100 gives 75 / 150 = 0.5.
            scale = 75 / (float) width;
         } else {
            scale = 75 / (float) height;
         }
      } else {
         scale = 1;
      }

      // Dimension rounds the scaled values up to whole pixels.
      scaledSize.setSize(width * scale, height * scale);
   }

   @Override
   protected void paint(float globalAlpha) {
      super.paint(globalAlpha);

      // The push/pop pair keeps the translate and scale from leaking into later drawing.
      GlDraw.pushMatrix();
      GlDraw.setColor(RgbaColor.WHITE);
      GlDraw.translateBy(offsetX, offsetY);
      GlDraw.scaleUniform(scale);
      image.drawAll();
      GlDraw.popMatrix();
   }

   @Override
   protected void computePreferredSize() {
      super.computePreferredSize();
      int height = preferredSize.height;
      // The height becomes the taller of the text layout and the icon box.
      if (scaledSize.height > preferredSize.height) {
         height = scaledSize.height;
      }

      preferredSize.setSize(preferredSize.width, height);
   }

   public Dimension getScaledSize() {
      return scaledSize;
   }
}
