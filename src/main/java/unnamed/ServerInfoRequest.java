/*
 * Declares a layer whose read and write move no bits at all.
 */
package unnamed;

public class ServerInfoRequest extends AbstractLayer 
{
    public void read(BitInputStream bstream)
    {
    }

    public void write(BitOutputStream bstream)
    {
    }
}
