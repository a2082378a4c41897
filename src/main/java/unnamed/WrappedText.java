/*
 * A single-line text node that collects characters and caches its pixel width. measure must be
 * called after the text or font changes, because getWidth returns only the cached value.
 * getChildrenAt splits the text into new nodes, one character at a time, so that each piece fits
 * the given width.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WrappedText extends TextNode {
   private StringBuilder text;
   private FontRenderer font;

   // Cached.
   private int width;

   {
      text=new StringBuilder();
      // Stays -1 until measure is first called.
      width=-1; // Invalid.
   }

   public WrappedText(FontRenderer font) {
      this.font=font;
   }

   @Override public String toString() {
      return super.toString() + "=`" + text + '\'' + " width=" + width;
   }

   @Override public void measure() {
      width=font.getStringWidth(text);
   }

   @Override public int getWidth() {
      return width;
   }

   @Override public void draw(float deltaTime, int x, int y, int w, int h) {
      font.draw(text, x, y);
   }

   @Override public void handleEvent(PointerEvent evt) {
   }

   public void appendChar(char c) {
      // Characters the font cannot draw are stored as '?'.
      if (font.containsChar(c))
         text.append(c);
      else
         text.append('?');
   }

   @Override public int getHeight() {
      return 0;
   }

   @Override public List getChildrenAt(int width) {
      // The node is returned as it stands when its cached width is strictly less than the limit.
      if (this.getWidth() < width) {
         return Arrays.asList(new TextNode[] { this });
      }
      List result=new ArrayList();
      WrappedText target=null;
      for (int i=0; i < text.length(); i++) {
         // A new piece starts when none exists yet, or when the next character would push a
         // non-empty piece past the width. A single character wider than the limit still gets its
         // own piece. Example: limit 10 and 4-pixel characters split "abc" into "ab" and "c".
         if (target == null || (target.getWidth() > 0 && target.getWidth() + font.getStringWidth(text.subSequence(i, i + 1)) > width)) {
            if (target != null) {
               target.measure();
               result.add(target);
            }
            target=new WrappedText(font);
         }
         target.appendChar(text.charAt(i));
         target.measure();
      }
      // The last piece is never added inside the loop, so it is added here; empty text leaves
      // target null and returns an empty list.
      if (!result.contains(target) && target != null) {
         target.measure();
         result.add(target);
      }
      return result;
   }

   public void setFont(FontRenderer font) {
      this.font=font;
   }

   public StringBuilder getText() {
      return text;
   }
}
