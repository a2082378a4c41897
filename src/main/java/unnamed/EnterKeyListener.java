/*
 * Key listener that shows the view currently selected in the owner dialog's canvas when Enter is
 * pressed; every other key is ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Shows the view when enter is pressed.
 */
class EnterKeyListener extends KeyAdapter
{
    EnterKeyListener(ViewEditorDialog owner)
    {
        super();
        this.owner = owner;
    }

    final ViewEditorDialog owner;

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            owner.showView(owner.viewCanvas.getSelectedItem());
        }
    }
}
