/*
 * Converts an IntRect to and from an element named "Bounds", mapping left, top, right and bottom
 * onto the minX, minY, maxX and maxY attributes; createBot and configure use the same four names,
 * so either direction reads what the other writes.
 */
package unnamed;

class BoundsSerializer implements BotProvider<IntRect>
{
    public IntRect createBot(XmlAttributeReader reader)
    {
        IntRect bounds = new IntRect();
        bounds.left = reader.getInteger("minX");
        bounds.top = reader.getInteger("minY");
        bounds.right = reader.getInteger("maxX");
        bounds.bottom = reader.getInteger("maxY");
        return bounds;
    }

    public String getName()
    {
        return "Bounds";
    }

    public void configure(IntRect bounds, ElementWriter writer)
    {
        writer.setInt("minX", bounds.left);
        writer.setInt("minY", bounds.top);
        writer.setInt("maxX", bounds.right);
        writer.setInt("maxY", bounds.bottom);
    }
}
