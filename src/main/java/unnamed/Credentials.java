package unnamed;

/**
 * User login credentials.
 */
public class Credentials {
	private String username;
	private String passwordClearText;
	private byte[] passwordEncrypted;

	@Override
	public String toString() {
		// The output includes the clear-text password. The byte array prints as an array
		// reference, not as its contents.
		StringBuilder x = new StringBuilder();
		x.append("username=`" + username + "'");
		x.append("passwordClearText=`" + passwordClearText + "'");
		x.append("passwordEncrypted=`" + passwordEncrypted + "'");
		return x.toString();
	}

	/**
	 * @return the passwordClearText
	 */
	public String getPasswordClearText() {
		return passwordClearText;
	}

	/**
	 * @param passwordClearText
	 *            the passwordClearText to set
	 */
	public void setPasswordClearText(String passwordClearText) {
		this.passwordClearText = passwordClearText;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the passwordEncrypted
	 */
	public byte[] getPasswordEncrypted() {
		return passwordEncrypted;
	}

	/**
	 * @param passwordEncrypted
	 *            the passwordEncrypted to set
	 */
	public void setPasswordEncrypted(byte[] passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	/**
	 * The serializer used for reading and writing these credentials.
	 */
	public final static Codec FACTORY = new MessageSerializer();

}
