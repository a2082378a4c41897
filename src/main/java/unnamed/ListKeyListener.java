/*
 * Links a text field's key presses to a ColorList: Enter reports the list's selected value to the
 * field owner's owner through onItemChosen, and Down Arrow moves keyboard focus into the list.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyListener extends KeyAdapter {
    final KeyboardTextField owner;
    private final ColorList list;

    ListKeyListener(KeyboardTextField owner, final ColorList list) {
        super();
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        // Other keys fall through unhandled, so normal typing still reaches the text field.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            owner.owner.onItemChosen(list.getSelectedValue());
        else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
            list.requestFocus();
    }
}
