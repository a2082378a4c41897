/*
 * Applies a chosen input source to the owner's input action. When there are more slots than
 * maxSlots it replaces the source at index maxSlots, and otherwise it appends. It then strips
 * every source whose device is InputDevice.NULL and sets the action on the owner again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class InventorySlotCallback implements KeyBindListener {
    final OptionDialogListener owner;
    private final List slots;
    private final int maxSlots;

    InventorySlotCallback(final OptionDialogListener owner, final List slots, final int maxSlots) {
        this.owner = owner;
        this.slots = slots;
        this.maxSlots = maxSlots;
    }

    public void handle(final InputSource event) {
        // A null event leaves the action untouched.
        if (event == null) {
            return;
        }
        if (this.slots.size() > this.maxSlots) {
            this.owner.owner.inputAction.setInputSource(this.maxSlots, event);
        } else {
            this.owner.owner.inputAction.addInputSource(event);
        }
        final List items = new ArrayList<>(this.owner.owner.inputAction.getInputSources());
        // The loop walks backward so that removing an entry does not shift indices it has not yet
        // checked.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (((InputSource) items.get(i)).getSource() == InputDevice.NULL) {
                items.remove(i);
            }
        }
        this.owner.owner.inputAction.replaceInputSources(items);
        this.owner.owner.setAction(this.owner.owner.inputAction);
    }
}
