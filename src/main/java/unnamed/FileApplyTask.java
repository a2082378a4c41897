/*
 * Opens a file in the current editor; on success records it in the recent files and sets
 * ErrorLog.dataDir to its folder, otherwise switches to the start editor.
 */
package unnamed;

import java.io.File;

class FileApplyTask implements Runnable
{
    final OpenAction owner;
    private final File file;

    FileApplyTask(OpenAction action, File f)
    {
        this.owner = action;
        this.file = f;
    }

    public void run()
    {
        if (this.owner.owner.getCurrentEditor().open(this.file))
        {
            this.owner.owner.getRecentFiles().addFile(this.file);
            ErrorLog.dataDir = this.file.getParentFile();
        }
        else
            this.owner.owner.activateStartEditor();
    }
}
