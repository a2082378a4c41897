/*
 * Point-in-rectangle test with inclusive edges; x = 10 and width = 5 accept px 10 through 14, and
 * a width of zero accepts nothing.
 */
package unnamed;

public class RectHitTest {
    public static final boolean contains(int x, int y, int width, int height, int px, int py) {
         if(px < x) {
              return false;
         } else if(py < y) {
              return false;
         } else if(px > x + width - 1) {
              return false;
         } else {
              return py <= y + height - 1;
         }
    }
}
