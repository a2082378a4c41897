/*
 * Serializes a LoginSession as its address followed by one boolean logged-in flag. Reading fills
 * an instance from newInstance() in the same order.
 */
package unnamed;

class LoginSessionSerializer extends ChainedSerializer<LoginSession> {
	public LoginSessionSerializer(ChainedSerializer parent) {
		super(parent);
	}

	@Override
	public LoginSession newInstance() {
		return new LoginSession();
	}
	
	@Override
	public void writeTo(LoginSession packet, BitOutputStream outputStream) {
		HostAddress.ADDRESS_SERIALIZER_WRAPPER.write(packet.getAddress(), outputStream);
		outputStream.writeBoolean(packet.isLoggedIn());
	}
	
	@Override
	public void readInto(LoginSession i, BitInputStream inputStream) {
		// Must mirror the order in writeTo: the address first, then the flag.
		i.setAddress(HostAddress.ADDRESS_SERIALIZER_WRAPPER.read(inputStream));

		i.setLoggedIn(inputStream.readBoolean());
	}
}
