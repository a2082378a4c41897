/*
 * Maps a ListModel to and from a "hull" collection of Vec2 values, under the name Poly. configure
 * casts its Object to ListModel and delegates to write.
 */
package unnamed;

import java.util.ArrayList;

class PolyCodec implements BotProvider {
  public String getName() {
    return "Poly";
  }

  public ListModel createBot(XmlAttributeReader reader) {
    return new ListModel(
        reader.getList("hull", Vec2.DEFAULT_INSTANCE,
            new ArrayList()));
  }

  public void write(ListModel hull,
      ElementWriter writer) {
    writer.setCollection("hull", hull.copyList(),
        Vec2.DEFAULT_INSTANCE);
  }

  public void configure(Object bot,
      ElementWriter writer) {
    write((ListModel) bot, writer);
  }
}
