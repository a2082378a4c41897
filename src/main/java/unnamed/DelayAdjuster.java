package unnamed;

class DelayAdjuster implements Visitor {

	/**
	 * Replaces the machine's writer with a value derived from the component's delay; t is not
	 * used.
	 */
	public void visit(CommandStateMachine mh, Component2 ga,
			long t) {
		mh.writer = EdgeMesh.access$000(
				ga.delay, mh.writer);
	}

}
