/*
 * Reads and writes a SettingsHolder as a "Frame" element. The delay goes under "delayMs" and the
 * track list under "poly", using a codec built from the registry. createBot and configure must use
 * the same keys, or saved frames will not load back.
 */
package unnamed;

public final class FrameSerializer extends ResourceAwareSerializer<SettingsHolder> {
  public FrameSerializer(ProjectResources registry) {
    super("Frame", registry);
  }

  public SettingsHolder createBot(XmlAttributeReader reader) {
    SettingsHolder holder = new SettingsHolder();
    holder.index = reader.getInteger("delayMs");
    // A new codec is built from getValue() on each read and each write.
    holder.settings = (TrackList)reader.getObject("poly", new TexturedPolyCodec(getValue()));
    return holder;
  }

  public void configure(SettingsHolder holder, ElementWriter writer) {
    writer.setInt("delayMs", holder.index);
    writer.setObject("poly", holder.settings, new TexturedPolyCodec(getValue()));
  }
}
