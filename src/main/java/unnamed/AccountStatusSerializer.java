package unnamed;

class AccountStatusSerializer implements Codec {

	/**
	 * Reads user identification, account, registration, and server state.
	 * 
	 * @param sessionID
	 *            a block of binary data.
	 * @return the contents of the accountStatus message.
	 */
	public AccountStatus read(BitInputStream sessionID) {
		// Fields are read in the order write emits them: user info, three flags, the message, then
		// the beta flag. Reordering either side breaks the format.
		AccountStatus accountStatus = new AccountStatus();

		// Reads user identification and registration parameters.
		accountStatus.setUserInfo((SessionRequest) VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER
				.read(sessionID));

		// Reads the flags and the message.
		accountStatus.setUserValid(sessionID.readBoolean());
		accountStatus.setGameValid(sessionID.readBoolean());
		accountStatus.setUserOwnsGame(sessionID.readBoolean());
		accountStatus.setMessage(sessionID.readString());
		accountStatus.setBetaKey(sessionID.readBoolean());
		// Skips the padding write adds after the beta flag, so what follows is read aligned.
		sessionID.alignToByte();
		return accountStatus;
	}

	/**
	 * Writes user information and account status.
	 * 
	 * @param accountStatus
	 *            the account status being sent.
	 * @param sink
	 *            byte buffer.
	 */
	public void write(AccountStatus accountStatus, BitOutputStream sink) {
		VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.write(accountStatus
				.getUserInfo(), sink);
		sink.writeBoolean(accountStatus.isUserValid());
		sink.writeBoolean(accountStatus.isGameValid());
		sink.writeBoolean(accountStatus.isUserOwnsGame());
		sink.writeString(accountStatus.getMessage());
		sink.writeBoolean(accountStatus.isBetaKey());
		// The message ends on a byte boundary.
		sink.alignToByte();
	}

	/**
	 * Any argument that is not an AccountStatus throws ClassCastException here.
	 */
	public void write(Object accountStatus, BitOutputStream sink) {
		write((AccountStatus) accountStatus, sink);
	}
}
