/*
 * Plain mutable node with left and right children, a value, bounds and a three-float position
 * allocated per node.
 */
package unnamed;

class TreeNode {

	public TreeNode left;
	
	public TreeNode right;
	
	public HalfEdge bounds;
	
	public Object value;
	
	public float[] position = new float[3];
	
	public float priority;
	
	public float weight;
	
	public int depth;
	
	public TreeNode() {
		super();
	}

}
