package unnamed;

/**
 * Linked node with prev, next and child links plus removed and dirty flags.
 */
class Node2 {
    public Node2 prev;

    public Node2 next;

    public TreeNode2 key;

    public Object value;

    public Node2 child;

    public boolean removed;

    public boolean dirty;
}
