/*
 * Pairs a HostAddress identifier with a byte array of encoded data. The no-argument constructor
 * leaves both fields null.
 */
package unnamed;

public class EncodedRecord {
    HostAddress identifier;
    private byte[] data;

    public EncodedRecord() {
    	
    }
    
    public EncodedRecord(HostAddress idf, byte[] encodedData) {
        identifier = idf;
        data = encodedData;
    }

	public byte[] getData() {
		return data;
	}

    public HostAddress getIdentifier() {
		return identifier;
	}

	public final static Codec CODEC = new KeyedBytesSerializer();
}
