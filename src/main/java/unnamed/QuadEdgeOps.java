/*
 * Maintains a half-edge mesh in which each edge is a pair of HalfEdge objects linked through
 * right. The top link forms the ring of edges around a TreeNode, and the bottom link forms the
 * ring around a MeshFace. Every edge, node and face also sits on a circular list headed by the
 * sentinels that createMesh builds in a StatCollection. The public operations use makeEdge and
 * splice to change the rings, then release merged nodes or faces or attach new ones, so that each
 * edge's data and shape match its rings.
 */
package unnamed;

/**
 * Static helpers that create, splice and remove edge pairs and keep the
 * rings of a mesh consistent.
 */
class QuadEdgeOps {
  private QuadEdgeOps() {}
  
  /**
   * Creates a pair whose halves each have a one-element top ring and share a two-element bottom
   * ring, and links the pair into the edge list beside bound through the left links of each half
   * and its partner. A hidden bound is first swapped for its partner.
   */
  static HalfEdge makeEdge(HalfEdge bound) {
    HalfEdge v = new HalfEdge(true);
    HalfEdge nv = new HalfEdge(false);
    if (!bound.visible)
      bound = bound.right;
    HalfEdge rq = bound.right;
    HalfEdge rnq = rq.left;
    nv.left = rnq;
    rnq = rnq.right;
    rnq.left = v;
    v.left = bound;
    bound.right.left = nv;
    v.right = nv;
    v.top = v;
    v.bottom = nv;
    v.data = null;
    v.shape = null;
    v.count = 0;
    v.body = null;
    nv.right = v;
    nv.top = nv;
    nv.bottom = v;
    nv.data = null;
    nv.shape = null;
    nv.count = 0;
    nv.body = null;
    return v;
  }
  
  static void splice(HalfEdge p1, HalfEdge p2) {
    // Exchanges the top successors of p1 and p2 and repairs the bottom links that reach them: two
    // different top rings merge into one, and one shared ring splits in two.
    HalfEdge q = p1.top;
    HalfEdge nq = p2.top;
    q.right.bottom = p2;
    nq.right.bottom = p1;
    p1.top = nq;
    p2.top = q;
  }
  
  static void attachEdge(TreeNode q1, HalfEdge bound, TreeNode head) {
    // Inserts q1 right after head in the node list, then labels every edge on bound's top ring
    // with q1.
    TreeNode nq1 = head.right;
    q1.right = nq1;
    nq1.left = q1;
    q1.left = head;
    head.right = q1;
    q1.bounds = bound;
    q1.value = null;
    HalfEdge r = bound;
    do {
      r.data = q1;
      r = r.top;
    } while (r != bound);
  }
  
  static void attachFace(MeshFace q2, HalfEdge bound, MeshFace head) {
    // Same as attachEdge but for faces, walking the bottom ring; the new face takes its dirty flag
    // from head.
    MeshFace nq2 = head.next;
    q2.next = nq2;
    nq2.prev = q2;
    q2.prev = head;
    head.next = q2;
    q2.key = bound;
    q2.value = null;
    q2.child = null;
    q2.removed = false;
    q2.dirty = head.dirty;
    HalfEdge r = bound;
    do {
      r.shape = q2;
      r = r.bottom;
    } while (r != bound);
  }
  
  static void unlinkEdge(HalfEdge kv) {
    // Removes the pair from the edge list by joining its neighbours; the pair's own links are left
    // as they were.
    if (!kv.visible) kv = kv.right;
    HalfEdge prev = kv.left;
    HalfEdge next = kv.right.left;
    prev.right.left = next;
    next.right.left = prev;
  }
  
  static void releaseEdge(TreeNode nq1, TreeNode head) {
    // Hands every edge on the node's top ring to head, which may be null, then unlinks the node
    // from its list.
    HalfEdge bound = nq1.bounds;
    HalfEdge r = bound;
    do {
      r.data = head;
      r = r.top;
    } while (r != bound);
    TreeNode nxt = nq1.right;
    TreeNode prv = nq1.left;
    prv.right = nxt;
    nxt.left = prv;
  }
  
  static void releaseFace(MeshFace nq2, MeshFace head) {
    HalfEdge bound = nq2.key;
    HalfEdge r = bound;
    do {
      r.shape = head;
      r = r.bottom;
    } while (r != bound);
    MeshFace nxt = nq2.next;
    MeshFace prv = nq2.prev;
    prv.next = nxt;
    nxt.prev = prv;
  }
  
  public static HalfEdge newQuadEdge(StatCollection m) {
    TreeNode q1 = new TreeNode();
    TreeNode nq1 = new TreeNode();
    MeshFace q2 = new MeshFace();
    HalfEdge newEv = makeEdge(m.activeTimer);
    if (newEv == null)
      return null;
    // A new pair gets a node at each end and a single face shared by both sides, because its
    // bottom ring holds both halves.
    attachEdge(q1, newEv, m.counters);
    attachEdge(nq1, newEv.right, m.counters);
    attachFace(q2, newEv, m.samples);
    return newEv;
  }
  
  public static boolean connect(HalfEdge kv, HalfEdge av) {
    boolean isSameQ = true;
    boolean isSameQ2 = true;
    if (av == kv) return isSameQ;
    // Different nodes mean splice will join two rings, so av's node is dropped and its edges go to
    // kv's node. Equal nodes mean the ring will split, so a new node is needed after the splice.
    if (av.data != kv.data) {
      isSameQ = false;
      releaseEdge(av.data, kv.data);
    }
    if (av.shape != kv.shape) {
      isSameQ2 = false;
      releaseFace(av.shape, kv.shape);
    }
    splice(av, kv);
    if (isSameQ) {
      TreeNode newQ = new TreeNode();
      attachEdge(newQ, av, kv.data);
      // The split-off ring around av gets the new node, and kv's node is pointed at kv so it
      // bounds a ring it still lies on.
      kv.data.bounds = kv;
    }
    if (isSameQ2) {
      MeshFace newQ2 = new MeshFace();
      attachFace(newQ2, av, kv.shape);
      kv.shape.key = kv;
    }
    return true;
  }
  
