/*
 * A horizontal row of text nodes that lays its children out left to right. Its width is the sum of
 * their widths and its height is the tallest child's. Drawing and pointer handling walk the
 * children with the same running x offset, so the hit areas line up with what is drawn. It also
 * records the last ColorNode added, which callers read back through getTail.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class CompositeWidget extends TextNode {
   private int totalWidth;
   private int maxHeight;
   private ColorNode tail;

   /**
    * Updates the size totals as each child arrives, so measure is needed only after children
    * change size. tail moves only when a ColorNode is added here, not in measure.
    */
   public void addChild(TextNode child) {
      this.children.add(child);
      if(child instanceof ColorNode) {
         this.tail = (ColorNode)child;
      }

      this.totalWidth += child.getWidth();
      if(child.getHeight() > this.maxHeight) {
         this.maxHeight = child.getHeight();
      }

   }

   @Override
   public void measure() {
      // Recomputes both totals from scratch, so repeated calls do not accumulate.
      this.totalWidth = 0;
      this.maxHeight = 0;

      for(int i = 0; i < this.children.size(); ++i) {
         TextNode child = (TextNode)this.children.get(i);
         this.totalWidth += child.getWidth();
         if(child.getHeight() > this.maxHeight) {
            this.maxHeight = child.getHeight();
         }
      }

   }

   @Override
   public int getHeight() {
      return this.maxHeight;
   }

   @Override
   public int getWidth() {
      return this.totalWidth;
   }

   @Override
   public void draw(float dt, int x, int y, int width, int height) {
      int draw_x = x;
      int draw_y = y;
      int n = this.children.size();

      for(int i = 0; i < n; ++i) {
         TextNode child = (TextNode)this.children.get(i);
         // At index 0, draw_x still equals x, so a leading TextChunk is skipped and takes no
         // width.
         if(i != 0 || draw_x != x || !(child instanceof TextChunk)) {
            child.draw(dt, draw_x, draw_y, width, height);
            draw_x += child.getWidth();
            // Stops once the pen passes the right edge, so children beyond it are not drawn.
            if(draw_x > x + width) {
               break;
            }
         }
      }

   }

   @Override
   public void handleEvent(PointerEvent e) {
      int positionX = 0;

      // The walk stops as soon as a child consumes the event.
      for(int i = 0; i < this.children.size() && !e.isConsumed(); ++i) {
         TextNode child = (TextNode)this.children.get(i);
         // Children that are neither under the pointer nor active get deactivated. A hit or active
         // child receives the event shifted into its own x coordinates. With widths 10 and 20 and
         // the pointer at x 15, the second child gets x 5.
         if(!this.isHit(e, positionX, child) && !child.isActive()) {
            if(!child.isActive() || !e.wasButtonPressed(0)) {
               child.deactivate();
            }
         } else {
            child.handleEvent(e.withOffset(e.getX() - positionX, e.getY()));
         }

         positionX += child.getWidth();
      }

   }

   private boolean isHit(PointerEvent e, int positionX, TextNode child) {
      // Both ends are inclusive, so a pointer exactly on a shared edge hits both neighbours.
      return positionX <= e.getX() && positionX + child.getWidth() >= e.getX();
   }

   @Override
   public List getChildrenAt(int region) {
      // The row reports itself as a single unit and ignores region.
      return Arrays.asList(new TextNode[]{this});
   }

   /**
    * The line breaks of all children.
    */
   @Override
   public int getBreakCount() {
      int breaks = 0;
      for(int i = 0; i < this.children.size(); ++i) {
         breaks += ((TextNode)this.children.get(i)).getBreakCount();
      }
      return breaks;
   }

   public List getChildList() {
      // Returns the live list, so changes made through it bypass the size totals until measure
      // runs.
      return this.children;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();

      for(TextNode child : (List<TextNode>)this.children) {
         builder.append(child.toString());
      }

      return builder.toString();
   }

   public ColorNode getTail() {
      return this.tail;
   }
}
