/*
 * Reads and writes a Viewport as a TransformedImage element. Its image goes through an
 * ImageSerializer built from getValue(), and its camera goes through Transform.codec.
 */
package unnamed;

/** Serializer for {@link Viewport}. */
public class TransformedImageSerializer extends ResourceAwareSerializer {
  public TransformedImageSerializer(ProjectResources cache) {
    super("TransformedImage", cache);
  }

  public Viewport createBot(XmlAttributeReader serializer) {
    Viewport ti = new Viewport();
    ti.level = (ImageRegion) serializer.getObject(
      "image",
      new ImageSerializer(getValue()));
    ti.camera = (Transform) serializer.getObject("xform",
      Transform.codec,
      ti.camera);
    return ti;
  }

  public void write(Viewport ti, ElementWriter serializer) {
    // The image entry is written only when an image is set, while the transform entry is always
    // written.
    if (ti.level != null) {
      serializer.setObject(
        "image",
        ti.level,
        new ImageSerializer(getValue()));
    }
    serializer.setObject("xform", ti.camera, Transform.codec);
  }

  /**
   * Any graph that is not a Viewport fails the cast with a ClassCastException.
   */
  public void configure(Object graph, ElementWriter serializer) {
    write((Viewport) graph, serializer);
  }
}
