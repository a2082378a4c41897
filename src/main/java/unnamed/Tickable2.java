package unnamed;

/**
 * One tick per call.
 */
public interface Tickable2 {
	public void tick ();
}
