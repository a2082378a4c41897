/*
 * Swing list model for a choice list, backed by a plain list of TypeRegistry entries. Callers
 * change elements directly and then call refresh, because the list itself sends no change events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

class ElementListModel extends AbstractListModel {
   List elements;
   final ChoiceList owner;

   ElementListModel(ChoiceList owner) {
      this.elements = new ArrayList();
      this.owner = owner;
   }

   public void refresh() {
      // Reports a change over a fixed range far above any realistic size instead of the real
      // element count.
      this.fireContentsChanged(this, 0, 10000000);
   }

   public int getSize() {
      return this.elements.size();
   }

   public TypeRegistry getElementAt(int index) {
      return (TypeRegistry)this.elements.get(index);
   }
}
