package unnamed;

class ChainSerializer implements Visitor {
	@Override
	public void visit(ShapeWriter writer, HalfEdge start, long shapeId) {
		writer.notifyEvent(5);
		writer.notifyData(start.data.value);

		HalfEdge current = start;

		writer.notifyData(current.right.data.value);

		while (!EdgeMesh.isResolved(current.shape)) {
			// Flag on the edge that we visited this edge already:
			current.shape.removed = true;
			shapeId--;

			HalfEdge neighbor = current.bottom.right;

			writer.notifyData(neighbor.data.value);

			if (EdgeMesh.isResolved(neighbor.shape)) {
				break;
			}

			// Flag anti-edge that we visited this edge already
			neighbor.shape.removed = true;
			current = neighbor.top;

			shapeId--;

			writer.notifyData(current.right.data.value);
		}

		writer.notifyComplete();
	}
}
