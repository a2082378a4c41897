/*
 * Plain record grouping a HalfEdge, a ListNode, a count and four flags.
 */
package unnamed;

class NodeEntry {
	HalfEdge kind;
	ListNode node;
	int count;
	boolean visible;
	boolean enabled;
	boolean dirty;
	boolean locked;
}
