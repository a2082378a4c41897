package unnamed;

/**
 * A string that can't be validated by the argument
 *
 */
public class BanReasonArgument extends OptionItem {

	private String reason;

	public BanReasonArgument() {
		super("Reason", "The reason to ban this user");
	}

	public String getReason() {
		return reason;
	}

	@Override
	public KeyPair[] complete( String value ) {
		// No completions are offered, because any free text is accepted.
		return null;
	}


	@Override
	public boolean validate( ColorOption cs, String value ) {
		// Always accepts the value and stores it as the reason.
		reason = value;
		return true;
	}
}
