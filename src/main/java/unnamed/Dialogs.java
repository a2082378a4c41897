/*
 * Static helpers for Swing message dialogs and JGoodies button bars. Every dialog goes through
 * showOptionDialog, which sizes the dialog, blocks until it is closed, and returns the option pane
 * so that the caller can read the chosen option.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Dialogs {
  private static JOptionPane showOptionDialog(Component parent, String title, String message, int messageType, int optionType) {
    JOptionPane pane = new JOptionPane(new JLabel(message), messageType, optionType);
    JDialog dialog = pane.createDialog(parent, title);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Size cap of three quarters of the screen, e.g. 1440x810 on a 1920x1080 display. The pack
    // must run first so that the preferred size is known; a 5-pixel margin is added to it.
    Dimension maxSize = new Dimension(screenSize.width * 3 / 4, screenSize.height * 3 / 4);
    dialog.pack();
    Dimension preferredSize = dialog.getPreferredSize();
    int width = Math.min(maxSize.width, preferredSize.width + 5);
    int height = Math.min(maxSize.height, preferredSize.height + 5);
    dialog.setSize(new Dimension(width, height));
    dialog.setResizable(true);
    // A dialog made by createDialog is modal, so this call returns only once the user closes it;
    // dispose then frees the window.
    dialog.setVisible(true);
    dialog.dispose();
    return pane;
  }

  public static boolean confirm(Component parent, String title, String message) {
    // Question icon (3) with Yes/No buttons (0).
    JOptionPane pane = showOptionDialog(parent, title, message, 3, 0);
    // Closing the window leaves the value null, and only Yes (0) counts as confirmation.
    if (pane.getValue() == null || ((Integer) pane.getValue()).intValue() != 0) return false;
    else return true;
  }

  public static void showInfo(Component parent, String title, String message) {
    // Information icon (1) with the default single button (-1).
    showOptionDialog(parent, title, message, 1, -1);
  }

  public static void showError(Component parent, String title, String message) {
    // Error icon (0) with the default single button.
    showOptionDialog(parent, title, message, 0, -1);
  }

  public static JPanel buttonBar(JButton... buttons) {
    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.setBorder(Borders.DLU4_BORDER);
    // Glue comes before the buttons, which pushes them to the right. Gridded buttons share one
    // width.
    builder.addGlue();
    builder.addGriddedButtons(buttons);
    return builder.getPanel();
  }
}
