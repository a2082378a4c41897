/*
 * Swing list that shows an animated polygon editor's frames through its own model, allowing
 * multi-interval selection. It also tracks a selected frame apart from the list selection. refresh
 * copies the editor's item list into the model when the two differ, resolving the selected frame
 * first. Because the model holds a copy, later changes to the editor's list appear only after the
 * next refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class FrameList extends JList {
   private static final Logger LOG = Logger.getLogger(FrameList.class);

   AnimatedPolyEditor source;
   FrameListModel model;
   SettingsHolder selectedFrame;

   public FrameList(AnimatedPolyEditor clip) {
      this.source = clip;
      this.model = new FrameListModel(this);
      setModel(model);
      setCellRenderer(new QueueCellRenderer(this));
      getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   }

   private SettingsHolder elementAt(int index) {
      return model.getElementAt(index);
   }

   /**
    * Clamps index into [0, size-1] and returns that element, e.g. 5 on a 3-item list gives item 2
    * and -1 gives item 0. On an empty list, get throws IndexOutOfBoundsException.
    */
   public static SettingsHolder clampIndex(int index, List list) {
      if (index >= list.size()) {
         index = list.size() - 1;
      }
      if (index < 0) {
         index = 0;
      }
      return (SettingsHolder)list.get(index);
   }

   private void updateSelection() {
      // The position is found in the model's old copy but applied to the editor's current list.
      // The selection therefore keeps its slot when items change, and a frame that is gone (index
      // -1) falls back to the first item.
      int index = selectedFrame == null ? 0 : model.items.indexOf(selectedFrame);
      if (index < 0) {
         LOG.info("DANA: " + index);
      }
      selectedFrame = clampIndex(index, source.getModel().getItems());
      repaint();
   }

   protected void refresh() {
      List list = source.getModel().getItems();
      if (!Comparisons.equalNullSafe(model.items, list)) {
         LOG.info("frames updated!");
         // Must run before model.items is replaced, because updateSelection looks up the old
         // position in the previous copy.
         updateSelection();
         model.items = new ArrayList(list);
         model.refresh();
      }
   }

   protected SettingsHolder getSelectedFrame() {
      return selectedFrame;
   }

   protected void setSelectedFrame(SettingsHolder frame) {
      this.selectedFrame = frame;
      repaint();
   }

   /**
    * Returns null when nothing is selected (getSelectedIndex gives -1) or the index is past the
    * model size.
    */
   protected SettingsHolder getSelectedElement() {
      int index = getSelectedIndex();
      if (index < 0 || index >= getModel().getSize()) {
         return null;
      }
      return elementAt(index);
   }

   protected List getFrames() {
      return model.items;
   }

   /**
    * Gives -1 when the selected frame is not in the model's current copy.
    */
   public int getSelectedFrameIndex() {
      return getFrames().indexOf(getSelectedFrame());
   }

   public String frameLabel(int index) {
      return "Frame " + index;
   }
}
