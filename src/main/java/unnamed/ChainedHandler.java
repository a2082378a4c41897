package unnamed;

/**
 * A node in a singly-linked chain of two-sequence command handlers.
 */
public abstract class ChainedHandler
{
	private NetworkObject item;
	/**
	 * Both marks start at -1, so the first sequence of 0 or more is always taken by this node.
	 */
	private int lastSeqA = -1;
	private int lastSeqB = -1;
	private ChainedHandler next;

	/**
	 * Computed once from four seconds and shared by every handler.
	 */
	private static final float radius = TimeUnits.framesFromSeconds(4.0f).getValue();

	public ChainedHandler(NetworkObject item)
	{
		this.item = item;
	}

	/**
	 * @return the item associated with this state
	 */
	public NetworkObject getItem()
	{
		return item;
	}

	/**
	 * Sets the next node in the chain.
	 */
	public void setNext(ChainedHandler next)
	{
		this.next = next;
	}

	/**
	 * @return true if no node follows this one, false otherwise
	 */
	public boolean isLast()
	{
		if (next == null)
			return true;
		return false;
	}

	/**
	 * @return the next node in the chain
	 */
	public ChainedHandler getNext()
	{
		return next;
	}

	public boolean isReusable()
	{
		return true;
	}

	/**
	 * @return the radius shared by all handlers
	 */
	public float getRadius()
	{
		return radius;
	}

	public abstract boolean isRelevant(CommandContext position, int threshold);

	public abstract boolean isRelevant(int threshold);

	public abstract void writeA(BitOutputStream destination);

	public abstract void writeB(BitOutputStream destination);

	/**
	 * Handle the A side of the state; older sequences are passed down the chain.
	 */
	public void handleA(BitInputStream source, int sequence)
	{
		if (sequence > lastSeqA)
		{
			lastSeqA = sequence;
			readA(source);
		}
		else
		{
			getNext().readA(source);
		}
	}

	/**
	 * Handle the B side of the state; older sequences are passed down the chain.
	 */
	public void handleB(BitInputStream source, int sequence)
	{
		if (sequence > lastSeqB)
		{
			lastSeqB = sequence;
			readB(source);
		}
		else
		{
			getNext().readB(source);
		}
	}

	public abstract void readA(BitInputStream source);

	public abstract void readB(BitInputStream source);

	/**
	 * Does nothing by default.
	 */
	public void update()
	{
	}

	@Override
	public String toString()
	{
		return super.toString() + " [" + isLast() + ", " + item + "]";
	}
}
