/*
 * Codec for host addresses: it writes a flag saying whether the address is 4 bytes long, then the
 * raw address bytes, then the port as an int, and reading follows the same order.
 */
package unnamed;

import lombok.SneakyThrows;

class HostAddressSerializer implements Codec<HostAddress>{

	@SneakyThrows
	public void write(HostAddress value, BitOutputStream ap) {
		byte[] bytes = value.getAddressBytes();
		ap.writeBoolean(bytes.length == 4);
		ap.write(bytes);
		ap.writeInt(value.getPort());
		
	}

	@SneakyThrows
	public HostAddress read(BitInputStream object) {
		// The flag selects a 4-byte buffer, or 16 bytes otherwise, so only those two address
		// lengths round-trip.
		byte[] address = new byte[object.readBoolean() ? 4 : 16];
		object.read(address);
		int port = object.readInt();
		return new HostAddress(address, port);
	}

}
