/*
 * Reads and writes storage responses as an 8-bit ErrorCode ordinal, then a success flag, then the
 * storage value through VaporGameStorage's value codec. read and write must keep this field order.
 */
package unnamed;

class StorageResponseSerializer implements Codec<Response> {

	@Override
	public Response read(BitInputStream input) {
		Response response = new Response();
		ErrorCode[] codes = ErrorCode.values();
		int code = input.readUnsigned(8);
		// Rejects an ordinal past the enum's last constant, for example 200 when fewer codes
		// exist, with a clear message rather than an array index failure.
		if (code < 0 || code >= codes.length) {
			throw new IllegalArgumentException("Unknown response code: " + code);
		}
		response.setResponseCode(codes[code]);
		response.setSuccessful(input.readBoolean());
		VaporGameStorage gameInstance = (VaporGameStorage) VaporGameStorage.VALUE_CODEC.read(input);
		response.setStorage(gameInstance);
		return response;
	}

	@Override
	public void write(Response response, BitOutputStream output) {
		output.writeBits(8, response.getResponseCode().ordinal());
		output.writeBoolean(response.isSuccessful());
		VaporGameStorage.VALUE_CODEC.write(response.getStorage(), output);
	}

}
