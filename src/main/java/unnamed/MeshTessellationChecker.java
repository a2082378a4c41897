/*
 * Adds edges inside marked faces of a half-edge mesh and sets per-edge counts from the face flags.
 * checkFaces walks the face list backward from the sentinel's prev link and runs checkFaceEdges
 * only on dirty faces. computeWindings walks the edge list from the sentinel's left link. A null
 * from QuadEdgeOps.spliceEdges or a false from deleteEdge stops the walk at once and returns
 * false, leaving earlier changes in place.
 */
package unnamed;

class MeshTessellationChecker {
  // Walks the face boundary and splits it with new edges; false when an edge cannot be added.
  static boolean checkFaceEdges(MeshFace f) {
    HalfEdge up = f.key;

    // These two loops step up back, then forward, around the face. They stop at an edge whose
    // origin is not less than its destination under CurveMath.isLessThan.
    while(CurveMath.isLessThan(up.right.data, up.data)) {
      up = up.top.right;
    }

    while(CurveMath.isLessThan(up.data, up.right.data)) {
      up = up.bottom;
    }
    HalfEdge lo = up.top.right;
    while(true) {
      // The main loop ends when up and lo are adjacent along the bottom links. Each pass splices
      // from the lo side or the up side, depending on which end is lower.
      if(up.bottom == lo) break;
      if(CurveMath.isLessThan(up.right.data, lo.data)) {
        while((lo.bottom != up)
            && (CurveMath.isForwardEdge(lo.bottom) || CurveMath.areaTermX(lo.data, lo.right.data, lo.bottom.right.data) <= 0)) {
          HalfEdge tmp = QuadEdgeOps.spliceEdges(lo.bottom, lo);
          if(tmp == null) return false;
          lo = tmp.right;
        }
        lo = lo.top.right;  
      } else {
        HalfEdge tmp;
        while(lo.bottom != up
            && (CurveMath.isBackwardEdge(up.top.right) || CurveMath.areaTermX(up.right.data, up.data, up.top.right.data) >= 0)) {
          tmp = QuadEdgeOps.spliceEdges(up, up.top.right);
          if(tmp == null) return false;
          up = tmp.right;
        }
        up = up.bottom;
      }
    }
    
    // This fans the remaining edges from lo until the loop through the bottom links has three
    // edges.
    while(lo.bottom.bottom != up) {
      HalfEdge tmp = QuadEdgeOps.spliceEdges(lo.bottom, lo);
      if(tmp == null) return false;
      lo = tmp.right;
    }
    return true;
  }
  
  public static boolean checkFaces(StatCollection in) {
    MeshFace face = in.samples.prev;
    while(face != in.samples) {
      MeshFace old = face;
      // The next face is read before old is processed, so the walk does not depend on links that
      // checkFaceEdges may change.
      face = face.prev;
      if(old.dirty && !checkFaceEdges(old)) return false;
    }
    return true;
  }
  
  // Sets each edge's count from the flags of the faces on both sides; with intersections, edges between like faces are removed.
  public static boolean computeWindings(StatCollection table, int topInc, boolean intersections) {
    HalfEdge rup = table.activeTimer.left;
    while(rup != table.activeTimer) {
      // The next edge is saved first because deleteEdge may remove rup.
      HalfEdge all = rup.left;
      if(rup.right.shape.dirty != rup.shape.dirty) {
        // For example, with topInc 2, an edge whose own face is dirty and whose right face is not
        // gets 2; the reverse case gets -2.
        rup.count = rup.shape.dirty ? topInc : -topInc;
      } else if( !intersections ) {
        rup.count = 0;
      } else if( !QuadEdgeOps.deleteEdge(rup) ) {
        return false; 
      }
      rup = all;
    }
    return true;
  }
}
