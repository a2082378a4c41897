package unnamed;

class ServerEntrySerializer implements Codec {
  public ConfigEntry2 read(BitInputStream in) {
    ConfigEntry2 entry = new ConfigEntry2();
    entry.setName((String)StringSerializer.arraySerializer.read(in));
    entry.setEnabled(in.readBoolean());
    entry.setHost((String)StringSerializer.arraySerializer.read(in));
    entry.setReady(in.readBoolean());
    return entry;
  }

  /**
   * Writes isUsable into the field read back as ready; order must match read.
   */
  public void write(ConfigEntry2 entry, BitOutputStream out) {
    StringSerializer.arraySerializer.write(entry.getName(), out);
    out.writeBoolean(entry.isEnabled());
    StringSerializer.arraySerializer.write(entry.getHost(), out);
    out.writeBoolean(entry.isUsable());
  }

  public void write(Object value, BitOutputStream out) {
    this.write((ConfigEntry2)value, out);
  }
}
