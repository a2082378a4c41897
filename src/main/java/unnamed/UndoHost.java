package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What an undo history snapshots and restores: the document itself, the editor state kept
 * beside it, and where the modified flag goes.
 */
public interface UndoHost {
	/**
	 * Writes one snapshot's document bytes; loadState must accept exactly what this writes.
	 */
	void saveState(OutputStream out) throws IOException;

	/**
	 * The editor state goes into its own stream, so it is restored with loadAux, not loadState.
	 */
	void saveAux(OutputStream out) throws IOException;

	void loadState(InputStream in) throws IOException;

	void loadAux(InputStream in) throws IOException;

	void setModified(boolean modified);
}
