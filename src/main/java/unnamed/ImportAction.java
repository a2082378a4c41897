/*
 * Swing action that imports an exported map. It does nothing while the current editor is not
 * ready. The source file is either fixed at construction or picked by the user. A modal progress
 * dialog then shows while a daemon thread runs ImportTask, and the Cancel button and closing the
 * window reach that thread through listeners.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

public class ImportAction extends AbstractAction {
   final ErrorLog editor;
   private final File file;

   public ImportAction(ErrorLog editor) {
      this(editor, null);
   }

   /**
    * A null file makes each run ask the user for one.
    */
   public ImportAction(ErrorLog editor, File file) {
      super("Import");
      this.editor = editor;
      this.file = file;
   }

   public void actionPerformed(ActionEvent e) {
      if (!editor.currentEditor.isReady()) {
         return;
      }

      final File src;
      if (file != null) {
         if (!file.exists()) {
            // A fixed file that no longer exists is reported; a chosen file that is missing, or a
            // cancelled choice, is ignored silently.
            Dialogs.showInfo(editor.frame, "Import Failed", file + " does not exist.");
            return;
         }
         src = file;
      }
      else {
         // Only files with the altx extension are offered, starting in Game.mapsDir.
         ExtensionFileFilter filter = new ExtensionFileFilter("Exported Map", "altx");
         src = editor.chooseOpenFile("Select Map To Import", "select-level-to-import", filter, Game.mapsDir);
         if (src == null || !src.exists()) {
            return;
         }
      }

      editor.activateStartEditor();

      // Set window title.
      editor.frame.setTitle("Importing " + src);

      // Create progress dialog.
      final JDialog dialog = new JDialog(JOptionPane.getRootFrame(), true);
      dialog.setTitle("Importing Map");
      JLabel fileLabel = new JLabel("File: " + FileUtils.getCanonicalPathSafe(src));
      final JProgressBar progressBar = new JProgressBar();
      // Indeterminate with fixed text, since nothing here updates the bar's value.
      progressBar.setIndeterminate(true);
      progressBar.setString("  Importing Resources  ");
      progressBar.setStringPainted(true);

      JButton cancelButton = new JButton("Cancel");

      ButtonBarBuilder bb = new ButtonBarBuilder();
      bb.setBorder(Borders.DLU4_BORDER);
      bb.addGlue();
      bb.addGriddedButtons(new JButton[]{cancelButton});
      JPanel buttons = bb.getPanel();

      JPanel content = new JPanel(new BorderLayout());
      content.setBorder(Borders.DLU4_BORDER);
      fileLabel.setBorder(Borders.DLU4_BORDER);
      content.add(fileLabel, BorderLayout.NORTH);
      progressBar.setBorder(new BevelBorder(BevelBorder.RAISED));
      content.add(progressBar, BorderLayout.CENTER);
      content.add(buttons, BorderLayout.SOUTH);
      dialog.getContentPane().add(content);
      dialog.pack();
      dialog.setLocationRelativeTo(JOptionPane.getRootFrame());

      // A daemon thread does not keep the JVM running if the import is still going at exit.
      final Thread thread = ThreadFactory.newDaemonThread(new ImportTask(this, dialog, src));

      cancelButton.addActionListener(new ThreadStopListener(this, thread));
      dialog.addWindowListener(new StopThreadOnCloseListener(this, thread));
      // Started before the dialog is shown, because showing a modal dialog blocks here until it is
      // hidden.
      thread.start();
      dialog.setVisible(true);
   }
}
