package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * Represents a chunk of text which has no breaks, and is dealt with as an
 * atomic unit for wrapping text.
 */
public class TextChunk extends TextNode
{
   private StringBuilder text = new StringBuilder ();

   private int width;

   private FontRenderer renderer;

   public TextChunk (FontRenderer renderer)
   {
      this.renderer = renderer;
   }

   @Override
   public String toString ()
   {
      return super.toString () + "=`" + text + "' width=" + width;
   }

   @Override
   public void measure ()
   {
      // The width goes stale after appendChar until measure runs again.
      width = renderer.getStringWidth (text);
   }

   @Override
   public int getHeight ()
   {
      // A chunk reports no height of its own.
      return 0;
   }

   @Override
   public int getWidth ()
   {
      return width;
   }

   @Override
   public void draw (float centerX, int drawAreaX, int drawAreaY,
           int drawAreaWidth, int drawAreaHeight)
   {
      renderer.draw(text, drawAreaX, drawAreaY);
   }

   @Override
   public void handleEvent (PointerEvent e)
   {
   }

   public void appendChar (char c)
   {
      text.append (c);
   }

   @Override
   public List getChildrenAt (int dispWidth)
   {
      // A chunk narrower than the display width stays whole.
      if (getWidth () < dispWidth)
         return Arrays.asList (new TextNode[] { this });
      else
      {
         List output = new ArrayList ();
         TextChunk cur = null;
         for (int i = 0; i < text.length (); i++)
         {
            // A chunk's width is updated only by measure, so the current piece is measured
            // after each character is appended; a new piece starts when this character would
            // pass the limit, unless the piece is still empty.
            if (cur == null || (cur.getWidth () > 0 && cur.getWidth () + renderer.getStringWidth (text.subSequence (i, i + 1)) > dispWidth))
            {
               if (cur != null)
               {
                  cur.measure ();
                  output.add (cur);
               }
               cur = new TextChunk (renderer);
            }
            cur.appendChar (text.charAt (i));
            cur.measure ();
         }
         // Adds the last piece unless it was already added; with empty text the list stays empty.
         if (!output.contains (cur) && cur != null)
         {
            cur.measure ();
            output.add (cur);
         }
         return output;
      }
   }

   public void setRenderer (FontRenderer renderer)
   {
      this.renderer = renderer;
   }

   public StringBuilder getText ()
   {
      return text;
   }
}
