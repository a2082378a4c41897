package unnamed;

/**
 * Emits the regions found by a straight scan as one triangle fan around the start edge's origin.
 */
class ZeroCostPolicy implements Visitor {
	public void visit(ShapeWriter writer, HalfEdge start, long count) {
		writer.notifyEvent(6);
		writer.notifyData(start.data.value);
		writer.notifyData(start.right.data.value);

		HalfEdge current = start;
		// Each step marks the current shape removed and adds the next edge's right vertex to the
		// fan.
		while (!EdgeMesh.isResolved(current.shape)) {
			current.shape.removed = true;
			count--;
			current = current.top;
			writer.notifyData(current.right.data.value);
		}

		writer.notifyComplete();
	}
}
