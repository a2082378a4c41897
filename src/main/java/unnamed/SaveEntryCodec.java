/*
 * Serializes an error response as a boolean flag followed by two strings. read must consume the
 * fields in exactly the order write emits them.
 */
package unnamed;

class SaveEntryCodec implements Codec<ErrorResponse> {

    public void write(ErrorResponse ih1, BitOutputStream ap) {
        ap.writeBoolean(ih1.isInvalidRequest());
        StringSerializer.arraySerializer.write(ih1.getMessage(), ap);
        StringSerializer.arraySerializer.write(ih1.getVersion(), ap);
    }


    public ErrorResponse read(BitInputStream cs) {
        ErrorResponse ih1 = new ErrorResponse();
        ih1.setInvalidRequest(cs.readBoolean());
        ih1.setMessage(StringSerializer.arraySerializer.read(cs));
        ih1.setVersion(StringSerializer.arraySerializer.read(cs));
        return ih1;
    }
}
