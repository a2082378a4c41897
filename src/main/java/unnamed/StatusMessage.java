package unnamed;

/**
 * The server's tick count since the client joined, sent to the client about once a second; the
 * client's clock fits it against its own count to keep the two game speeds matched.
 */
public class StatusMessage extends ComponentBase {
	/**
	 * Written as a full 32-bit int.
	 */
	private int ticks;

	public StatusMessage(Game game) {
		super(game);
	}

	public StatusMessage(Game game, int ticks) {
		this(game);
		this.ticks = ticks;
	}

	@Override
	public void execute() {
		// The clock compares this count with its own tick count.
		getOwner().getClock().update(ticks);
	}

	public void read(BitInputStream in) {
		ticks = in.readInt();
	}

	public void write(BitOutputStream out) {
		out.writeInt(ticks);
	}
}
