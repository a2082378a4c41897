package unnamed;

/** Holds the default {@link Factory}. */
public class Defaults2 {
	
	/** Default {@link Factory} */
	public static final Factory INSTANCE = new DefaultFactory();

}
