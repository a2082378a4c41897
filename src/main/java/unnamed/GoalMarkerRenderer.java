/*
 * Feeds an always-active off-screen arrow from the host's ball state. Each method picks one of
 * three cases: a player-controlled carrier whose body is in the host's teams, any other carrier,
 * or a loose ball. For a qualifying carrier the icon and target come from its team's entry in
 * teamPlanes. Otherwise the carrier or the ball is used, with zero, transparent or always-visible
 * results when there is no ball.
 */
package unnamed;

/**
 * Off-screen arrow that always exists for the ball mode; it points at the ball, its carrier, or
 * the goal the carrier attacks.
 */
class GoalMarkerRenderer extends OffscreenArrow {
	/**
	 * Reused on every getColor call, so a returned colour is overwritten by the next call.
	 */
	RgbaColor renderState = new RgbaColor();
	final PlaneBallMode host;

	public GoalMarkerRenderer(PlaneBallMode hb, Game game) {
		super(game);
		this.host = hb;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void drawIcon() {
		// This branch covers no ball, a loose ball, a carrier that is not player-controlled, or
		// one outside the host's teams; the ball model is drawn at three-quarter scale whenever a
		// ball exists.
		if (host.ball == null || host.ball.getPlane() == null || !host.ball.getPlane().isPlayerControlled()
				|| !host.teams.contains(host.ball.getPlane().getBody2())) {
			if (host.ball != null) {
				GlDraw.scaleUniform(0.75f);
				host.ball.getModel2().draw();
			}
		} else {
			Team team = PlaneBallMode.teamForBody(host, host.ball.getPlane().getBody2());
			MapGoal teamState = host.teamPlanes.get(team);
			if (teamState != null) {
				// The goal icon texture is chosen by the team's display name.
				String s = new StringBuilder().append("render/map/goal/scale44/").append(team.getDisplayName())
						.append(".png").toString();
				Transform ft = teamState.getPos();
				ImageRegion p = host.getGame().getResources().getTexture(s);
				float f = 0.6F;
				// A negative scale mirrors the icon to match the goal transform's flips; it is
				// then rotated by the goal rotation minus 90 and shifted by half its size so it
				// turns about its centre.
				GlDraw.scale(ft.flipX ? -f : f, ft.flipY ? -f : f);
				GlDraw.rotate(ft.rotate - 90.0F);
				GlDraw.translateBy(-p.getWidth() / 2, -p.getHeight() / 2);
				p.drawAll();
			}
		}
	}

	@Override
	public boolean isVisible() {
		// A player-controlled carrier is always visible. Any other carrier, or a loose ball, is
		// visible only while moving with positive x velocity. With no ball the arrow stays
		// visible.
		int hasBall = host.ball != null ? 1 : 0;
		Plane ol = hasBall != 0 ? host.ball.getPlane() : null;
		if (ol != null) {
			if (ol.isPlayerControlled()) {
				return true;
			}
			if (ol.getVelocity().x > 0.0F) {
				return true;
			}
			return false;
		}
		if (hasBall != 0) {
			if (host.ball.getVelocity().x > 0.0F) {
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public RgbaColor getColor(float f) {
		int hasBall = host.ball != null ? 1 : 0;
		Plane ol = hasBall != 0 ? host.ball.getPlane() : null;
		if (ol != null && ol.isPlayerControlled()) {
			return PlaneBallMode.teamForBody(host, ol.getBody2()).getColor();
		}
		if (hasBall != 0) {
			Team team = host.ball.getTeam();
			// Spectator-team balls are shown in black; all other teams use their team colour, with
			// alpha taken from the ball's fade at f.
			if (team == Team.SPECTATOR) {
				this.renderState.set(RgbaColor.BLACK);
			} else {
				this.renderState.set(team.getColor());
			}
			this.renderState.alpha = host.ball.getFadeAlpha(f);
			return this.renderState;
		}
		return RgbaColor.TRANSPARENT;
	}

	@Override
	public float getDirection() {
		int hasBall = host.ball != null ? 1 : 0;
		Plane ol = hasBall != 0 ? host.ball.getPlane() : null;
		if (ol != null) {
			// The value returned is a radius in each case: the team goal body's bounding radius,
			// the carrier's radius, or the ball's bounding radius plus 7.
			if (ol.isPlayerControlled() && host.teams.contains(ol.getBody2())) {
				MapGoal teamState = host.teamPlanes.get(PlaneBallMode.teamForBody(host, ol.getBody2()));
				if (teamState != null) {
					return teamState.getBody().getBoundingRadius();
				}
			}
			return ol.getRadius2();
		}
		if (hasBall != 0) {
			return host.ball.getBoundingRadius() + 7.0F;
		}
		return 0.0F;
	}

	@Override
	public int getTargetX(float f) {
		int hasBall = host.ball != null ? 1 : 0;
		Plane ol = hasBall != 0 ? host.ball.getPlane() : null;
		if (ol != null) {
			if (ol.isPlayerControlled() && host.teams.contains(ol.getBody2())) {
				MapGoal teamState = host.teamPlanes.get(PlaneBallMode.teamForBody(host, ol.getBody2()));
				if (teamState != null) {
					// The goal position is truncated by the cast, whereas the loose-ball case
					// below is rounded.
					return (int) teamState.getPosition().x;
				}
			}
			return ol.getRenderX(f);
		}
		if (hasBall != 0) {
			// Extrapolates the ball by f frames of velocity; for example, x 100, vx 4 and f 0.5
			// give 102.
			return Math.round(host.ball.getPosition().x + host.ball.getVelocity().x * f);
		}
		return 0;
	}

	@Override
	public int getTargetY(float f) {
		int hasBall = host.ball != null ? 1 : 0;
		Plane ol = hasBall != 0 ? host.ball.getPlane() : null;
		if (ol != null) {
			if (ol.isPlayerControlled() && host.teams.contains(ol.getBody2())) {
				MapGoal teamState = host.teamPlanes.get(PlaneBallMode.teamForBody(host, ol.getBody2()));
				if (teamState != null) {
					return (int) teamState.getPosition().y;
				}
			}
			return ol.getRenderY(f);
		}
		if (hasBall != 0) {
			return Math.round(host.ball.getPosition().y + host.ball.getVelocity().y * f);
		}
		return 0;
	}
}
