package unnamed;

/**
 * Codec of TypedValue: the member's session info, the routing byte of the member's connection,
 * then the name, which may be null.
 */
class NamedTargetSerializer implements Codec {
	public TypedValue read(BitInputStream in) {
		// Fields are read in the order write writes them: session info, routing byte, then name.
		RoutedMessage type = new RoutedMessage((SessionRequest) VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.read(in));
		type.setRoutingHeader(in.readByte());
		return new TypedValue(type, StringSerializer.arraySerializer.read(in));
	}

	public void write(TypedValue value, BitOutputStream out) {
		VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.write(value.getType(), out);
		// The routing header is stored as a single byte.
		out.writeByte(value.getType().getRoutingHeader());
		StringSerializer.arraySerializer.write(value.getName(), out);
	}

	/**
	 * The untyped overload casts its argument, so a value that is not a TypedValue throws
	 * ClassCastException.
	 */
	public void write(Object value, BitOutputStream out) {
		write((TypedValue) value, out);
	}
}
