/*
 * Reads and writes any of six related types as a one-byte tag followed by that type's serializer
 * output. The static serializers are built as a chain, each constructed with an earlier one, and
 * the nullable array and list variants wrap them. read and writeVaporUserInfo must keep the same
 * tag numbering, 0 through 5. Checked exceptions on either path are rethrown unchecked through
 * sneakyThrow.
 */
package unnamed;

import java.io.IOException;

public class VaporUserInfoSerializer implements Codec {
	public static final ChainedSerializer PLAYER_INFO_SERIALIZER = new FrameStateSerializer(null);
	public static final ChainedSerializer LOGIN_SESSION_SERIALIZER = new LoginSessionSerializer(PLAYER_INFO_SERIALIZER);
	public static final ChainedSerializer<HostedGameInfo> HOSTED_GAME_INFO_SERIALIZER = new InfoSerializer(LOGIN_SESSION_SERIALIZER);
	public static final ChainedSerializer SESSION_REQUEST_SERIALIZER = new SessionRequestSerializer(LOGIN_SESSION_SERIALIZER);
	public static final ChainedSerializer<PlayerProfile> PLAYER_PROFILE_SERIALIZER = new PlayerProfileSerializer(SESSION_REQUEST_SERIALIZER);
	public static final ChainedSerializer GOGGLES_STATE_SERIALIZER = new GogglesStateSerializer(SESSION_REQUEST_SERIALIZER);
	public static final ArraySerializer NULLABLE_PLAYER_PROFILE_SERIALIZER = new ArraySerializer(PLAYER_PROFILE_SERIALIZER);
	public static final ArraySerializer NULLABLE_PLAYER_INFO_SERIALIZER = new ArraySerializer(PLAYER_INFO_SERIALIZER);
	public static final ArraySerializer NULLABLE_HOSTED_GAME_INFO_SERIALIZER = new ArraySerializer(HOSTED_GAME_INFO_SERIALIZER);
	public static final ListCodec PLAYER_INFO_LIST_SERIALIZER = new ListCodec(PLAYER_INFO_SERIALIZER);

	@Override
	public PlayerInfo read(BitInputStream input) {
		try {
			// The tag picks the serializer, so tag 2 reads a login session; any tag outside 0 to 5
			// ends in an IOException.
			switch (input.readByte()) {
				case 0:
					return (PlayerInfo) PLAYER_INFO_SERIALIZER.read(input);
				case 1:
					return (PlayerInfo) HOSTED_GAME_INFO_SERIALIZER.read(input);
				case 2:
					return (PlayerInfo) LOGIN_SESSION_SERIALIZER.read(input);
				case 3:
					return (PlayerInfo) SESSION_REQUEST_SERIALIZER.read(input);
				case 4:
					return (PlayerInfo) GOGGLES_STATE_SERIALIZER.read(input);
				case 5:
					return (PlayerInfo) PLAYER_PROFILE_SERIALIZER.read(input);
			}

			throw new IOException("Invalid ExchangeableVaporUserInfo child passed.");
		} catch (Throwable thrown) {
			// The caught exception is rethrown as is, neither wrapped nor declared.
			throw sneakyThrow(thrown);
		}
	}

	public void writeVaporUserInfo(PlayerInfo info, BitOutputStream output) {
		try {
			// Dispatch compares exact classes, so a subclass of any listed type is not matched and
			// ends in the unknown-type IOException.
			if (info.getClass() == PlayerInfo.class) {
				output.writeByte((byte) 0);
				PLAYER_INFO_SERIALIZER.write(info, output);
			} else if (info.getClass() == HostedGameInfo.class) {
				output.writeByte((byte) 1);
				HOSTED_GAME_INFO_SERIALIZER.write((HostedGameInfo) info, output);
			} else if (info.getClass() == LoginSession.class) {
				output.writeByte((byte) 2);
				LOGIN_SESSION_SERIALIZER.write((LoginSession) info, output);
			} else if (info.getClass() == SessionRequest.class) {
				output.writeByte((byte) 3);
				SESSION_REQUEST_SERIALIZER.write((SessionRequest) info, output);
			} else if (info.getClass() == GogglesState.class) {
				output.writeByte((byte) 4);
				GOGGLES_STATE_SERIALIZER.write((GogglesState) info, output);
			} else if (info.getClass() == PlayerProfile.class) {
				output.writeByte((byte) 5);
				PLAYER_PROFILE_SERIALIZER.write((PlayerProfile) info, output);
			} else {
				throw new IOException("Unknown VaporUserInfo type");
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void write(Object value, BitOutputStream output) {
		// A value that is not a PlayerInfo fails this cast with a ClassCastException.
		writeVaporUserInfo((PlayerInfo) value, output);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Casting to the type parameter lets any Throwable leave without a throws clause; the
		// RuntimeException return type lets callers write throw before the call.
		throw (T) thrown;
	}
}
