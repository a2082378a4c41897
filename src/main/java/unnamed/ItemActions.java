package unnamed;

class ItemActions implements ItemCallbacks {
   final PlaneSelectionUI owner;
   private final SpinnerPanel item;

   ItemActions(PlaneSelectionUI owner, SpinnerPanel item) {
      this.owner = owner;
      this.item = item;
   }

   public void onCancel() {
      // Disable menu.
      owner.actionBar.setEnabled(false);
   }

   public void onConfirm() {
      // Disable menu.
      owner.actionBar.setEnabled(false);
      owner.setCurrentItem(item);
   }

   /**
    * Disables the action bar and unlocks the menu before passing the item index on.
    */
   public void onSelect() {
      owner.actionBar.setEnabled(false);
      owner.setLocked(false);
      // Get appropriate item index; back and next items use fixed indices.
      int index;
      if (item == owner.backItem) {
         // Fixed indices 1000 and 1001 keep back and next apart from list positions; an item not
         // in the list gives -1.
         index = 1000;
      }
      else if (item == owner.nextItem) {
         index = 1001;
      }
      else {
         index = owner.items.indexOf(item);
      }
      owner.selector.select(index);
   }
}
