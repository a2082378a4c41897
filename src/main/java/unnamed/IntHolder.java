package unnamed;

/**
 * One int sent as a message of its own, such as the challenge id asked of the account server.
 */
public class IntHolder {
	/**
	 * This codec carries 16 bits, so only values 0..65535 survive a message.
	 */
	public static final Codec DEFAULT_CODEC = new IntHolderCodec();

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
