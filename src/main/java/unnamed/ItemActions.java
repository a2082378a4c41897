package unnamed;

class ItemActions implements ItemCallbacks {
   final PlaneSelectionUI owner;
   private final SpinnerPanel item;

   ItemActions(PlaneSelectionUI owner, SpinnerPanel item) {
      this.owner = owner;
      this.item = item;
   }

   public void onCancel() {
      // Hide the perk menu.
      owner.perkTooltip.setVisible(false);
   }

   public void onConfirm() {
      // Hide the perk menu.
      owner.perkTooltip.setVisible(false);
      owner.showPlaneDetail(item);
   }

   /**
    * Hides the perk menu and the selection panel before passing the item index on.
    */
   public void onSelect() {
      owner.perkTooltip.setVisible(false);
      owner.setVisible(false);
      // Get appropriate item index; back and next items use fixed indices.
      int index;
      if (item == owner.randomCustomButton) {
         // Fixed indices 1000 and 1001 keep back and next apart from list positions; an item not
         // in the list gives -1.
         index = 1000;
      }
      else if (item == owner.randomAllButton) {
         index = 1001;
      }
      else {
         index = owner.planeButtons.indexOf(item);
      }
      owner.listener.onIndexChanged(index);
   }
}
