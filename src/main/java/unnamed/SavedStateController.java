/*
 * Fires a grenade and keeps the one it created. While that grenade is active and the owner is
 * player-controlled, motion updates refresh the grenade instead of running the inherited motion.
 * Two quarter-second timers gate isFinished: with a live grenade it waits on the secondary timer,
 * otherwise on the primary timer together with the inherited check. The grenade choice made in
 * updateMotion is what saveState and loadState carry, either as a grenade handle or as the
 * inherited state.
 */
package unnamed;

import java.io.IOException;

public class SavedStateController extends AbstractMovement {
	/**
	 * Both delays are a quarter second, converted to frames.
	 */
	private static final Duration DEFAULT_SCALE = TimeUnits.framesFromSeconds (0.25f);
	private static final Duration DEFAULT_OFFSET = TimeUnits.framesFromSeconds (0.25f);
	
	private Delay primaryTimer = new Delay (DEFAULT_SCALE);
	private Delay secondaryTimer = new Delay (DEFAULT_OFFSET);
	private BomberGrenade activeRecording;
	private BomberGrenade savedRecording;

	/**
	 * The launch settings are BombWeapon's, which fires the same grenade.
	 */
	public SavedStateController (Game game, Plane owner, Vec2 pos, Duration cooldown) {
		super (game, owner, pos, cooldown, 380.0F, VelocityInheritance.RELATIVE, 0.0F);
	}

	@Override
	public Projectile createAction () {
		activeRecording = new BomberGrenade (getGame ());
		return activeRecording; 
	}

	public BomberGrenade getActiveRecording () {
		return activeRecording;
	}
	
	public boolean hasActiveRecording () {
		if (activeRecording != null && activeRecording.isActive ())
			return true;
		return false;
	}
	
	@Override
	public boolean isFinished () {
		// With a live grenade only the secondary timer matters. Otherwise the primary timer must
		// have expired and the inherited rule must agree.
		if (hasActiveRecording ())
			return secondaryTimer.isExpired ();
		
		else if (primaryTimer.isExpired () && super.isFinished ())
			return true;
		
		return false;
	}
	
	@Override
	public void update () {
		super.update ();
		
		// Just finished recording
		if (activeRecording != null && !activeRecording.isActive ()) {
			// Restarting the primary timer holds off isFinished for a full period after the
			// grenade ends; clearing the field stops this from running again.
			primaryTimer.reset ();
			activeRecording = null;
		}
		
		// Ticking comes after the reset, so a just-reset timer has already used one tick this
		// update.
		primaryTimer.tick ();
		secondaryTimer.tick ();
	}
	
	@Override
	public void saveState (BitOutputStream out) throws IOException {
		// The leading flag tells loadState whether a grenade handle or the inherited state
		// follows.
		boolean isPlayingBack = savedRecording != null;
		out.writeBoolean (isPlayingBack);
		
		if (isPlayingBack) {
			Handle objectHandle = getGame ().getHandle (savedRecording);
			getGame ().writeHandle (out, objectHandle);
		} else
			super.saveState (out);
	}

	@Override
	public void loadState (BitInputStream in) {
		boolean isPlayingBack = in.readBoolean ();
		// Resolves the handle back to the grenade; the inherited state is not read in this branch,
		// matching saveState.
		if (isPlayingBack)
			savedRecording = (BomberGrenade) getGame ().getHandle(in, BomberGrenade.class).resolve (getGame ());
		else {
			savedRecording = null;
			super.loadState (in);
		}
	}
	
	@Override
	public void updateMotion () {
		// Only a player-controlled owner changes the kept grenade; for any other owner, the value
		// set by loadState stays.
		if (getOwner ().isPlayerControlled ()) {
			if (hasActiveRecording ()) {
				savedRecording = activeRecording;
				
			} else {
				savedRecording = null;
			}
		}
		
		// The two branches set the timers opposite ways: with a grenade the primary timer restarts
		// and the secondary is expired; without one, the reverse.
		if (savedRecording != null) {
			savedRecording.refresh ();
			
			primaryTimer.reset ();
			secondaryTimer.expire ();
			
		} else {
			super.updateMotion ();
		
			secondaryTimer.reset ();
			primaryTimer.expire ();
		}
	}
}
