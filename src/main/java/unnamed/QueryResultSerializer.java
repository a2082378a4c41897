package unnamed;

class QueryResultSerializer implements Codec
{
    /**
     * Fields are read in the same order write emits them. Both methods must change together.
     */
    public ServerListResponse read(final BitInputStream bitInputStream) {
        final ServerListResponse queryResult2 = new ServerListResponse();
        queryResult2.gameIdInvalid = bitInputStream.readBoolean();
        queryResult2.message = StringSerializer.arraySerializer.read(bitInputStream);
        // Sixteen unsigned bits, so only counts 0 to 65535 round-trip.
        queryResult2.serverCount = bitInputStream.readUnsigned(16);
        queryResult2.data = (byte[])ByteArraySerializer.LARGE_LIMIT_CODEC.read(bitInputStream);
        queryResult2.valid = bitInputStream.readBoolean();
        // Also sixteen unsigned bits, limited to 0 to 65535.
        queryResult2.timeout = bitInputStream.readUnsigned(16);
        return queryResult2;
    }
    
    public void write(final ServerListResponse queryResult2, final BitOutputStream bitOutputStream) {
        bitOutputStream.writeBoolean(queryResult2.gameIdInvalid);
        StringSerializer.arraySerializer.write(queryResult2.message, bitOutputStream);
        bitOutputStream.writeBits(16, queryResult2.serverCount);
        ByteArraySerializer.LARGE_LIMIT_CODEC.write(queryResult2.data, bitOutputStream);
        bitOutputStream.writeBoolean(queryResult2.valid);
        bitOutputStream.writeBits(16, queryResult2.timeout);
    }
    
    /**
     * Untyped entry point. It casts and forwards.
     */
    public void write(final Object o, final BitOutputStream bitOutputStream) {
        this.write((ServerListResponse) o, bitOutputStream);
    }
}
