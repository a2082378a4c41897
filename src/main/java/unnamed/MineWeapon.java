/*
 * Weapon that launches a mine and later detonates it, switching between two Delay timers. The mine
 * is the SeekController kept in the owning Scene's mount field: createAction creates it, update
 * drops it once it turns inactive, and updateMotion copies it into the local mine field for a
 * player-controlled owner. While a mine is active, isFinished waits on the detonate timer;
 * otherwise it needs the launch timer expired and the base movement finished. saveState and
 * loadState use a leading flag to store either a handle to the mine or the base state, in matching
 * order.
 */
package unnamed;

import java.io.IOException;

public class MineWeapon extends AbstractMovement {

	private Delay launchTimer = new Delay(Scene.LAUNCH_DELAY, true);
	private Delay detonateTimer = new Delay(Scene.DETONATE_DELAY, true);
	private SeekController mine;
	final Scene owner4;

	public MineWeapon(Scene plane, Game game) {
		super(game, plane, plane.leftOffset, Scene.MINE_RANGE, 550.0f,
				VelocityInheritance.RELATIVE, 0.0f);
		owner4 = plane;
		setLabel("Mine - press fire once to launch, then press fire again to detonate, blasting nearby enemies");
	}

	@Override
	public float getMinOffset() {
		return -45.0f;
	}

	@Override
	public float getMaxOffset() {
		return 45.0f;
	}

	@Override
	protected Vec2 getOwnerOffset() {
		// Offsets the owner's position by a vector built from the reversed heading (heading + 180)
		// and scaled by 22.
		return new Vec2(getOwner().getPosition())
				.plus(new Vec2(getOwner().getHeading() + 180.0f).scaled(22.0f));
	}

	@Override
	public Projectile createAction() {
		// The new mine is stored on the owner before it is returned, because hasActiveMine,
		// getActiveMine and update all read it from there.
		owner4.mount = new SeekController(getGame());
		return owner4.mount;
	}

	@Override
	public boolean isFinished() {
		if (hasActiveMine()) {
			return detonateTimer.isExpired();
		} else if (launchTimer.isExpired() && super.isFinished()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update() {
		super.update();
		// When the mine stops being active it is dropped and the launch timer starts over.
		if (owner4.mount != null) {
			if (!owner4.mount.isActive()) {
				owner4.mount = null;
				launchTimer.reset();
			}
		}
		launchTimer.tick();
		detonateTimer.tick();
	}

	public SeekController getActiveMine() {
		return owner4.mount;
	}

	public boolean hasActiveMine() {
		if (owner4.mount != null && owner4.mount.isActive()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void saveState(BitOutputStream out) throws IOException {
		// Writes a flag, then either the mine's handle or the base state, never both; loadState
		// reads them back in the same order.
		boolean hasMine = mine != null;
		out.writeBoolean(hasMine);
		if (hasMine) {
			Handle handle = getGame().getHandle(mine);
			getGame().writeHandle(out, handle);
		} else {
			super.saveState(out);
		}
	}

	@Override
	public void loadState(BitInputStream in) {
		boolean hasMine = in.readBoolean();
		if (hasMine) {
			mine = (SeekController) getGame().getHandle(in,
					SeekController.class).resolve(getGame());
		} else {
			mine = null;
			super.loadState(in);
		}
	}

	@Override
	public void updateMotion() {
		// Only a player-controlled owner refreshes mine from mount; for any other owner, mine
		// keeps its previous value, such as one set by loadState.
		if (owner4.isPlayerControlled()) {
			if (hasActiveMine()) {
				mine = owner4.mount;
			} else {
				mine = null;
			}
		}
		// With a mine present, each step refreshes it, resets the launch timer and expires the
		// detonate timer; without one, the base motion runs and the timers swap roles.
		if (mine != null) {
			mine.refresh();
			launchTimer.reset();
			detonateTimer.expire();
		} else {
			super.updateMotion();
			detonateTimer.reset();
			launchTimer.expire();
		}
	}
}
