/*
 * Reads and writes a ServerListResponse in one fixed field order: gameIdInvalid flag, message
 * string, 16-bit server count, data byte array, valid flag, 16-bit timeout. read and write must
 * keep the same order, or every later field is misread.
 */
package unnamed;

class ServerListResponseSerializer implements Codec
{
    public ServerListResponse read(final BitInputStream bitInputStream) {
        final ServerListResponse response = new ServerListResponse();
        response.gameIdInvalid = bitInputStream.readBoolean();
        response.message = StringSerializer.arraySerializer.read(bitInputStream);
        // Read as unsigned, so the count is always 0 to 65535, as is the timeout below.
        response.serverCount = bitInputStream.readUnsigned(16);
        response.data = (byte[])ByteArraySerializer.LARGE_LIMIT_CODEC.read(bitInputStream);
        response.valid = bitInputStream.readBoolean();
        response.timeout = bitInputStream.readUnsigned(16);
        return response;
    }
    
    public void write(final ServerListResponse response, final BitOutputStream bitOutputStream) {
        bitOutputStream.writeBoolean(response.gameIdInvalid);
        StringSerializer.arraySerializer.write(response.message, bitOutputStream);
        bitOutputStream.writeBits(16, response.serverCount);
        ByteArraySerializer.LARGE_LIMIT_CODEC.write(response.data, bitOutputStream);
        bitOutputStream.writeBoolean(response.valid);
        bitOutputStream.writeBits(16, response.timeout);
    }
    
    /**
     * The Codec entry point casts, so any object that is not a ServerListResponse throws
     * ClassCastException.
     */
    public void write(final Object o, final BitOutputStream bitOutputStream) {
        this.write((ServerListResponse) o, bitOutputStream);
    }
}
