/*
 * One rendered character: its char, bitmap, box size, drawing offsets and advance, with the size
 * exposed through DimensionProvider.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class GlyphImage implements DimensionProvider {
   char key;

   BufferedImage image;

   int offsetX;
   int offsetY;

   int advance;
   Dimension size;

   public GlyphImage(char key, BufferedImage image, final int width, final int height, int offsetX, int offsetY, int advance) {
      this.key=key;
      this.image=image;
      // The size comes from the width and height arguments, not from the image's own dimensions.
      this.size=new Dimension(width, height);
      this.offsetX=offsetX;
      this.offsetY=offsetY;
      this.advance=advance;
   }

   @Override public Dimension getDimension() {
      return size;
   }
}
