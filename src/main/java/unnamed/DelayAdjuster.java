package unnamed;

class DelayAdjuster implements Visitor {

	/**
	 * Puts the edge's region on the writer's list of lone triangles, drawn together later; t is
	 * not used.
	 */
	public void visit(ShapeWriter mh, HalfEdge ga,
			long t) {
		mh.writer = EdgeMesh.linkEdge(
				ga.shape, mh.writer);
	}

}