  static boolean deleteEdge(HalfEdge kv) {
    boolean isSameQ2 = true;
    HalfEdge nv = kv.right;
    // Different faces on the two sides merge into the partner's face. A shared face is split by
    // the removal, and a new face is attached after the splice.
    if (kv.shape != kv.right.shape) {
      isSameQ2 = false;
      releaseFace(kv.shape, kv.right.shape);
    }
    // An edge alone on its top ring takes its node with it. Otherwise the node and face bounds
    // move off kv before kv is spliced out, so they do not point at the removed edge.
    if (kv.top == kv) releaseEdge(kv.data, null);
    else {
      kv.right.shape.key = kv.right.bottom;
      kv.data.bounds = kv.top;
      splice(kv, kv.right.bottom);
      if (isSameQ2) {
        MeshFace newQ2 = new MeshFace();
        attachFace(newQ2, kv, kv.shape);
      }
    }
    // If the partner's end is also isolated, both its node and its face are dropped.
    if (nv.top == nv) {
      releaseEdge(nv.data, null);
      releaseFace(nv.shape, null);
    } else {
      kv.shape.key = nv.right.bottom;
      nv.data.bounds = nv.top;
      splice(nv, nv.right.bottom);
    }
    unlinkEdge(kv);
    return true;
  }
  
  static HalfEdge connectDual(HalfEdge kv) {
    // Adds an edge that starts on kv.bottom's top ring and ends at a new node, with both sides on
    // kv's face, so no face is split.
    HalfEdge newEv = makeEdge(kv);
    HalfEdge newEvSym = newEv.right;
    splice(newEv, kv.bottom);
    newEv.data = kv.right.data;
    TreeNode nq = new TreeNode();
    attachEdge(nq, newEvSym, newEv.data);
    newEv.shape = newEvSym.shape = kv.shape;
    return newEv;
  }
  
  public static HalfEdge swapEdge(HalfEdge kv) {
    HalfEdge q1 = connectDual(kv).right;
    splice(kv.right, kv.right.right.bottom);
    splice(kv.right, q1);
    kv.right.data = q1.data;
    q1.right.data.bounds = q1.right;
    q1.right.shape = kv.right.shape;
    q1.count = kv.count;
    q1.right.count = kv.right.count;
    return q1;
  }
  
  static HalfEdge spliceEdges(HalfEdge e1, HalfEdge e2) {
    boolean isSameQ2 = true;
    // Joins the ring at e1.bottom to the ring at e2 with a new edge. As in connect, different
    // faces merge, and a shared face is split with a new face on e3's side.
    HalfEdge e3 = makeEdge(e1);
    HalfEdge e3s = e3.right;
    if (e2.shape != e1.shape) {
      isSameQ2 = false;
      releaseFace(e2.shape, e1.shape);
    }
    splice(e3, e1.bottom);
    splice(e3s, e2);
    e3.data = e1.right.data;
    e3s.data = e2.data;
    e3.shape = e3s.shape = e1.shape;
    e1.shape.key = e3s;
    if (isSameQ2) {
      MeshFace newQ2 = new MeshFace();
      attachFace(newQ2, e3, e1.shape);
    }
    return e3;
  }
  
  public static StatCollection createMesh() {
    // Empty mesh: each sentinel list points to itself, and the sentinel edge pair has no top or
    // bottom rings.
    StatCollection m = new StatCollection();
    TreeNode q = m.counters;
    MeshFace qq = m.samples;
    HalfEdge av = m.activeTimer;
    HalfEdge sym = m.idleTimer;
    q.left = q;
    q.right = q;
    q.bounds = null;
    q.value = null;
    qq.prev = qq;
    qq.next = qq;
    qq.key = null;
    qq.value = null;
    qq.child = null;
    qq.removed = false;
    qq.dirty = false;
    av.left = av;
    av.right = sym;
    av.top = null;
    av.bottom = null;
    av.data = null;
    av.shape = null;
    av.count = 0;
    av.body = null;
    sym.left = sym;
    sym.right = av;
    sym.top = null;
    sym.bottom = null;
    sym.data = null;
    sym.shape = null;
    sym.count = 0;
    sym.body = null;
    return m;
  }
  
  public static void verifyMesh(StatCollection m) {
    // walks each ring once
    for (MeshFace q2 = m.samples.prev; q2 != m.samples; q2 = q2.prev) {}
    for (TreeNode q = m.counters.left; q != m.counters; q = q.left) {}
    for (HalfEdge e = m.activeTimer.left; e != m.activeTimer; e = e.left) {}
  }
  
  public static void checkRings(StatCollection m) {
    MeshFace qq = m.samples;
    TreeNode q = m.counters;
    HalfEdge av = m.activeTimer;
    MeshFace q2 = qq;
    // Follows each face's bottom ring and each node's top ring back to where it started; the walk
    // finishes only when every ring closes.
    while ((q2 = q2.prev) != qq) {
      HalfEdge v = q2.key;
      do {
        v = v.bottom;
      } while (v != q2.key);
    }
    while ((q = q.left) != m.counters) {
      HalfEdge v = q.bounds;
      do {
        v = v.top;
      } while (v != q.bounds);
    }
    while ((av = av.left) != m.activeTimer) {
    }
  }
}
