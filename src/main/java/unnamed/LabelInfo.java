/*
 * Holds a label with a width and a height. A null label becomes "???", and every comma is removed,
 * so "1,024" is stored as "1024".
 */
package unnamed;

public class LabelInfo
{
    String label;
    int width;
    int height;
    
    public LabelInfo(String label, final int width, final int height) {
        if (label == null) {
            label = "???";
        }
        this.label = label.replaceAll(",", "");
        this.width = width;
        this.height = height;
    }
}
