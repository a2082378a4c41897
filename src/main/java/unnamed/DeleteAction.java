/*
 * A Swing action labelled Delete that removes the frame selected in the owner's frame list from
 * the editor model's items and writes the list back to the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class DeleteAction extends AbstractAction {
    final FrameListDialog owner;

    public DeleteAction(FrameListDialog owner) {
        super("Delete");
        this.owner = owner;
    }

    /**
     * The selection is read before moveUp runs, so the frame removed is the one that was selected
     * when the action fired.
     */
    public void actionPerformed(ActionEvent e) {
        SettingsHolder f = owner.frameList.getSelectedFrame();
        owner.moveUp();
        List items = owner.editor.getModel().getItems();
        items.remove(f);
        owner.editor.getModel().setItems(items);
        owner.moveDown();

    }
}
