package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Traces the outline of the filled cells of a grid.
 */
public class EdgeTracer {

  private final boolean[] cells;
  private final int width;
  private final int height;
  private final int size;

  public EdgeTracer(int width, int height, boolean[] cells) {
    this.width = width;
    this.height = height;
    this.size = width * height;
    if (cells.length != size) {
      throw new IllegalArgumentException();
    }
    this.cells = cells;
  }

  /**
   * Gets the outline from the specified start coordinates.
   */
  public Vec2[] traceEdge(int startCellX, int startCellY) {
    
    // Codes 0 and 15 mean the block is all empty or all filled, so there is no edge to follow.
    int startCode = cellCode(startCellX, startCellY);
    if (startCode == 0 || startCode == 15) {
      throw new IllegalArgumentException("Initial coordinates (" + startCellX +
          ", " + startCellY + ") are not on an edge.");
    }
    
    // trace the edges
    List edges = new ArrayList();
    int cellX = startCellX;
    int cellY = startCellY;
    EdgeDirection prevEdge = null;
    int edgeCount = 0;
    do {
      int cellCode = cellCode(cellX, cellY);
      EdgeDirection edge;
      switch (cellCode) {
        case 1: 
          edge = EdgeDirection.N;
          break;
        case 2: 
        case 3: 
        case 7: 
          edge = EdgeDirection.E;
          break;
        case 4: 
        case 12: 
        case 14: 
          edge = EdgeDirection.W;
          break;
        case 5:
          edge = EdgeDirection.N;
          break;
        case 6: 
          // Code 6 is a saddle; the previous edge decides which way to turn so that the two
          // corners stay separate. Code 9 does the same.
          edge = (prevEdge == EdgeDirection.N) ? 
            EdgeDirection.W : EdgeDirection.E;
          break;
        case 8: 
        case 10: 
        case 11: 
          edge = EdgeDirection.S;
          break;
        case 9: 
          edge = (prevEdge == EdgeDirection.E) ? 
            EdgeDirection.N : EdgeDirection.S;
          break;
        case 13: 
          edge = EdgeDirection.N;
          break;
        default: 
          throw new IllegalStateException();
      }

      edges.add(edge);
      
      // move cell in the edge direction
      cellX += edge.dx;
      cellY += edge.dy;
      prevEdge = edge;
      ++edgeCount;
    }
    // Stops on returning to the start or after twice as many steps as there are block positions,
    // which bounds a walk that never closes.
    while ((cellX != startCellX || cellY != startCellY) && 
        edgeCount < 2 * (width + 1) * (height + 1));
    
    // first vertex, with the y axis flipped
    List verts = new ArrayList();
    // Vertices are corner points with y flipped, so y grows upward.
    int vertX = startCellX + 1;
    int vertY = height - (startCellY + 1);
    Map vertexIndices = new HashMap(); // (vertex, index)
    int vertIndex = 0;
    for (int i = 0; i < edges.size(); i++) {
      verts.add(new Vec2(vertX, vertY));
      
      // if we have a coincident edge then trim the backend of the edge
      // and overwrite it on the frontend.
      Long vkey = encodeCoordinate(vertX, vertY);
      // A revisited vertex closes a loop; the vertices since its first visit are removed, so the
      // loop is cut out of the outline.
      if (vertexIndices.containsKey(vkey)) {
        long backendIndex = ((Integer) vertexIndices.get(vkey)).intValue();
        
        // trim the backend of the edge
        for (int j = vertIndex - 1; j >= backendIndex; j--) {
          Vec2 v = (Vec2) verts.remove(j);
          vertexIndices.remove(encodeCoordinate((int) v.x, (int) v.y));
          --vertIndex;
        }
      }
      vertexIndices.put(vkey, vertIndex);
      ++vertIndex;

      // advance the vertex along the edge
      EdgeDirection edge = (EdgeDirection) edges.get(i);
      vertX += edge.cellDx;
      vertY += edge.cellDy;
    }
    return (Vec2[]) verts.toArray(new Vec2[verts.size()]);
  }

  private long encodeCoordinate(int ax, int ay) {
    // Packs x into the high 32 bits and y into the low, with y masked so that negative values do
    // not spread.
    return ((long)ax) << 32 | (ay & 0xFFFFFFFFL);
  }

  /**
   * Gets the outline starting at the first filled cell.
   */
  public Vec2[] traceOutline() {
    // Starts one cell up and left of the first filled cell, where the 2 by 2 block holds only that
    // cell in its lower-right, code 8. Returns null for an empty grid.
    for (int i = 0; i < size; i++) {
      if (cells[i]) {
        int cellX = (i % width) - 1;
        int cellY = (i / width) - 1;
        return traceEdge(cellX, cellY);
      }
    }
    return null;
  }
  
  // ----------------------------------------------------------------
  // Cell Traversal
  // ----------------------------------------------------------------
  
  private int cellCode(int cellX, int cellY) {
    int code = 0;
    if (isFilled(cellX, cellY)) {
      code |= 1;
    }
    if (isFilled(cellX + 1, cellY)) {
      code |= 2;
    }
    if (isFilled(cellX, cellY + 1)) {
      code |= 4;
    }
    if (isFilled(cellX + 1, cellY + 1)) {
      code |= 8;
    }
    return code;
  }

  /**
   * Cells outside the grid count as empty, so the border can be traced.
   */
  private boolean isFilled(int cellX, int cellY) {
    if (cellX >= 0 && cellX < width && 
        cellY >= 0 && cellY < height) {
      return cells[cellY * width + cellX];
    }
    else {
      return false;
    }
  }
}
