package unnamed;

/**
 * Something whose resources can be reloaded from disk on request.
 */
public interface Reloadable {
	public void reload();
}
