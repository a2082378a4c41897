package unnamed;

/**
 * InviteMessage is:
 * <ul>
 * <li>inviteSent Whether the invitation was sent.</li>
 * <li>message The invitation message.</li>
 * </ul>
 * 
 */
public class InviteMessage {
	/**
	 * Whether an invitation was already sent
	 */
	private boolean inviteSent;

	private String message;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the inviteSent
	 */
	public boolean isInviteSent() {
		return inviteSent;
	}

	/**
	 * @param inviteSent
	 *            the inviteSent to set
	 */
	public void setInviteSent(boolean inviteSent) {
		this.inviteSent = inviteSent;
	}

	@Override
	public String toString() {
		// The capacity is only a hint and the buffer grows as needed; a null message counts as
		// "null", four characters.
		StringBuilder buf = new StringBuilder(18 + String.valueOf(message).length());
		buf.append("inviteSent=`").append(inviteSent).append("'");
		buf.append(", message=`").append(message).append("'");
		return buf.toString();
	}

	/**
	 * One shared codec instance for every InviteMessage.
	 */
	public static final Codec<InviteMessage> SERIALIZER = new InviteMessageCodec();
}
