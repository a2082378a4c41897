package unnamed;

/**
 * Holds the counters and samples, plus one timer built with true and one with false.
 */
class StatCollection {
	TreeNode counters = new TreeNode();
	MeshFace samples = new MeshFace();
	TreeNode2 activeTimer = new TreeNode2(true);
	TreeNode2 idleTimer = new TreeNode2(false);
}
