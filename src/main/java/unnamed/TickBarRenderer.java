/*
 * Paints a horizontal track for a ScrollableContainer: a bar through the middle half of the
 * height, in the active or inactive color by enabled state, and tick marks in the top quarter
 * every getStopIndex percent. Any other widget, and vertical orientation, draws nothing.
 */
package unnamed;

import java.awt.Dimension;

public class TickBarRenderer extends LayoutContainer {
   private RgbaColor activeColor;
   private RgbaColor inactiveColor;
   private RgbaColor tickColor;

   public TickBarRenderer(RgbaColor active, RgbaColor inactive, RgbaColor tick) {
      this.activeColor = active;
      this.inactiveColor = inactive;
      this.tickColor = tick;
   }

   @Override
   public void paintSelf(float alpha, Dimension size, Widget src) {
      if (!(src instanceof ScrollableContainer))
         return;
      ScrollableContainer comp = (ScrollableContainer) src;
      if (comp.getOrientation() == Orientation.HORIZONTAL) {
         int x = comp.getContent().getWidth() / 2;
         // The bar is inset by half the content's width at each end, e.g. size 200 with content 20
         // gives x 10 and width 180.
         int width = size.width - comp.getContent().getWidth() / 2 - x;
         int y = size.height / 4;
         int height = size.height / 2;
         if (comp.isEnabled())
            GlDraw.setColor(activeColor);
         else
            GlDraw.setColor(inactiveColor);

         GlDraw.fillRect(x, y, width, height);
         if (comp.getStopIndex() != 0) {
            GlDraw.setColor(tickColor);
            // A stop index of 25 gives five ticks, at 0, 25, 50, 75 and 100 percent.
            for (int i = 0; i <= 100; i += comp.getStopIndex()) {
               int tickX = (int) (x + (i / 100f) * width);
               // Shifts each tick after the first one pixel left so the tick at 100 percent ends
               // at the bar's right edge.
               if (tickX > 0)
                  tickX--;
               GlDraw.outlineRect(tickX, 0, 1, size.height / 4);
            }
         }
         return;
      }
   }

   @Override
   public void prepare() {
   }
}
