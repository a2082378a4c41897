/*
 * Holds one player's account and session attributes on top of SessionRequest, with plain getters
 * and setters. toString extends the parent's text with these fields.
 */
package unnamed;

import java.util.UUID;

/**
 * The fields are protected, so subclasses and classes in this package can change them directly
 * without going through the setters.
 */
public class PlayerProfile extends SessionRequest {
	protected String username;
	protected UUID sessionId;
	protected long hardwareInfoSubmissionTime;
	// Millis
	protected long totalLoggedInTimeMillis;
	// Millis
	protected long totalPlayTimeMillis;
	protected boolean emailOptIn;
	protected boolean chatDisabled;
	protected boolean swearWordsFiltered;
	protected boolean verifiedMapFilter;
	protected boolean anonymousAccount;
	/**
	 * It has a getter but no setter here, so it can only be changed through direct field access.
	 */
	protected boolean admin;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public long getHardwareInfoSubmissionTime() {
		return hardwareInfoSubmissionTime;
	}

	public void setHardwareInfoSubmissionTime(long hardwareInfoSubmissionTime) {
		this.hardwareInfoSubmissionTime = hardwareInfoSubmissionTime;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		// Drops the last character of the parent's text so the fields below can be added before a
		// new closing '>'. An empty parent string would make this replace start at index -1 and
		// throw StringIndexOutOfBoundsException.
		builder.replace(builder.length() - 1, builder.length(), "");
		builder.append(", username=").append(username);
		// The label here differs from the field name, so searches in log output must use
		// privateSessionID.
		builder.append(", privateSessionID=").append(sessionId);
		builder.append(", hardwareInfoSubmissionTime=").append(hardwareInfoSubmissionTime);
		// Both time totals are printed through TimeFormatter.formatElapsed rather than as raw
		// millisecond counts.
		builder.append(", totalLoggedInTimeMillis=").append(TimeFormatter.formatElapsed(totalLoggedInTimeMillis, true));
		builder.append(", totalPlayTimeMillis=").append(TimeFormatter.formatElapsed(totalPlayTimeMillis, true));
		builder.append(", emailOptIn=").append(emailOptIn);
		builder.append(", chatDisabled=").append(chatDisabled);
		builder.append(", swearWordsFiltered=").append(swearWordsFiltered);
		builder.append(", verifiedMapFilter=").append(verifiedMapFilter);
		builder.append(", anonymousAccount=").append(anonymousAccount);
		// admin is not part of this text.
		builder.append(">");
		return builder.toString();
	}

	public long getTotalLoggedInTimeMillis() {
		return totalLoggedInTimeMillis;
	}

	public void setTotalLoggedInTimeMillis(long totalLoggedInTimeMillis) {
		this.totalLoggedInTimeMillis = totalLoggedInTimeMillis;
	}

	public long getTotalPlayTimeMillis() {
		return totalPlayTimeMillis;
	}

	public void setTotalPlayTimeMillis(long totalPlayTimeMillis) {
		this.totalPlayTimeMillis = totalPlayTimeMillis;
	}

	public boolean isEmailOptIn() {
		return emailOptIn;
	}

	public void setEmailOptIn(boolean emailOptIn) {
		this.emailOptIn = emailOptIn;
	}

	public boolean isChatDisabled() {
		return chatDisabled;
	}

	public void setChatDisabled(boolean chatDisabled) {
		this.chatDisabled = chatDisabled;
	}

	public boolean isSwearWordsFiltered() {
		return swearWordsFiltered;
	}

	public void setSwearWordsFiltered(boolean swearWordsFiltered) {
		this.swearWordsFiltered = swearWordsFiltered;
	}

	public boolean isVerifiedMapFilter() {
		return verifiedMapFilter;
	}

	public void setVerifiedMapFilter(boolean verifiedMapFilter) {
		this.verifiedMapFilter = verifiedMapFilter;
	}

	public boolean isAnonymousAccount() {
		return anonymousAccount;
	}

	public void setAnonymousAccount(boolean anonymousAccount) {
		this.anonymousAccount = anonymousAccount;
	}

	public boolean isAdmin() {
		return admin;
	}
}
