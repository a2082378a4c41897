/*
 * Extends JDialog to record which instances are visible in a shared static set, and closes any of
 * them on Escape. setVisible adds the dialog to the set or removes it before delegating to Swing.
 * anyActive scans the set for a dialog that is active. createRootPane binds Escape, window-wide,
 * to a WindowCloser.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class BaseDialog extends JDialog {
  /**
   * Shared by all instances and guarded by synchronizing on the set itself. It uses raw types, so
   * elements are cast back to BaseDialog.
   */
  private static Set openDialogs = new HashSet();

  /**
   * Returns false once the iterator is exhausted, so an empty set gives false. It reaches the
   * return true as soon as one dialog reports isActive.
   */
  public static boolean anyActive() {
    synchronized(openDialogs) {
      Iterator it = openDialogs.iterator();
      do {
        if(!it.hasNext()) {
          return false;
        }
      }
      while(!((BaseDialog) it.next()).isActive());
    }

    return true;
  }

    @Override
    protected JRootPane createRootPane() {
    ActionListener actionListener = new WindowCloser(this);
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    JRootPane rootPane = new JRootPane();
    // WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which component inside the dialog has
    // focus.
    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

  public BaseDialog() {
  }

  public BaseDialog(Dialog owner, boolean modal) {
    super(owner, modal);
  }

  public BaseDialog(Dialog owner, String title, boolean modal,
                    GraphicsConfiguration gc) {
    super(owner, title, modal, gc);
  }

  public BaseDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    final JButton button = new JButton();
    add(button);
    remove(button);
  }

  public BaseDialog(Dialog owner, String title) {
    super(owner, title);
  }

  public BaseDialog(Dialog owner) {
    super(owner);
  }

  public BaseDialog(Frame owner, boolean modal) {
    super(owner, modal);
  }

  public BaseDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
    super(owner, title, modal, gc);
  }

  public BaseDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public BaseDialog(Frame owner, String title) {
    super(owner, title);
  }

  public BaseDialog(Frame owner) {
    super(owner);
  }

  @Override
  public void setVisible(boolean b) {
    // The set is updated before super.setVisible, because showing a modal dialog blocks until it
    // is hidden, and the dialog must already be tracked while it is shown.
    synchronized(openDialogs) {
      if(b) {
        openDialogs.add(this);
      }
      else {
        openDialogs.remove(this);
      }
    }
    super.setVisible(b);
  }

  /**
   * Closes the dialog as Escape does, as if the user closed its window, so the window listeners
   * and the default close operation run.
   */
  public void close() {
    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }
}
