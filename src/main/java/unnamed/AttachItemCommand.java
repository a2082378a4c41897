package unnamed;

import java.io.IOException;

public class AttachItemCommand extends ComponentBase implements BitSerializable
{
	/** Whether the item is addressed by its local id rather than its registered id. */
	private boolean local;
	private int localId = -1;
	private int globalId = -1;
	private NetworkObject item;

	public AttachItemCommand(Game game)
	{
		super(game);
	}

	/**
	 * On the server, its registry assigns the id. Offline, the next local id is used, and
	 * execute converts it once a connection exists.
	 */
	public AttachItemCommand(Game game, NetworkObject item)
	{
		this(game);
		this.item = item;
		if (game.isServer())
		{
			local = false;
			globalId = game.getServer().getDataHandler().allocateId(item);
		}
		else
		{
			local = true;
			localId = game.getServerState().getSyncer().nextRemoteId();
		}
	}

	public AttachItemCommand(Game game, int globalId, NetworkObject item)
	{
		this(game);
		this.item = item;
		local = false;
		this.globalId = globalId;
	}

	@Override
	public void execute()
	{
		// A locally created item gets registered once a connection exists
		if (getOwner().isServer() && local)
		{
			local = false;
			Config registry = getOwner().getServer().getDataHandler();
			globalId = registry.registerLoadable(registry.getSynchronizer().getOwner(), item, localId);
		}
		// The new handler sits in front of the existing handler for the item's class, so older
		// sequences fall through to that handler.
		ChainedHandler handler = item.getModel();
		handler.setNext(getOwner().getServerState().getSyncer().getObjectCache().getComponent(item.getClass()));
		if (local)
		{
			getOwner().getServerState().getSyncer().setRemote(localId, handler);
		}
		else
		{
			getOwner().getServerState().getSyncer().setLocal(globalId, handler);
		}
		getOwner().getCommandLog().add(this);
	}

	public NetworkObject getItem()
	{
		return item;
	}

	public void attach()
	{
		item.onAttach(getOwner());
	}

	/**
	 * Writes the flag, a 10-bit id and then the item; read must follow the same order. Only ids
	 * 0..1023 fit in 10 bits.
	 */
	public void write(BitOutputStream out) throws IOException
	{
		out.writeBoolean(local);
		if (local)
		{
			out.writeBits(10, localId);
		}
		else
		{
			out.writeBits(10, globalId);
		}
		getOwner().getServerState().getSyncer().getObjectCache().write(item, out);
	}

	public void read(BitInputStream in)
	{
		local = in.readBoolean();
		if (local)
		{
			localId = in.readUnsigned(10);
		}
		else
		{
			globalId = in.readUnsigned(10);
		}
		item = (NetworkObject) getOwner().getServerState().getSyncer().getObjectCache().read(in);
	}

	@Override
	public String toString()
	{
		return super.toString() + "(" + localId + "," + globalId + ")";
	}
}
