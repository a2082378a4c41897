package unnamed;

/**
 * Holds the counters and samples, plus one timer built with true and one with false.
 */
class StatCollection {
	TreeNode counters = new TreeNode();
	Node2 samples = new Node2();
	TreeNode2 activeTimer = new TreeNode2(true);
	TreeNode2 idleTimer = new TreeNode2(false);
}
