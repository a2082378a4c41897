/*
 * A checked exception naming a character and its numeric code.
 */
package unnamed;

public class GlyphRenderException
   extends Exception
{
   public GlyphRenderException(char c)
   {
      super("Unsupported character: '" + c + "'/" + (int) c);
   }
}
