/*
 * Codec for RetrieveAccountResponse: name, enabled flag, host and a final flag. read consumes
 * these four fields in the order write produces them, so both methods must change together.
 */
package unnamed;

class ServerEntrySerializer implements Codec {
  public RetrieveAccountResponse read(BitInputStream in) {
    RetrieveAccountResponse entry = new RetrieveAccountResponse();
    entry.setName(StringSerializer.arraySerializer.read(in));
    entry.setEnabled(in.readBoolean());
    entry.setHost(StringSerializer.arraySerializer.read(in));
    entry.setReady(in.readBoolean());
    return entry;
  }

  public void write(RetrieveAccountResponse entry, BitOutputStream out) {
    StringSerializer.arraySerializer.write(entry.getName(), out);
    out.writeBoolean(entry.isEnabled());
    StringSerializer.arraySerializer.write(entry.getHost(), out);
    out.writeBoolean(entry.isUsable());
  }

  /**
   * Untyped Codec entry point; it casts to RetrieveAccountResponse before delegating.
   */
  public void write(Object value, BitOutputStream out) {
    this.write((RetrieveAccountResponse)value, out);
  }
}
