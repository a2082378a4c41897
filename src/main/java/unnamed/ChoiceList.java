/*
 * Shows the map editor's screens in a single-selection list and keeps its own selected screen,
 * which survives list rebuilds by matching on name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.apache.log4j.Logger;

public class ChoiceList extends JList {
   private static final Logger logger = Logger.getLogger(ChoiceList.class);
   MapEditor game;
   private ElementListModel model;
   TypeRegistry selected;

   public ChoiceList(MapEditor game) {
      this.game = game;
      model = new ElementListModel(this);
      setModel(model);
      setCellRenderer(new EntryScaleRenderer(this));
      getSelectionModel().setSelectionMode(0);
   }

   private TypeRegistry itemAt(int index) {
      return model.getElementAt(index);
   }

   private void syncSelection() {
      // Looks up the previous selection by name in the current screen list, or the game screen's
      // name if there was none. If no screen matches, it falls back to the map's game screen.
      String name = selected == null?game.getMapData().getGameScreen().getName():selected.getName();
      selected = null;
      Iterator iterator = game.getMapData().getScreens().iterator();

      while(iterator.hasNext()) {
         TypeRegistry item = (TypeRegistry)iterator.next();
         if(item.getName().equals(name)) {
            selected = item;
            break;
         }
      }

      if(selected == null) {
         selected = game.getMapData().getGameScreen();
      }

      repaint();
   }

   protected void refresh() {
      List items = game.getMapData().getScreens();
      // Rebuilds only when the screen list has changed. Keeping a copy lets later changes to the
      // map's own list show up in this comparison.
      if(!Comparisons.equalNullSafe(model.elements, items)) {
         syncSelection();
         model.elements = new ArrayList(items);
         model.refresh();
      }
   }

   protected TypeRegistry getSelected() {
      return selected;
   }

   protected void setSelected(TypeRegistry type) {
      selected = type;
      setSelectedIndex(model.elements.indexOf(type));
      repaint();
   }

   protected TypeRegistry getSelectedItem() {
      int index = getSelectedIndex();
      // Returns null when nothing is selected or the index is past the model's end.
      return index >= 0 && index < getModel().getSize()?itemAt(index):null;
   }

   protected List getItems() {
      return model.elements;
   }
}
