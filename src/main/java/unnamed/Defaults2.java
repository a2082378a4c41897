package unnamed;

/** Holds the default {@link Codec}. */
public class Defaults2 {
	
	/** Default {@link Codec} */
	public static final Codec INSTANCE = new GxFactory();

}
