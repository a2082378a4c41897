/*
 * Converts ImageMetaData to and from attributes. createBot reads width, height, hasAlpha and
 * hasColor, and write stores them under the same names, except that hasColor is stored as
 * "hasRGB".
 */
package unnamed;

class ImageMetaDataCodec
implements BotProvider
{
    public String getName()
      {
          return "ImageMetaData";
      }

      public ImageMetaData createBot(XmlAttributeReader reader)
      {
          ImageMetaData metaData = new ImageMetaData();
          metaData.width = reader.getInteger("width");
          metaData.height = reader.getInteger("height");
          metaData.hasAlpha = reader.getBoolean("hasAlpha");
          metaData.hasColor = reader.getBoolean("hasRGB");
          return metaData;
      }

      public void write(ImageMetaData metaData, ElementWriter writer)
      {
          writer.setInt("width", metaData.width);
          writer.setInt("height", metaData.height);
          writer.setBoolean("hasAlpha", metaData.hasAlpha);
          writer.setBoolean("hasRGB", metaData.hasColor);
      }

      /**
       * Untyped entry point. The cast throws ClassCastException for anything that is not an
       * ImageMetaData.
       */
      public void configure(Object object, ElementWriter writer)
      {
          write((ImageMetaData) object, writer);
      }
}
