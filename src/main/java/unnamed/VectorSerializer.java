/*
 * Reads and writes a Vec2 as float attributes x and y under the name Vector; configure casts its
 * object to Vec2, so any other type throws ClassCastException.
 */
package unnamed;

class VectorSerializer implements BotProvider
{

    @Override
    public String getName()
    {
        return "Vector";
    }

    @Override
    public Vec2 createBot(XmlAttributeReader input)
    {
        Vec2 v = new Vec2();
        v.x = input.getFloat("x");
        v.y = input.getFloat("y");
        return v;
    }

    public void write(Vec2 object, ElementWriter writer)
    {
        writer.setFloat("x", object.x);
        writer.setFloat("y", object.y);
    }

    @Override
    public void configure(Object object, ElementWriter writer)
    {
        write((Vec2)object, writer);
    }
}
