/*
 * Attaches an optional keyboard accelerator and mnemonic to a Swing Action; createAction wraps a
 * Runnable in a RunnableSwingAction and configures it in one step.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ActionFactory {
    public static Action configureAction(final Action action, final int mnemonic, final int keyCode) {
        // A code of 0 means no accelerator, so any value already on the action is left as it is.
        if (keyCode != 0) {
            // 2 is the Ctrl mask of InputEvent, so VK_S gives Ctrl+S while VK_F5 gives plain F5.
            int modifiers = 2;
            // function keys F1-F12 get no modifier
            if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12) {
                modifiers = 0;
            }
            action.putValue("AcceleratorKey", KeyStroke.getKeyStroke(keyCode, modifiers));
        }
        if (mnemonic != 0) {
            action.putValue("MnemonicKey", mnemonic);
        }
        return action;
    }

    public static Action createAction(final String name, final int mnemonic, final int keyCode, final Runnable runnable) {
        final RunnableSwingAction action = new RunnableSwingAction(name, runnable);
        configureAction(action, mnemonic, keyCode);
        return action;
    }
}
