package unnamed;

class ChainSerializer implements Visitor {
	@Override
	public void visit(ShapeWriter writer, TreeNode2 start, long shapeId) {
		writer.begin(5);
		writer.add(start.data.index);

		TreeNode2 current = start;

		writer.add(current.right.data.index);

		while (!EdgeMesh.isResolved(current.shape)) {
			// Flag on the edge that we visited this edge already:
			current.shape.visited = true;
			shapeId--;

			TreeNode2 neighbor = current.bottom.right;

			writer.add(neighbor.data.index);

			if (EdgeMesh.isResolved(neighbor.shape)) {
				break;
			}

			// Flag anti-edge that we visited this edge already
			neighbor.shape.visited = true;
			current = neighbor.top;

			shapeId--;

			writer.add(current.right.data.index);
		}

		writer.end();
	}
}
