package unnamed;

/** Holds the default {@link Codec}. */
public class FacebookUnlinkRequest {
	
	/** Default {@link Codec} */
	public static final Codec INSTANCE = new Defaults2Serializer();

}
