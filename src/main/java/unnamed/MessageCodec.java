package unnamed;

import java.io.IOException;

public class MessageCodec
{
	//reads one command byte from the stream and passes the message on to the listener
	public static ParseStatus readCommand(MessageListener listener, HostAddress sender, BitInputStream stream)
	{
		byte temp = 0;
		
		try
		{
			if (false) throw new IOException(); // the calls below throw it undeclared
			temp = stream.readByte();
		}
		catch(IOException error)
		{
			// A failed read of the command byte is reported through onConnected and returns EOF.
			listener.onConnected(sender, stream);
			return ParseStatus.EOF;
		}
		
		// The byte is signed. Negative or out-of-range values are rejected before the values()
		// lookup.
		if(temp < 0 || temp >= ParseStatus.values().length)
		{
			listener.onPacket(sender, temp, null, stream);
			return ParseStatus.INVALID_COMMAND;
		}
		
		ParseStatus type = ParseStatus.values()[temp];
		
		// Only VERSION_RESPONSE is decoded. Every other valid command goes to onPacket and returns
		// INVALID_COMMAND.
		switch(type)
		{
		
			case VERSION_RESPONSE:
			{
				ErrorResponse desc = null;
				
				try
				{
					if (false) throw new IOException(); // the calls below throw it undeclared
					desc = ErrorResponse.SERIALIZER.read(stream);
				}
				catch(IOException error)
				{
					listener.onIOError(sender, stream, error);
					return ParseStatus.CORRUPT;
				}
				
				listener.onDisconnected(sender, stream, desc);
				return type;
			}
			
			default:
				listener.onPacket(sender, temp, type, stream);
				return ParseStatus.INVALID_COMMAND;
		}
	}
	
	public static void sendVersionRequest(AbstractDispatchHandler dispatch, HostAddress address, int versionId)
	{
		//create the packet and send it out
		PacketBuffer buffer = new PacketBuffer();
		// Wire layout: one command byte (the ordinal), then the version id in 16 bits.
		buffer.writeByte((byte)ParseStatus.VERSION_REQUEST.ordinal());
		buffer.writeBits(16, versionId);
		dispatch.send(address, DeliveryMode.GUARANTEED, buffer);
	}
}
