/*
 * Holds two containers and two HalfEdge objects, built with true and false.
 */
package unnamed;

class StatCollection {
	TreeNode counters = new TreeNode();
	MeshFace samples = new MeshFace();
	HalfEdge activeTimer = new HalfEdge(true);
	HalfEdge idleTimer = new HalfEdge(false);
}
