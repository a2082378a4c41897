package unnamed;

/**
 * Adds no data of its own to the serialized form, so nothing is read or written.
 */
public class NoOpListener2 extends AbstractLayer 
{
    public void readFrom(BitInputStream bstream)
    {
    }

    public void writeTo(BitOutputStream bstream)
    {
    }
}
