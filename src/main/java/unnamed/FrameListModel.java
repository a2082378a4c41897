/*
 * Swing list model over a plain list of SettingsHolder items. Callers change the items directly
 * and then call refresh to repaint.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

class FrameListModel
   extends AbstractListModel
{
   FrameListModel(FrameList owner1)
   {
      this.owner = owner1;
   }


   /* (non-Javadoc)
    * @see javax.swing.ListModel#getSize()
    */
   @Override
   public int getSize()
   {
      return this.items.size();
   }


   /* (non-Javadoc)
    * @see javax.swing.ListModel#getElementAt(int)
    */
   @Override
   public SettingsHolder getElementAt(int index)
   {
      return (SettingsHolder) this.items.get(index);
   }

   public void refresh()
   {
      // Reports a change over the fixed range 0 to 10,000,000 rather than the real size, so every
      // row of any shorter list is covered.
      this.fireContentsChanged(this,
            0,
            10*1000*1000);
   }


   /**
    * Package-visible and unchecked; every element must be a SettingsHolder for the cast in
    * getElementAt.
    */
   List items = new ArrayList();
   final FrameList owner;
}
