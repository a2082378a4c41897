/*
 * Holds a list of items, each with an RgbaColor kind, together with a Viewport style, and answers
 * questions about those kinds in list order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackList extends PointList {
  Viewport style;
  
  public TrackList() {
    this(new ArrayList());
  }
  
  public TrackList(List content) {
    setList(content);
    style = new Viewport();
  }
  
  public void setStyle(Viewport style) {
    this.style = style;
  }
  
  public Viewport getStyle() {
    return style;
  }
  
  
  public RgbaColor getFirstKey() {
    // An empty list reports WHITE instead of failing.
    return size() > 0 ? ((ListItem)points.get(0)).getKind() : RgbaColor.WHITE;
  }
  
  public boolean hasUniformKeys() {
    boolean uniform = true;
    // Zero or one item counts as uniform; otherwise every item, the first included, is compared
    // with the first by equals.
    if (size() > 1) {
      RgbaColor keyColor = ((ListItem)points.get(0)).getKind();
      Iterator<ListItem> itr = points.iterator();
      while (itr.hasNext()) {
        if (!itr.next().getKind().equals(keyColor)) {
          uniform = false;
          break;
        } 
      }
    }
    return uniform;
  }
  
  public RgbaColor[] getAllKeys() {
    // Kinds in list order; an empty list gives an empty array.
    RgbaColor[] keys = new RgbaColor[size()];
    for (int i = 0; i < keys.length; i++) {
      keys[i] = ((ListItem)points.get(i)).getKind();
    } 
    return keys;
  }
}
