/*
 * Carries a tile coordinate pair over the network as two 10-bit unsigned fields and, when
 * executed, passes it to moveRemote on the server state's syncer.
 */
package unnamed;

public class TilePointEntity extends ComponentBase
{
	/**
	 * Both start at -1 until set; only values 0 to 1023 fit the 10-bit fields.
	 */
	private int tileX = -1, tileY = -1;
	
	public TilePointEntity(Game game)
	{
		super(game);
	}

	public TilePointEntity(Game game, int tileX, int tileY)
	{
		this(game);
		this.tileX = tileX;
		this.tileY = tileY;
	}

	@Override
	public void execute()
	{
		getOwner().getServerState().getSyncer().moveRemote(tileX, tileY);
	
	}

	public void read(BitInputStream cs)
	{
		this.tileX = cs.readUnsigned(10);
		this.tileY = cs.readUnsigned(10);
	}

	public void write(BitOutputStream ap)
	{
		ap.writeBits(10, this.tileX);
		ap.writeBits(10, this.tileY);
	}
	
	@Override
	public String toString()
	{
		return super.toString() + " " + tileX + " -> " + tileY;
	}
}
