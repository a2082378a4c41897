/*
 * Serialises HostedGameInfo as four fields in a fixed order: a 16-bit unsigned game id, the server
 * address, a chat-hosting flag and an 8-bit signed routing header. readValue and writeValue must
 * keep the same field order and widths. writeTo and readInto cast their object and delegate.
 */
package unnamed;

class InfoSerializer extends ChainedSerializer { 
	
	public InfoSerializer (ChainedSerializer chainedSerializer) {
		super (chainedSerializer);
	}

	@Override
	public HostedGameInfo newInstance () {
		return new HostedGameInfo ();
	}

	public void readValue (HostedGameInfo value, BitInputStream in) {
		// Sixteen unsigned bits give ids from 0 to 65535.
		value.setGameId (in.readUnsigned (16));
		value.setGameServerIp (HostAddress.ADDRESS_SERIALIZER_WRAPPER.read (in));
		value.setHostingChat (in.readBoolean ());
		// The signed 8-bit read gives -128 to 127, which fits a byte without loss.
		value.setChatRoutingHeader ((byte) in.readSigned (8));
	}
	
	public void writeValue (HostedGameInfo value, BitOutputStream out) {
		out.writeBits (16, value.getGameId ());
		HostAddress.ADDRESS_SERIALIZER_WRAPPER.write (value.getGameServerIp (), out);
		out.writeBoolean (value.hostingChat);
		out.writeSignedBits (8, value.chatRoutingHeader);
	}

	@Override
	public void writeTo (Object object, BitOutputStream out) {
		writeValue ((HostedGameInfo) object, out);
	}

	@Override
	public void readInto (Object object, BitInputStream in) {
		readValue ((HostedGameInfo) object, in);
	}
}
