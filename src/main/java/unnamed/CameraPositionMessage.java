package unnamed;

/**
 * Sent by a spectating client when its free camera has moved, so the server keeps the client's
 * view zones (CommandContext.overlapsZone) around the spot the client is looking at.
 */
public class CameraPositionMessage extends ComponentBase
{
	/**
	 * Camera position. Both are zero for a message made with the one-argument constructor until
	 * read fills them.
	 */
	private int x, y;

	public CameraPositionMessage(Game game)
	{
		super(game);
	}

	public CameraPositionMessage(Game game, int x, int y)
	{
		this(game);
		this.x = x;
		this.y = y;
	}

	@Override
	public void execute()
	{
		getSelected().moveCamera(x, y);
	}

	/** The position concerns the server only; it is not passed on to the other clients. */
	@Override
	public boolean isValid()
	{
		return false;
	}

	public void read(BitInputStream in)
	{
		// read and write must keep the same order: x then y, each a full int.
		this.x = in.readInt();
		this.y = in.readInt();
	}

	public void write(BitOutputStream out)
	{
		out.writeInt(this.x);
		out.writeInt(this.y);
	}

	@Override
	public String toString()
	{
		return super.toString() + " " + x + ", " + y;
	}
}
