package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A crate that spawns powerups at its position.
 */
public class PowerupCrate extends ConcaveCollisionGrid implements BodyHolder, NetworkObject {
	/**
	 * 28 by 28 square centred on the crate's position.
	 */
	private final static Vec2[] corners = {new Vec2(-14, -14),
										new Vec2( 14, -14),
										new Vec2( 14,  14),
										new Vec2(-14,  14)};

	private Game game;
	/**
	 * This animation controls whether the powerup is visible
	 */
	private Delay spawnAnimation;
	/**
	 * The active powerup being held by this object
	 */
	private PowerupContainer powerup;
	/**
	 * If this crate has been expired
	 */
	private boolean expired;
	/**
	 * The amount of powerups that can be in this box
	 */
	int capacity = 1;
	/**
	 * Selects the powerup to spawn in this box
	 */
	private ValueSelector typeSelector;

	private float respawnSeconds = 10f;
	private List powerupTypes = PowerUpType.defaultTypes;
	/**
	 * The initial team for the powerup
	 */
	Team team  = Team.SPECTATOR;
	/**
	 * Passed on to each spawned powerup
	 */
	private boolean powerupExpiring = true;
	/**
	 * if the crate starts with its animation already 'finished'
	 */
	private boolean startFull = false;

	public PowerupCrate ( Game game ) {
		this();
	}

	/**
	 * Both constructors build the shape only; attachTo(Game) must run before update or drawing, or they fail
	 * on a null animator.
	 */
	public PowerupCrate( ) {
		super(corners, true);
	}

	public void attachTo(Game game) {
		this.game = game;

		// Selector and timer are built from the current settings, so setters take effect only if
		// called before this.
		typeSelector = new ValueSelector(powerupTypes, false);
		spawnAnimation = new Delay(TimeUnits.framesFromSeconds(respawnSeconds));
		if ( startFull ) spawnAnimation.setCurrent(1.0f);
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/**
	 * Removes any held powerup and restarts the timer, refilled at once when startFull is set.
	 */
	public void reset() {
		if (powerup != null) {
			powerup.refresh();
			powerup = null;
		}

		spawnAnimation.reset();
		if ( startFull ) spawnAnimation.setCurrent(1.0f);
	}

	@Override
	public void update() {
		if ( expired ) return;
		// A held powerup that reports isActive() false is let go, and the respawn timer starts over.
		if ( powerup != null && !powerup.isActive() ) {
			powerup = null;
			spawnAnimation.reset();
		}

		// While a powerup is held or the timer is already full, nothing advances.
		if ( powerup != null || spawnAnimation.isExpired( ) ) {
			return;
		}
		spawnAnimation.tick();

		// A powerup spawns only on the frame the timer fills and only when game.isServer() holds;
		// otherwise it retries every frame.
		if (!spawnAnimation.isExpired() || !game.isServer()) {
			return;
		}

		PowerUpType type = (PowerUpType)typeSelector.next();

		PowerupContainer spawned = PowerUpType.createItem(game, type);
		spawned.getPosition().set(getPosition());
		spawned.setPaused(powerupExpiring);
		// The powerup is linked back to this crate and given the crate's team.
		spawned.setAttachment(this);
		spawned.setTeam(team);
		powerup = spawned;

		AttachItemCommand spawnEvent =
				new AttachItemCommand(game, spawned);
		game.getOptionsState().getConnection().getDataHandler().sendToAll(spawnEvent);
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12(3, null);
	}

	@Override
	public void onValue(float lerp) {
		if ( expired ) {
			return;
		}
		if ( powerup == null ) {
			// draw base
			float alpha = spawnAnimation.getElapsedFractionAfter(lerp);
			// Cubing the fill progress makes the crate fade in slowly at first; at half progress
			// alpha is 0.125.
			float alpha3 = alpha*alpha*alpha;
			GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, alpha3);
			ImageRegion underImg =
				game.getResources().getTexture("planes/powerup/container_under.png");
			
			GlDraw.pushMatrix();
			GlDraw.translateBy(getPosition().x - underImg.getWidth()/2,
					getPosition().y - underImg.getHeight()/2);
			underImg.drawAll();

			ImageRegion overImg =
				game.getResources().getTexture("planes/powerup/container_over.png");
			overImg.drawAll();

			GlDraw.popMatrix();

			// The team-coloured outline is drawn only for a team other than the default.
			if ( getBody2() != Team.SPECTATOR ) {
				ImageRegion lImg =
					game.getResources().getTexture("planes/powerup/container_outline.png");
				GlDraw.pushMatrix();
				GlDraw.translateBy(getPosition().x, getPosition().y);
				GlDraw.translateBy(-lImg.getWidth()/2,
						-lImg.getHeight()/2);

				GlDraw.setColorAlpha(getBody2().getColor(), alpha3);
				lImg.drawAll();
				
				GlDraw.popMatrix();
			}
		}
		if ( Colors.debugMode ) super.onValue(lerp);
	}

	public void onAttach(Game game) {
		game.getWorld().add(this);
	}

	public void setPowerup( PowerupContainer powerup ) {
		this.powerup = powerup;
	}

	public void onDetach(Game game) {
	}
	
	public Team getBody2() {
		return team;
	}

	public void setBody(Team team) {
		this.team = team;
	}

	public float getRespawnSeconds() {
		return respawnSeconds;
	}

	public void setSpawnInterval(float respawnSeconds) {
		this.respawnSeconds = respawnSeconds;
	}

	public List getSpawnTypes() {
		return powerupTypes;
	}

	public void setSpawnTypes(List powerupTypes) {
		this.powerupTypes = powerupTypes;
	}

	public boolean isAutoRespawn() {
		return powerupExpiring;
	}

	public void setAutoRespawn(boolean powerupExpiring) {
		this.powerupExpiring = powerupExpiring;
	}

	public boolean isShowTimer() {
		return startFull;
	}

	public void setShowTimer(boolean startFull) {
		this.startFull = startFull;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public ChainedHandler getModel() {
		return new BaseRule(this, false);
	}

	/**
	 * This object cannot be serialized; both directions always throw IOException.
	 */
	public final void write( BitOutputStream sw ) throws IOException {
		throw new java.io.IOException();
	}
	public final void read( BitInputStream sr ){
		try {
			throw new IOException();
		} catch (IOException e) {
			// Lets the checked IOException escape from a method that declares none.
			throw sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
