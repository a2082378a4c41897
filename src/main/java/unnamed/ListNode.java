/*
 * Plain node holding a value with left and right links.
 */
package unnamed;

class ListNode {
	Object value;
	ListNode left;
	ListNode right;
}
