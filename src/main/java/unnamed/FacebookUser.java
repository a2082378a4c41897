/*
 * Holds a social-account username and a numeric id, both set only by the constructor and exposed
 * through getters; toString prints the id and then the name inside angle brackets.
 */
package unnamed;

/**
 * Class containing information about an Altitude User's Facebook Account
 *
 */
public class FacebookUser {
	/**
	 * The same codec instance backs the public serializer below, so both encode with one
	 * TimedLabelCodec.
	 */
	private final static Codec defaultCodec = new TimedLabelCodec();
	
	public static final ArraySerializer defaultSerializer = new ArraySerializer(defaultCodec);
	
	private String facebookUsername;
	
	/**
	 * A boxed Long, so the id may be null; toString then prints "null" for it.
	 */
	private Long facebookUID;
	
	public FacebookUser(String facebookUsername, Long facebookUID) {
		this.facebookUsername = facebookUsername;
		this.facebookUID = facebookUID;
	}
		
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("facebookUID=").append(facebookUID);
		sb.append("facebookUsername=").append(facebookUsername);
		sb.append(">");
		return sb.toString();
	}
	
	public Long getFacebookUID() {
		return facebookUID;
	}
	
	public String getFacebookUsername() {
		return facebookUsername;
	}
}
