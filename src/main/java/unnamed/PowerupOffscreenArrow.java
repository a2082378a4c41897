/*
 * Off-screen arrow for a powerup that tracks either the plane carrying it or, when the plane is
 * null, the powerup itself. The constructor picks a team color, falling back from spectator to the
 * local player's team and then to red. It also builds an icon model for big bombs and explosion
 * drones. The arrow stays active while the carrier is alive and still holds the powerup, or while
 * an unheld powerup is alive.
 */
package unnamed;

/**
 * Offscreen indicator for a bomb or drone, colored by team.
 * 
 */
public class PowerupOffscreenArrow extends OffscreenArrow {
	private Plane plane;
	private PowerupContainer powerup;
	private Team team;
	private Viewport model;

	public PowerupOffscreenArrow (Game game, Plane plane, PowerupContainer powerup) {
		super(game);
		this.plane = plane;
		this.powerup = powerup;
		team = plane == null ? powerup.getTeam() : plane.getBody2();
		if (team == Team.SPECTATOR) {
			PlayerSlot player = game.getClientState().getCurrentPlayer();
			if (player != null) {
				team = player.getPlayer().getTeam();
			}
			// Still no good team? Red.
			if (team == Team.SPECTATOR) {
				team = Team.RED;
			}
		}
		if (powerup instanceof BigBombPowerup) {
			BigBomb bomb = new BigBomb(game);
			bomb.setLanded(true);
			bomb.setAnimation(team, 1.0f, false);
			model = bomb.getSprite();
		}
		else if (powerup instanceof ExplosionDrone) {
			// The drone icon resolves its team separately, falling back to the client state's team
			// and then to the mode's first team, and uses the team's display name in the resource
			// path.
			Team localTeam = plane != null ? plane.getBody2() : powerup.getTeam();
			if (localTeam.equals(Team.SPECTATOR)) {
				localTeam = game.getClientState().getTeam();
				if (localTeam.equals(Team.SPECTATOR)) {
					localTeam = (Team)game.getMode().getTeams().get(0);
				}
			}
			Viewport model = game.getResources()
				.findByKey("render/planes/explodet/drone/" + localTeam.getDisplayName() + ".animatedpoly")
				.getStyle();
			this.model = new Viewport(model);
		}
	}

	@Override
	public boolean isActive () {
		if (plane == null) {
			return powerup.isAlive();
		}
		else if (plane.isAlive() && plane.getHeldObject() == powerup) return true;
		return false;
	}

	@Override
	public RgbaColor getColor (float interpolationFactor) {
		return team == Team.SPECTATOR ? RgbaColor.BLACK : team.getColor();
	}

	@Override
	public boolean isVisible () {
		// Visible only while the tracked object moves in the positive x direction.
		if (plane == null) {
			if (powerup.getVelocity().x > 0) return true;
			else {
				return false;
			}
		}
		else {
			if (plane.getVelocity().x > 0) return true;
			else {
				return false;
			}
		}
	}

	@Override
	public float getDirection () {
		// An unheld powerup uses its bounding radius plus 7.
		if (plane == null) return powerup.getBoundingRadius() + 7;
		else {
			return plane.getRadius2();
		}
	}

	@Override
	public int getTargetX (float interpolationFactor) {
		if (plane == null) {
			// Extrapolates the position by adding velocity times the interpolation factor.
			return Math.round(powerup.getPosition().x + powerup.getVelocity().x * interpolationFactor);
		}
		else {
			return plane.getRenderX(interpolationFactor);
		}

	}

	@Override
	public int getTargetY (float interpolationFactor) {
		if (plane == null) {
			return Math.round(powerup.getPosition().y + powerup.getVelocity().y * interpolationFactor);
		}
		else {
			return plane.getRenderY(interpolationFactor);
		}
	}

	@Override
	public void drawIcon () {
		// Draws the icon model at three-quarter scale.
		GlDraw.scaleUniform(0.75f);
		model.draw();
	}
}
