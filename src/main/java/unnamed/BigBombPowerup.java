/*
 * Builds a powerup container whose model is a per-team big-bomb animation. The model is picked
 * from the local player's team at construction and reloaded whenever setTeam changes the team.
 */
package unnamed;

/** Big bomb powerup. */
public class BigBombPowerup extends PowerupContainer {

	public BigBombPowerup(Game game) {
		super(game, animationPath(game), MAX_DISTANCE);
	}

	public static final String animationPath(Game game) {
		PlayerSlot slot = game.getClientState().getCurrentPlayer();
		Team player;
		// With no current player, or a spectator, the path falls back to the team at index 0.
		if (slot == null || slot.getPlayer().getTeam() == Team.SPECTATOR) {
			player = Team.getByIndex(0);
		} else {
			player = slot.getPlayer().getTeam();
		}
		// The path is "render/powerups/big_bomb/" plus the team display name plus ".animatedpoly".
		return new StringBuilder("render/powerups/big_bomb/").append(player.getDisplayName()).append(".animatedpoly").toString();
	}

	@Override
	public void setTeam(Team team) {
		// The model is reloaded only on a real change, and before super.setTeam, while getTeam
		// still returns the old team.
		if (team != getTeam()) {
			setModel(this.getGame().getResources().findByTag(new StringBuilder("render/powerups/big_bomb/").append(team.getDisplayName()).append(".animatedpoly").toString()).first().getSettings().getStyle());
		}
		super.setTeam(team);
	}

	/** Create an effects object to attach to this powerup */
	@Override
	public Effect createEffect(Plane plane) {
		return new RelativeOffsetLabel(this, this.getGame(), plane);
	}
}
