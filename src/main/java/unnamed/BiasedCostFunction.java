/*
 * Adds 120 to the inherited clearance for any agent whose target is the pathing targeter's current
 * target.
 */
package unnamed;

class BiasedCostFunction extends ShadowSprite {
	final AiTargeter target2;
	final PlaneAiController owner;

	BiasedCostFunction(PlaneAiController ai, PlaneAiController outer, AbstractMovement moveBehavior,
			float valueManager, float acceptanceDistance) {
				super(outer, moveBehavior, valueManager, acceptanceDistance);
				this.owner = ai;
				// The targeter is read once here, so a later reassignment of ai.pathing is not
				// followed.
				this.target2 = ai.pathing;
	}

	@Override
	public float getClearanceFor(PlacementSettings agent) {
		float clearance = super.getClearanceFor(agent);
		if (target2.getTarget() == agent.target) {
			clearance += 120;
		}
		return clearance;
	}
}
