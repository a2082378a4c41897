/*
 * Codec for ImageRegion: a name string followed by four ints, namely x offset, y offset, width and
 * height. read must keep the same order as write.
 */
package unnamed;

class StatsSerializer implements Codec {
  public ImageRegion read(BitInputStream in) {
    String name = in.readString();
    int offsetX = in.readInt();
    int offsetY = in.readInt();
    int width = in.readInt();
    int height = in.readInt();
    return new ImageRegion(name, offsetX, offsetY, width, height);
  }

  public void write(ImageRegion p, BitOutputStream out) {
    out.writeString(p.name);
    out.writeInt(p.offsetX);
    out.writeInt(p.offsetY);
    out.writeInt(p.width);
    out.writeInt(p.height);
  }

  public void write(Object value, BitOutputStream out) {
    this.write((ImageRegion)value, out);
  }
}
