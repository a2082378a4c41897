package unnamed;

/**
 * Half of an edge pair in the tessellation mesh: its partner, its rings and its owners.
 */
class HalfEdge {
	/** Next half-edge in the mesh's edge list. */
	public HalfEdge left;

	/** The other half of the same edge, pointing the opposite way. */
	public HalfEdge right;

	/** Next half-edge around the same origin. */
	public HalfEdge top;

	/** Next half-edge around the same left face. */
	public HalfEdge bottom;

	/** The origin vertex. */
	public TreeNode data;

	/** The face on the left. */
	public MeshFace shape;

	/** The sweep region this edge bounds, while the sweep runs. */
	public NodeEntry body;

	/** Winding change when crossing from right to left. */
	public int count;

	/** True for the first half of each pair. */
	public boolean visible;

	/**
	 * Only the flag is set here. Every link starts null and count starts at 0 until the mesh wires
	 * the edge in.
	 */
	public HalfEdge(boolean visible) {
		this.visible = visible;
	}
}
