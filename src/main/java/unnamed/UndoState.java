package unnamed;

/**
 * One undo snapshot: the document's bytes and the editor state's bytes taken with it.
 */
public class UndoState {
	private final byte[] geometry;
	private final byte[] aux;

	/**
	 * Both arrays are kept as given, not copied, so callers must not change them afterwards.
	 */
	public UndoState(byte[] geometry, byte[] aux) {
		this.geometry = geometry;
		this.aux = aux;
	}

	public byte[] getGeometry() {
		return geometry;
	}

	public byte[] getAux() {
		return aux;
	}
}
