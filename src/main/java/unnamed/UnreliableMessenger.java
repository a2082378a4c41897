/*
 * Passes each received packet straight to the dispatcher. onSync appends the payload to the header
 * and sends the bytes through the same dispatcher. A non-null message callback is rejected with
 * IllegalArgumentException. onDisconnect does nothing.
 */
package unnamed;

import java.io.IOException;

public class UnreliableMessenger implements ConnectionCallback
{
	private final MessageDispatcher handler;

	public UnreliableMessenger(MessageDispatcher handler)
	{
		this.handler = handler;
	}

	@Override
	public void onPacket(HostAddress session, byte type, Packet packet) throws IOException
	{
		handler.dispatchToHandler(session, type, packet);
	}

	@Override
	public void onDisconnect()
	{
	}

	@Override
	public void onSync(HostAddress session, byte type, PacketBuffer header,
			PacketBuffer payload, MessageCallback settings)
	{
		if (settings != null)
		{
			throw new IllegalArgumentException(
					"NonGuaranteedMessageManager does not support PacketListeners");
		}

		header.writeBitSource(payload);
		handler.sendPacket(session, header.toByteArray());
	}
}
