/*
 * Imports a map package in the background into a fixed scratch folder under the editor directory.
 * The folder is wiped and recreated, the exporter rewrites the package's paths into it, and the
 * resulting map file is renamed after the folder with the alte extension. The file is then opened
 * in the editor, and the progress dialog is hidden however the import ends.
 */
package unnamed;

import java.io.File;

import javax.swing.JDialog;

class ImportTask implements Runnable {
   final ImportAction owner;
   private final JDialog dialog;
   private final File source;

   ImportTask(ImportAction owner, JDialog dialog, File source) {
      this.owner = owner;
      this.dialog = dialog;
      this.source = source;
   }

   public void run() {
      // Import resources.
      final File targetDir = new File(Game.editorDir, "maps/__imported_map");
      try {
         // Deleting first means each import replaces the previously imported map.
         FileUtils.delete(targetDir);
         FileUtils.ensureDirectory(targetDir);
         PackageExporter exporter = new PackageExporter();
         File mapFile = exporter.rewritePaths(source, targetDir);
         final File dstFile = new File(targetDir, targetDir.getName() + "." + "alte");
         // The file becomes __imported_map.alte inside the __imported_map folder.
         mapFile.renameTo(dstFile);
         // Show imported file, on the event thread: the canvas runs its posted tasks there, outside
         // its paint.
         owner.editor.getGlCanvas().postRunnable(new Runnable() {
            public void run() {
               owner.editor.fireAction(new OpenAction(owner.editor, dstFile));
            }
         });
      }
      catch(Throwable e) {
         // Any Throwable, including errors, is logged and then reported to the user.
         ErrorLog.logger.error(e, e);
         ErrorLog.showError("Import Failed", "Failed to import map " + source);
      }
      finally {
         // Hiding the dialog ends the modal wait in ImportAction.
         dialog.setVisible(false);
      }
   }
}
