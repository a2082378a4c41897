/*
 * Drives an on-screen box for editing a set of widgets. setSelection fits the box to their
 * combined rectangles and resets the transform. beginDrag tests a press against the handles and
 * the body to choose one mode. updateDrag turns pointer positions into a new Transform for that
 * mode, and endDrag ends the drag. draw shows the handles under the current transform. The rotate
 * and side handles exist only when every selected widget is draggable.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SelectionTool {
   private IntRect bounds;
   private int centerX;
   private int centerY;
   private Transform transform;
   /**
    * True when every selected widget is draggable. It turns on the rotate and side handles in both
    * hit-testing and drawing.
    */
   private boolean multiHandle;
   /**
    * The press point of the current drag. A non-null value means a drag is active.
    */
   private Point lastPoint;
   private boolean draggingCenter;
   private boolean draggingBody;
   private boolean rotating;
   private boolean draggingLeft;
   private boolean draggingRight;

   public void setSelection(Collection selection) {
      boolean draggable = true;
      IntRect[] bounds = new IntRect[selection.size()];
      int n = 0;

      BaseWidget disp;
      // The update clause ANDs in each widget's isDraggable after storing its rectangle, so one
      // non-draggable widget turns off the extra handles.
      for(Iterator iterator = selection.iterator(); iterator.hasNext(); draggable = draggable && disp.isDraggable()) {
         disp = (BaseWidget)iterator.next();
         bounds[n++] = disp.getRect();
      }

      this.setBounds(new IntRect(bounds), draggable);
   }

   private void setBounds(IntRect bounds, boolean multiHandle) {
      this.multiHandle = multiHandle;
      // The corners are listed clockwise from top-left and rebuilt into a new IntRect.
      List corners = new ArrayList(4);
      corners.add(new Vec2(bounds.left, bounds.top));
      corners.add(new Vec2(bounds.right, bounds.top));
      corners.add(new Vec2(bounds.right, bounds.bottom));
      corners.add(new Vec2(bounds.left, bounds.bottom));
      this.bounds = new IntRect(corners);
      // New bounds reset the transform to identity and clear every drag flag and the press point,
      // so any drag in progress is dropped.
      this.setTransform(new Transform());
      this.draggingRight = false;
      this.draggingLeft = false;
      this.draggingBody = false;
      this.draggingCenter = false;
      this.rotating = false;
      this.lastPoint = null;
      // Integer division: left 10 with width 25 gives centerX 22.
      this.centerX = this.bounds.left + this.bounds.getWidth() / 2;
      this.centerY = this.bounds.top + this.bounds.getHeight() / 2;
   }

   private List getCornerHandles() {
      // For a 100×60 box, sz = 3 + min(5, 3) = 6, so each handle is a 12-unit square centred on a
      // corner.
      int sz = 3 + Math.min(this.bounds.getWidth() / 20, this.bounds.getHeight() / 20);
      List result = new ArrayList();
      Vec2[] corners = this.bounds.getCorners();
      int count = corners.length;

      for(int index = 0; index < count; ++index) {
         Vec2 corner = corners[index];
         int x = (int)corner.x;
         int y = (int)corner.y;
         result.add(new IntRect(x - sz, y - sz, x + sz, y + sz));
      }

      return result;
   }

   private IntRect getRotateHandle() {
      // For height 70, sz = 15, and the handle's centre sits 35 right of the right edge at
      // mid-height.
      int sz = 5 + this.bounds.getHeight() / 7;
      int x = this.bounds.right + sz * 2 + 5;
      int y = this.bounds.top + this.bounds.getHeight() / 2;
      return new IntRect(x - sz, y - sz, x + sz, y + sz);
   }

   private IntRect getSideHandle(boolean left) {
      int sz = 3 + Math.min(this.bounds.getWidth() / 20, this.bounds.getHeight() / 20);
      // true places the handle just left of the left edge at mid-height. false places it above the
      // top edge at its horizontal middle.
      int x = left ? this.bounds.left - sz : (this.bounds.left + this.bounds.right) / 2;
      int y = !left ? this.bounds.top - sz : (this.bounds.top + this.bounds.bottom) / 2;
      return new IntRect(x - sz, y - sz, x + sz, y + sz);
   }

   public void beginDrag(Point clickPos, boolean divisibleBy15) {
      this.lastPoint = new Point(clickPos);
      int x = this.lastPoint.x;
      int y = this.lastPoint.y;
      boolean onCorner = false;
      Iterator iterator = this.getCornerHandles().iterator();

      while(iterator.hasNext()) {
         IntRect rect = (IntRect)iterator.next();
         if (rect.containsPoint((float)x, (float)y)) {
            onCorner = true;
            break;
         }
      }

      // The order of checks sets priority: corner, then rotate, then side, then body. A press that
      // hits nothing clears lastPoint, so isActive returns false.
      if (onCorner) {
         this.draggingCenter = true;
      } else if (this.multiHandle && this.getRotateHandle().containsPoint((float)x, (float)y)) {
         this.rotating = true;
      } else if (this.multiHandle && this.getSideHandle(true).containsPoint((float)x, (float)y)) {
         this.draggingLeft = true;
      } else if (this.multiHandle && this.getSideHandle(false).containsPoint((float)x, (float)y)) {
         this.draggingRight = true;
      } else if (this.bounds.containsPoint((float)x, (float)y)) {
         this.draggingBody = true;
      } else {
         this.lastPoint = null;
      }

      // Side handles carry no movement, so updateDrag runs at once to publish a transform with the
      // side flag set.
      if (this.draggingLeft || this.draggingRight) {
         this.updateDrag(clickPos, divisibleBy15);
      }

   }

   public boolean isActive() {
      boolean active;
      if (this.lastPoint != null) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   /**
    * Each call builds a new Transform measured from the drag start, not added to the previous one.
    * Only the mode set in beginDrag contributes.
    */
   public void updateDrag(Point newPos, boolean angleSnap) {
      float scale = 1.0F;
      float rotate = 0.0F;
      Vec2 position = new Vec2();
      if (this.draggingCenter) {
         float dx = Math.abs((float)(newPos.x - this.centerX));
         float dy = Math.abs((float)(newPos.y - this.centerY));
         float scaleX = dx / (float)this.bounds.getWidth();
         float scaleY = dy / (float)this.bounds.getHeight();
         // For a 100×60 box with the pointer 60 right of and 15 below the centre: scaleX = 0.6 and
         // scaleY = 0.25, so scale = 1.2. The pointer on an original corner gives 1.0.
         scale = 2.0F * Math.max(scaleX, scaleY);
      } else if (this.rotating) {
         rotate = MathUtils.atan2Degrees((float)(newPos.y - this.centerY), (float)(newPos.x - this.centerX));
         if (angleSnap) {
            // Snaps to the nearest 15°: 37° becomes 30° and 38° becomes 45°.
            rotate = (float)Math.round(rotate / 15.0F) * 15.0F;
         }
      } else if (this.draggingBody) {
         // The offset is measured from the press point, which is not moved during the drag, so it
         // is the total movement.
         position.x = (float)(newPos.x - this.lastPoint.x);
         position.y = (float)(newPos.y - this.lastPoint.y);
      }

      this.setTransform(new Transform(position, scale, rotate, this.draggingLeft, this.draggingRight));
   }

   private void setTransform(Transform transform) {
      this.transform = transform;
   }

   public Transform getTransform() {
      return this.transform;
   }

   public void draw() {
      List handles = new ArrayList();
      Iterator cornerIterator = this.getCornerHandles().iterator();

      while(cornerIterator.hasNext()) {
         IntRect rect = (IntRect)cornerIterator.next();
         handles.add(new ListModel(CollectionUtils.listOf(rect.getCorners())));
      }

      handles.add(new ListModel(CollectionUtils.listOf(this.bounds.getCorners())));
      if (this.multiHandle) {
         handles.add(new ListModel(CollectionUtils.listOf(this.getSideHandle(true).getCorners())));
         handles.add(new ListModel(CollectionUtils.listOf(this.getSideHandle(false).getCorners())));
         List smallLine = new ArrayList();
         Vec2[] rotateCorners = this.getRotateHandle().getCorners();

         for(int i = 0; i < rotateCorners.length; ++i) {
            Vec2 current = rotateCorners[i];
            Vec2 next = rotateCorners[(i + 1) % rotateCorners.length];
            // The rotate handle is drawn as a diamond through the midpoints of its square's edges.
            smallLine.add(new Vec2((current.x + next.x) / 2.0F, (current.y + next.y) / 2.0F));
         }

         handles.add(new ListModel(smallLine));
      }

      GlDraw.pushMatrix();
      // The origin sits at the box centre plus the move offset. Each shape is shifted by minus the
      // centre, so rotation and scaling pivot on the centre of the box.
      GlDraw.translateBy((float)this.centerX + this.transform.position.x, (float)this.centerY + this.transform.position.y);
      GlDraw.rotate(this.transform.rotate);
      GlDraw.scaleUniform(this.transform.scale);
      Iterator modelIterator = handles.iterator();

      while(modelIterator.hasNext()) {
         ListModel model = (ListModel)modelIterator.next();
         model.translate(-this.centerX, -this.centerY);
         GlDraw.drawPolyline(model.toArray());
      }

      GlDraw.popMatrix();
   }

   public void endDrag() {
      this.lastPoint = null;
   }
}
