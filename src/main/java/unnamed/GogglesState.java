package unnamed;

/**
 * Session user info with one extra byte of state, sent with its own tag by
 * VaporUserInfoSerializer.
 */
public class GogglesState extends SessionRequest {
	/**
	 * A signed byte, so stored values range from -128 to 127.
	 */
	protected byte value;

	public byte getValue() {
		return value;
	}

	public void setValue(byte value) {
		this.value = value;
	}
}
