/*
 * Graph vertex holding a Vec2 and a rank; connect links two nodes both ways, nodes sort by
 * ascending rank, and a separate link counter changed by connect and removeLink drives hasLinks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class GraphNode implements Comparable {

  private int rank;
  private Vec2 item;
  
  private int linkCount;
  
  List neighbors = new ArrayList();
  
  public GraphNode(int rank, Vec2 item) {
    this.rank = rank;
    this.item = item;
    // The counter starts at -1, so one connect leaves it at 0, and hasLinks becomes true only
    // after a second link.
    linkCount = -1;
  }

  public void connect(GraphNode other) {
    linkCount++;
    neighbors.add(other);
    other.linkCount++;
    other.neighbors.add(this);
  }

  public boolean hasLinks() {
    if (linkCount > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Only the counter drops; the neighbour lists keep every node added by connect.
   */
  public void removeLink() {
    linkCount--;
  }
 
  public List getNeighbors() {
    return neighbors;
  }

  public Vec2 getItem() {
    return item;
  }
  
  public int compareRank(GraphNode other) {
    return rank - other.rank;
  }
  
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(linkCount).append(": ").append(item).append(" [");
    for (GraphNode n : (List<GraphNode>) neighbors) {
      buffer.append(n.item).append(",");
    }
    // drop the trailing comma
    if (!neighbors.isEmpty()) {
      buffer.setLength(buffer.length() - 1);
    }
    buffer.append("]");
    return buffer.toString();
  }

  public int getRank() {
    return rank;
  }

  @Override
  public int compareTo(Object other) {
    return compareRank((GraphNode) other);
  }

}
