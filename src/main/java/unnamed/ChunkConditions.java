package unnamed;

/**
 * Orders the sweep's regions by their upper edges, as seen at the current event vertex.
 */
class ChunkConditions {
	private ChunkConditions() {
	}

	/**
	 * True when reg1's upper edge lies at or below reg2's at the sweep line. Edges ending at the
	 * event are ordered by slope.
	 */
	static boolean matches(ShapeWriter tess, NodeEntry reg1, NodeEntry reg2) {
		TreeNode event = tess.factory;
		HalfEdge e1 = reg1.kind;
		HalfEdge e2 = reg2.kind;

		// An edge ending at the event cannot be ordered by its distance to the event, so these
		// cases use the area test instead.
		if (e1.right.data == event) {
			if (e2.right.data == event) {
				// Two edges right of the sweep line which meet at the event: sort them by slope.
				if (CurveMath.isLessThan(e1.data, e2.data)) {
					return CurveMath.areaTermX(e2.right.data, e1.data, e2.data) <= 0;
				}
				return CurveMath.areaTermX(e1.right.data, e2.data, e1.data) >= 0;
			}
			// Only e1 ends at the event, so the event itself is tested against e2.
			return CurveMath.areaTermX(e2.right.data, event, e2.data) <= 0;
		}
		// Mirror of the case above: e2 ends at the event, so the event is tested against e1 with
		// the opposite sign.
		if (e2.right.data == event) {
			return CurveMath.areaTermX(e1.right.data, event, e1.data) >= 0;
		}

		// General case: compare the signed distances from each edge to the event.
		float t1 = CurveMath.tangentX(e1.right.data, event, e1.data);
		float t2 = CurveMath.tangentX(e2.right.data, event, e2.data);
		// Equal distances count as true, so ties order reg1 at or below reg2.
		return t1 >= t2;
	}
}
