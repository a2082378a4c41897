/*
 * Lays out a list of unlockable items as perk entry panels in two side-by-side columns inside a
 * framed, bordered panel. The constructor fixes the split point and builds both columns once;
 * every later setSize halves the content width, resizes and restacks each entry in its column, and
 * bottom-aligns the shorter right column against the left one. The rows list holds the entries in
 * item order and is the shared state that both the build step and the resize step index by
 * splitIndex.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class DualRowPanel extends ElementFactory {
   private Game game;
   /**
    * Unlockable entries; the first splitIndex of them go in the left column and the rest in the
    * right one.
    */
   private List items;
   /**
    * Every created entry panel in item order, left column first, so index i here matches index i
    * in items; shiftRows relies on that pairing.
    */
   private List rows = new ArrayList();
   /**
    * Left column, placed at x 0; despite its name it sits beside bottomRow rather than above it.
    */
   private ElementFactory topRow;
   private ElementFactory bottomRow;
   /**
    * Count of items in the left column, which equals the item count rounded up to half.
    */
   private int splitIndex;

   public DualRowPanel(Game game, List items) {
      this.setFocusable(false);
      this.setClipping(false);
      this.game = game;
      this.items = items;
      // Gives the extra item of an odd count to the left column: 4 items split 2 and 2, 5 items
      // split 3 and 2, and 0 items leave both columns empty.
      if (items.size() % 2 == 0) {
         this.splitIndex = items.size() / 2;
      } else {
         this.splitIndex = (items.size() + 1) / 2;
      }

      this.buildLayout();
   }

   private void buildLayout() {
      TextureUvs frameTexture = ImageLoader.load("images/death_messages/video_frame_border/", this.game.getResources());
      // Nine-patch frame whose 12-pixel insets on every side stay unstretched while the middle
      // scales with the panel.
      NinePatchStyle frameStyle = new NinePatchStyle(frameTexture, new java.awt.Insets(12, 12, 12, 12));
      StateImageBorder border = new StateImageBorder(new RgbaColor(-16747049));
      this.addChild(frameStyle, new LayoutLevels(0, 2, 6));
      this.addChild(border, new LayoutLevels(1, 1, 1));
      this.topRow = new ElementFactory();
      this.topRow.setClipping(false);
      this.addChild(this.topRow);
      this.bottomRow = new ElementFactory();
      this.bottomRow.setClipping(false);
      this.addChild(this.bottomRow);
      this.layoutRows();
   }

   /**
    * Stacks each column from y 0 downward using each panel's own height, adding to rows in item
    * order.
    */
   private void layoutRows() {
      int y = 0;

      int i;
      PerkEntryPanel panel;
      for (i = 0; i < this.splitIndex; ++i) {
         panel = new PerkEntryPanel(this.game, (Unlockable)this.items.get(i));
         panel.setPosition(0, y);
         y += panel.getHeight();
         this.topRow.addChild(panel);
         this.rows.add(panel);
      }

      y = 0;

      for (i = this.splitIndex; i < this.items.size(); ++i) {
         panel = new PerkEntryPanel(this.game, (Unlockable)this.items.get(i));
         panel.setPosition(0, y);
         y += panel.getHeight();
         this.bottomRow.addChild(panel);
         this.rows.add(panel);
      }

   }

   /**
    * Sizes every entry to the given width and a fixed height of 44, then restacks each column from
    * its last entry back to its first, so after a resize the highest-indexed entry of a column
    * sits at y 0.
    */
   private void shiftRows(int width) {
      int y = 0;

      int i;
      PerkEntryPanel panel;
      for (i = this.splitIndex - 1; i >= 0; --i) {
         panel = (PerkEntryPanel)this.rows.get(i);
         panel.setSize(width, 44);
         panel.setPosition(0, y);
         y += panel.getHeight();
      }

      y = 0;

      for (i = this.rows.size() - 1; i >= this.splitIndex; --i) {
         panel = (PerkEntryPanel)this.rows.get(i);
         panel.setSize(width, 44);
         panel.setPosition(0, y);
         y += panel.getHeight();
      }

   }

   @Override
   public void setSize(int width, int height) {
      super.setSize(width, height);
      // items is still null until the constructor has stored it, so a size change before that only
      // applies the superclass part.
      if (this.items != null) {
         int halfWidth = this.getContentSize().width / 2;
         this.shiftRows(halfWidth);
         this.topRow.setSize(halfWidth, this.topRow.getPreferredSize().height);
         this.bottomRow.setSize(halfWidth, this.bottomRow.getPreferredSize().height);
         // Bottom-aligns the right column: with a 132-high left column and an 88-high right one,
         // the right column is placed at y 44; when it is as tall or taller it starts at y 0.
         if (this.bottomRow.getHeight() < this.topRow.getHeight()) {
            this.bottomRow.setPosition(halfWidth, this.topRow.getHeight() - this.bottomRow.getHeight());
         } else {
            this.bottomRow.setPosition(halfWidth, 0);
         }

      }
   }
}
