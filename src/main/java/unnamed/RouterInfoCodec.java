package unnamed;

/**
 * Codec of RouterInfo: the host name, which may be null, then both ports as 16 bits.
 */
class RouterInfoCodec implements Codec {
	public RouterInfo read(BitInputStream in) {
		String hostName = StringSerializer.arraySerializer.read(in);
		// Read in the order write emits them: host name, local port, contact port.
		int localPort = in.readUnsigned(16);
		return new RouterInfo(hostName, localPort, in.readUnsigned(16));
	}

	public void write(RouterInfo info, BitOutputStream out) {
		StringSerializer.arraySerializer.write(info.hostName, out);
		out.writeBits(16, info.localPort);
		out.writeBits(16, info.contactPort);
	}

	/**
	 * Untyped entry point of Codec; any other type fails the cast.
	 */
	public void write(Object info, BitOutputStream out) {
		write((RouterInfo) info, out);
	}
}
