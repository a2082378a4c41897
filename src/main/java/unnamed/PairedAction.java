/*
 * Multi-part network component whose two parts are a turret and a team member, in that order;
 * applying its states calls the turret's destroy with that member.
 */
package unnamed;

public class PairedAction extends MultiPartComponent {

	public PairedAction(Game world) {
		super(world);
	}

	public PairedAction(Game world, Turret turret, TeamMember plane) {
		super(world, new NetworkObject[] { turret, plane });
	}

	@Override
	public void applyStates(NetworkObject[] parts) {
		((Turret) parts[0]).destroy((TeamMember) parts[1]);
	}

}
