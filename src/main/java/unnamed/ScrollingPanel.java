/*
 * A JPanel for a scroll pane viewport. It always takes its parent's width and reports a preferred
 * height that reaches the lowest child's bottom edge plus the FlowLayout vertical gap, so content
 * scrolls only vertically.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollingPanel extends JPanel implements Scrollable {
   public void setBounds(int x, int y, int width, int height) {
      // The requested width is replaced by the parent's width, so the panel never grows wider than
      // its viewport.
      super.setBounds(x, y, this.getParent().getWidth(), height);
   }

   public Dimension getPreferredSize() {
      return new Dimension(this.getWidth(), this.computeContentHeight());
   }

   /**
    * The viewport size uses JPanel's layout-based preferred size, not the content-height override
    * below.
    */
   public Dimension getPreferredScrollableViewportSize() {
      return super.getPreferredSize();
   }

   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      // Orientation 1 is SwingConstants.VERTICAL. A unit step is 1% of the parent's extent along
      // that axis, with a minimum of 1; for example, a 250-high parent gives 2.
      int increment = orientation == 1?this.getParent().getHeight():this.getParent().getWidth();
      increment /= 100;
      return increment == 0?1:increment;
   }

   public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
      return orientation == 1?this.getParent().getHeight():this.getParent().getWidth();
   }

   public boolean getScrollableTracksViewportWidth() {
      return true;
   }

   public boolean getScrollableTracksViewportHeight() {
      return false;
   }

   private int computeContentHeight() {
      int height = 0;
      int componentCount = this.getComponentCount();

      for(int i = 0; i < componentCount; ++i) {
         Rectangle bounds = this.getComponent(i).getBounds();
         int nextY = bounds.y + bounds.height;
         if(nextY > height) {
            height = nextY;
         }
      }

      // The cast requires the panel to use a FlowLayout; any other layout throws
      // ClassCastException here.
      return height + ((FlowLayout)this.getLayout()).getVgap();
   }
}
