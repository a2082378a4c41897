package unnamed;

/** Empty body of the friend protocol's Facebook unlink request; INSTANCE is its {@link Codec}. */
public class FacebookUnlinkRequest {
	
	/** Default {@link Codec} */
	public static final Codec INSTANCE = new FacebookUnlinkRequestSerializer();

}
