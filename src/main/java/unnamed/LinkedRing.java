/*
 * Circular doubly linked list built around a sentinel node whose value is null, and a null value
 * ends every walk in either direction. Insertion finds its place with a three-argument comparator
 * that also receives the ring's own value as context, and findNode searches with that same
 * comparator from the opposite end. All operations are static and take the ring or node
 * explicitly. After reset clears the sentinel, value and comparator, the ring can't be walked.
 */
package unnamed;

class LinkedRing {
    ListNode sentinel;

    Object value;

    TriPredicate comparator;

    private LinkedRing() {}



    static LinkedRing create(Object value, TriPredicate comp) {
        LinkedRing result = new LinkedRing();
        result.sentinel = new ListNode();
        result.sentinel.value = null;
        result.sentinel.left = result.sentinel;
        result.sentinel.right = result.sentinel;
        result.value = value;
        result.comparator = comp;
        return result;
    }



    static void reset(LinkedRing self) {
        self.sentinel = null;
        self.value = null;
        self.comparator = null;
    }



    static ListNode append(LinkedRing self, Object value) {
        return insertAfter(self, self.sentinel, value);
    }



    /**
     * Walks right from the node after `after` until the comparator accepts (context, existing,
     * new) or the walk reaches the sentinel. The new node is then linked just before that stopping
     * node, so in an empty ring it sits between the sentinel and itself.
     */
    static ListNode insertAfter(LinkedRing self, ListNode after, Object value) {
        after = after.right;
        while (after.value != null) {
            if (self.comparator.test(self.value, after.value, value)) {
                break;
            }
            after = after.right;
        }
        ListNode added = new ListNode();
        added.value = value;
        added.left = after.left;
        after.left.right = added;
        added.right = after;
        after.left = added;
        return added;
    }



    static Object getValue(ListNode node) {
        return node.value;
    }



    static ListNode getPrev(ListNode node) {
        return node.left;
    }



    static ListNode getNext(ListNode node) {
        return node.right;
    }



    /**
     * Returns the sentinel's left neighbour, which is the sentinel itself when the ring is empty.
     */
    static ListNode firstNode(LinkedRing self) {
        return self.sentinel.left;
    }



    /**
     * Rejoins the neighbours but leaves the removed node's own left and right links in place.
     */
    static void unlink(ListNode node) {
        node.left.right = node.right;
        node.right.left = node.left;
    }



    /**
     * Walks leftward from the sentinel, testing (context, search, node value) in that argument
     * order. Returns the first match, or the sentinel when nothing matches.
     */
    static ListNode findNode(LinkedRing self, Object search) {
        ListNode node = self.sentinel;
        while (true) {
            node = node.left;
            if (node.value == null) {
                break;
            }
            if (self.comparator.test(self.value, search, node.value)) {
                break;
            }
        }
        return node;
    }
}
