/*
 * Runnable that exports the owning dialog's map resources to its export file with the given
 * compression options, and reports a failure through the log and an error dialog.
 */
package unnamed;

import javax.swing.JDialog;

class MapExportTask implements Runnable {
    final ExportMapDialog owner;
    private final JDialog dialog;
    private final CompressionOptions options;

    MapExportTask(ExportMapDialog owner, JDialog dialog,
                  CompressionOptions options) {
        this.owner = owner;
        this.dialog = dialog;
        this.options = options;
    }

    public void run() {
        try {
            new PackageExporter().exportArchive(owner.map.getOwner().getPendingResource(),
                    owner.map.getResources(),
                    owner.exportFile, options);
        } catch (Exception e) {
            ExportMapDialog.LOG.error(e, e);
            ErrorLog.showError("Failed to export map to " + owner.exportFile, e.getMessage());
        } finally {
            // Done in finally so the progress dialog is hidden whether the export succeeds or
            // throws.
            dialog.setVisible(false);
        }
    }
}
