package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class OpenAction extends AbstractAction {
	private File file;
	final ErrorLog owner;

	public OpenAction(ErrorLog owner) {
		// A null file makes actionPerformed ask the user for one.
		this(owner, null);
	}

	public OpenAction(ErrorLog owner, File file) {
		super("Open");
		this.owner = owner;
		this.file = file;
	}

	public void actionPerformed(ActionEvent actionevent) {
		File file = this.file;

		// A given file that does not exist is reported and stops here, before the editor check.
		if (file != null && !file.isFile()) {
			ErrorLog.showError("Open Failed", "File " + file + " does not exist.");
			return;
		}

		// Nothing happens unless the current editor is ready.
		if (owner.getCurrentEditor().isReady()) {
			// If we have no source file, get one from the user.
			File sourceFile = this.file;
			File dir = ErrorLog.dataDir;
			// Asks again until the user picks an existing file or cancels; cancelling returns null
			// and ends the loop.
			while (sourceFile == null) {
				sourceFile = owner.chooseFile(dir);
				if (sourceFile == null) {
					break;
				}
				if (!sourceFile.isFile()) {
					Dialogs.showInfo(owner.frame, "Open Failed", sourceFile + " does not exist.");
					sourceFile = null;
				}
			}

			// Do not continue if there is no source file.
			if (sourceFile == null || !sourceFile.isFile()) {
				return;
			}

			// Check for an ALTX file.
			if (FileUtils.getExtension(sourceFile).equals("altx")) {
				// Import the ALTX.
				owner.fireAction(new ImportAction(owner, sourceFile));
				return;
			} else if (FileUtils.getExtension(sourceFile).equals("level")) {
				// Backwards compatibility: rename .level files to .alte files.
				File newFile = FileUtils.withExtension(sourceFile, "alte");
				ErrorLog.logger.info("Legacy support: renaming " + sourceFile + " to " + newFile);
				sourceFile.renameTo(newFile);
				sourceFile = newFile;
			}

			// Display the appropriate editor.
			Host host = owner.findEditor(sourceFile);
			// The editor switches only when one supports the file; loading is then posted to the
			// GL canvas.
			if (host == null) {
				Dialogs.showInfo(owner.frame, "Unsupported File Type",
						"No editor found for file " + sourceFile);
			} else {
				owner.setCurrentEditor(host);

				// Load the new file.
				owner.getGlCanvas().postRunnable(new FileApplyTask(this, sourceFile));
			}
		}
	}
}
