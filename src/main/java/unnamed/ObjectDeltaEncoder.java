/*
 * Sends and receives per-object state for up to 1024 synced handler slots each cycle. writeBody
 * picks the handlers that isRelevant accepts, given the ticks since each was last sent. It writes
 * their ids and writeB output straight to the stream, and packs their writeA output into a
 * separate buffer that is appended as a bit-counted byte array. readBody reads the id list and
 * calls handleB for each id at once, then queues a PostStateReader over the same stream for the
 * rest. applyUpdates must be called later to run the queued readers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ObjectDeltaEncoder extends VersionedCodec
{

	private static final Logger log = Logger.getLogger(ObjectDeltaEncoder.class);

	private final ServerSession host;

	/**
	 * Tick at which each handler slot was last sent; isRelevant receives the number of ticks
	 * elapsed since then.
	 */
	private int[] lastSentTicks = new int[1024];

	private List changedIds = new ArrayList();

	private PacketBuffer buffer = new PacketBuffer();

	private List pendingUpdates = new ArrayList();

	public ObjectDeltaEncoder(ServerSession host)
	{
		super(new PacketSequencer(host.getSyncer(), new UpdateAdapter()));
		this.host = host;
	}

	@Override
	protected void readBody(BitInputStream in, int seq)
	{
		changedIds.clear();
		// The count and each id take 10 bits, so ids range from 0 to 1023, matching the handler
		// slots.
		int m = in.readUnsigned(10);
		for (int i = 0; i < m; i++)
		{
			changedIds.add(Integer.valueOf(in.readUnsigned(10)));
		}
		ChainedHandler[] handlers = host.getSyncer().getNuons();
		int i = 0;
		while (i < changedIds.size())
		{
			int id = ((Integer) changedIds.get(i)).intValue();
			try
			{
				handlers[id].handleB(in, seq);
				i++;
			}
			catch (Exception e)
			{
				log.error("Client: error reading pre-state for " + id);
				if (Config.currentGame != null)
				{
					log.error(" -> " + Config.currentGame.getServerState().getSyncer().getLocal(id));
				}
				log.error(e, e);
				// After a failed read the stream position no longer lines up with the ids, so the
				// remaining ids are not attempted.
				break;
			}
		}
		Integer[] ids = (Integer[]) changedIds.toArray(new Integer[changedIds.size()]);
		pendingUpdates.add(new PostStateReader(in, seq, handlers, ids));
	}

	
	@Override
	protected void writeBody(BitOutputStream out)
	{
		int tick = host.getHost().getTickCount();
		buffer.reset();
		writeChangedObjects(out, tick, host.getSyncer().getNuons());
		int compressedSize = buffer.bitCount();
		buffer.flush();
		out.writeByteArray(buffer.toByteArray(), compressedSize);
	}

	private void writeChangedObjects(BitOutputStream out, int seq, ChainedHandler[] handlers)
	{
		changedIds.clear();
		for (int i = 0; i < 1024; i++)
		{
			ChainedHandler object = handlers[i];
			if (object != null && object.isRelevant(seq - lastSentTicks[i]))
			{
				lastSentTicks[i] = seq;
				changedIds.add(Integer.valueOf(i));
			}
		}
		out.writeBits(10, changedIds.size());
		int changed = changedIds.size();
		for (int i = 0; i < changed; i++)
		{
			out.writeBits(10, ((Integer) changedIds.get(i)).intValue());
		}
		for (int i = 0; i < changed; i++)
		{
			handlers[((Integer) changedIds.get(i)).intValue()].writeB(out);
		}
		for (int i = 0; i < changed; i++)
		{
			handlers[((Integer) changedIds.get(i)).intValue()].writeA(buffer);
		}
	}

	@Override
	public void close()
	{
		super.close();
		pendingUpdates.clear();
	}

	public void applyUpdates()
	{
		try
		{
			for (int i = 0; i < pendingUpdates.size(); i++)
			{
				((PostStateReader) pendingUpdates.get(i)).readPostStates();
			}
		}
		finally
		{
			// Cleared even when a reader throws, so a failed batch is not replayed on the next
			// call.
			pendingUpdates.clear();
		}
	}
}
