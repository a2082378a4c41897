/*
 * On a button click, opens a key-binding dialog for the owner's input action at this listener's
 * index, with a callback holding the same item list and index; other events are ignored.
 */
package unnamed;

import java.util.List;

class OptionDialogListener implements ActionEventListener
{
   final ButtonRowPanel owner;
   private final int index;
   private final List items;

   OptionDialogListener(ButtonRowPanel owner, int index, List items)
   {
      this.owner = owner;
      this.index = index;
      this.items = items;
   }

   public void handle(ActionInfo actionInfo)
   {
      if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED)
         new KeyBindDialog(this.owner.scrollPanel, this.owner.inputAction, this.index, new InventorySlotCallback(this, this.items, this.index));
   }
}
