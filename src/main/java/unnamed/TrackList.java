package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackList extends ItemList {
  Viewport style;
  
  public TrackList() {
    this(new ArrayList());
  }
  
  public TrackList(List content) {
    setItems(content);
    style = new Viewport();
  }
  
  public void setStyle(Viewport style) {
    this.style = style;
  }
  
  public Viewport getStyle() {
    return style;
  }
  
  
  /**
   * An empty list gives white.
   */
  public RgbaColor getFirstKey() {
    return getItemCount() > 0 ? ((ListItem)items.get(0)).getKind() : RgbaColor.WHITE;
  }
  
  /**
   * Lists of zero or one item count as uniform; otherwise every key must equal the first by
   * equals.
   */
  public boolean hasUniformKeys() {
    boolean uniform = true;
    if (getItemCount() > 1) {
      RgbaColor keyColor = ((ListItem)items.get(0)).getKind();
      Iterator<ListItem> itr = items.iterator();
      while (itr.hasNext()) {
        if (!itr.next().getKind().equals(keyColor)) {
          uniform = false;
          break;
        } 
      }
    }
    return uniform;
  }
  
  /**
   * Keys in list order, one per item; an empty list gives an empty array.
   */
  public RgbaColor[] getAllKeys() {
    RgbaColor[] keys = new RgbaColor[getItemCount()];
    for (int i = 0; i < keys.length; i++) {
      keys[i] = ((ListItem)items.get(i)).getKind();
    } 
    return keys;
  }
}
