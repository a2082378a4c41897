/*
 * Reads and writes a friend-list entry on a bit stream as a fixed sequence: three flags, then one
 * of two user-info forms chosen by the third flag, then three more flags and a string array. read
 * and write must keep exactly the same order, because the reader picks the info codec from the
 * flag it has just read. A mismatch in order or codec would misread every later field.
 */
package unnamed;

import java.io.IOException;

class FriendContainerSerializer implements Codec {

	@Override public FriendContainer read(BitInputStream in) {
		FriendContainer result = new FriendContainer();
		result.setVisible(in.readBoolean());
		result.setMobile(in.readBoolean());
		result.setActive(in.readBoolean());

		if (result.isActive()) {
			// Mutual entries carry the HOSTED_GAME_INFO_SERIALIZER form; all others carry the
			// PLAYER_INFO_SERIALIZER form.
			result.setFriendInfo(VaporUserInfoSerializer.HOSTED_GAME_INFO_SERIALIZER.read(in));
		} else {
			result.setUserInfo((PlayerInfo) VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.read(in));
		}
		// These three flags follow the variable-length info block, so they come out right only if
		// the info codec above consumed exactly what write produced.
		result.setFriend(in.readBoolean());
		result.setInvited(in.readBoolean());
		result.setSixthFlag(in.readBoolean());
		result.setStatusMessage(StringSerializer.arraySerializer.read(in));
		return result;
	}

	public void write(FriendContainer value, BitOutputStream out) {
		try {
			// The check runs before any bit is written, so a rejected entry leaves nothing partial
			// in the stream. The checked IOException escapes without a declaration through
			// rethrow.
			if (value.isActive() && value.getFriendInfo() == null) {
				throw new IOException("Mutual friend containers must contain a FriendVaporUserInfo");
			}
			out.writeBoolean(value.isVisible());
			out.writeBoolean(value.isMobile());
			out.writeBoolean(value.isActive());
			if (value.isActive()) {
				VaporUserInfoSerializer.HOSTED_GAME_INFO_SERIALIZER.write(value.getFriendInfo(), out);
			} else {
				VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.write(value.getUserInfo(), out);
			}
			out.writeBoolean(value.isFriend());
			out.writeBoolean(value.isInvited());
			out.writeBoolean(value.isSixthFlag());
			StringSerializer.arraySerializer.write(value.getStatusMessage(), out);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override public void write(Object obj, BitOutputStream out) {
		write((FriendContainer) obj, out);
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it.
	 * 
	 * @param t the throwable to rethrow
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		// The cast to T is unchecked and erased, so the original throwable propagates as it is.
		// Callers write throw rethrow(t) so the compiler sees that path end; the return value is
		// never produced.
		throw (T) t;
	}
}
