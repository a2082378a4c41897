package unnamed;

import java.util.UUID;

/**
 * An invitation from a user.
 */
public class InviteInfo {

	private UUID uuid;

	private String username;

	private String inviteMessage;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");

		// The uuid is printed under the label vaporId.
		builder.append("vaporId=").append(uuid);
		builder.append(", username=").append(username);
		builder.append(", inviteMessage=").append(inviteMessage);

		builder.append(">");
		return builder.toString();
	}
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public InviteInfo setUsername(String username) {
		this.username = username;
		return this;
	}
	
	/**
	 * @return the uuid
	 */
	public UUID getUuid() {
		return uuid;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public InviteInfo setUuid(UUID uuid) {
		this.uuid = uuid;
		return this;
	}

	/**
	 * @return the inviteMessage
	 */
	public String getInviteMessage() {
		return inviteMessage;
	}

	/**
	 * @param inviteMessage the inviteMessage to set
	 */
	public void setInviteMessage(String inviteMessage) {
		this.inviteMessage = inviteMessage;
	}
	
	/**
	 * Shared codec used to convert invite records.
	 */
	public static final Codec serializer = new InviteInfoSerializer();
}
