package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ParticlePool manages animated popup effects that scroll across the 
 * visible screen. The effects are allocated once on construction and reused:
 * idle effects are given a queued sprite and started, and effects that have
 * finished return to the idle list.
 */
public class ParticlePool implements Tickable {

	/**
	 * A list of sprites to be used to create popup effects. Spawning an effect 
	 * will take the first sprite in the list. 
	 */
	private List pendingSprites;
	
	/**
	 * A list of all allocated effects.
	 */
	private List allEffects;
	
	/**
	 * A list that contains references to all non-active effects.
	 */
	private List idleEffects;
	
	/**
	 * A list that contains references to all active effects.
	 */
	private List activeEffects;
	
	/**
	 * When false, fading-in and displaying effects are faded out; when true,
	 * new effects may be spawned.
	 */
	private boolean paused;
	
	/**
	 * Passed to the layout of each popup.
	 */
	private ProjectResources factory;
	
	/**
	 * The location to spawn popups at.
	 */
	private int originX, originY;
	
	/**
	 * The target on-screen location for popups to scroll to before disappearing.
	 */
	private int targetX, targetY;
	
	/**
	 * The location for popups to disappear at.
	 */
	private int endX, endY;
	
	/**
	 * Creates a new popup pool.
	 * @param loaderRegistry Passed to the layout of every popup.
	 */
	public ParticlePool(ProjectResources loaderRegistry) {
		
		this.pendingSprites = new ArrayList();
		this.allEffects = new ArrayList();
		this.idleEffects = new ArrayList();
		this.activeEffects = new ArrayList();
		this.factory = loaderRegistry;
		// The pool starts spawning at (1024, 209), displays 250 pixels to the left at (774, 209)
		// and ends back at (1024, 209).
		this.originX = 1024;
		this.originY = 209;
		this.targetX = originX - 250;
		this.targetY = originY;
		this.endX = originX;
		this.endY = targetY;
		
		// Both lists start holding every effect, so all effects begin idle.
		initPool();
		
	}
	
	public void update() {
		
		// First update all active effects
		if(!this.paused) {
			// force-fade all active effects
			for (Iterator it = this.activeEffects.iterator(); it.hasNext(); ) {
				PopupFader effect = (PopupFader)it.next();
				// set all fading-in and displaying sprites out
				if(effect.getState() == PopupFadeState.FADING_IN
						|| effect.getState() == PopupFadeState.DISPLAYING) {
					effect.startFadeOut();
				}
			}
		}
		
		int numFadingIn = 0;
		int numDisplaying = 0;
		int numFadingOut = 0;
		
		for (Iterator it = this.allEffects.iterator(); it.hasNext(); ) {
			
			PopupFader effect = (PopupFader)it.next();
			
			// The state is read before update so that effects that finish during this update can
			// be told apart from effects that were already idle.
			boolean wasInUse = effect.getState() != PopupFadeState.AVAILABLE;
			
			effect.update();
			// if effect was active and is now available, add back on to 
			// idle effects list
			if(wasInUse && effect.getState() == PopupFadeState.AVAILABLE) {
				// This must happen inside the pass over allEffects; activeEffects is not being
				// iterated here, so removing from it cannot invalidate this iterator.
				activeEffects.remove(effect);
				idleEffects.add(effect);
			}
			
			switch (effect.getState()) {
			case AVAILABLE: break;
			case FADING_IN: numFadingIn++; break;
			case DISPLAYING: numDisplaying++; break;
			case FADING_OUT: numFadingOut++; break;
			}
			
		}
		
		// At most one effect is fading in or displaying at a time; an effect that is still fading
		// out does not block the next spawn.
		if(this.paused && numFadingIn + numDisplaying < 1 && this.idleEffects.size() > 0) {
			
			// The sprite is taken before an idle effect, so an empty queue leaves the idle list
			// unchanged.
			PlayerRecord cursor = takeSprite();
			
			if(cursor != null) {
				// Taking from the end of the list avoids shifting the remaining elements.
				PopupFader newEffect = (PopupFader)this.idleEffects.remove(this.idleEffects.size() - 1);
				
				newEffect.getLayout().setSource(cursor);
				newEffect.setOriginX(originX);
				newEffect.setOriginY(originY);
				newEffect.setFadeStartX(targetX);
				newEffect.setFadeStartY(targetY);
				newEffect.setFadeEndX(endX);
				newEffect.setFadeEndY(endY);		
				// Every coordinate is set before the fade starts, so a bounds change since the
				// last spawn applies to this effect.
				newEffect.startFadeIn();
				
				this.activeEffects.add(newEffect);
			}
			
		}
	}
	
	public void onEvent(PointerEvent e) {
		// Only active effects receive input; idle effects are skipped.
		for (Iterator it = this.activeEffects.iterator(); it.hasNext(); ) {
			PopupFader effect = (PopupFader)it.next();
			effect.handleInput(e);
		}	
	}
	
	public void advance(float deltaT) {
		for (Iterator it = this.activeEffects.iterator(); it.hasNext(); ) {
			PopupFader effect = (PopupFader)it.next();
			effect.render(deltaT);
		}	
	}
	
	/**
	 * Scrolls the layout of every allocated effect to the given position.
	 * @param x The x position
	 * @param y The y position
	 */
	public void setPosition(int x, int y) {
		// Every allocated effect is moved, including idle ones, so effects spawned later share the
		// position.
		for (int i = 0; i < this.allEffects.size(); i++) {
			PopupFader effect = (PopupFader)this.allEffects.get(i);
			effect.getLayout().scrollTo(x, y);
		}
	}
	
	/**
	 * Overrides the current origin, target, and ending points of all popups.
	 * This does not change the location of popups that are currently active.
	 * @param ox X-position to spawn popups at.
	 * @param oy Y-position to spawn popups at.
	 * @param tx X-position for popups to scroll towards (and display at).
	 * @param ty Y-position for popups to scroll towards (and display at).
	 * @param ex X-position for popups to scroll to and then disappear at.
	 * @param ey Y-position for popups to scroll to and then disappear at.
	 */
	public void setBounds(int ox, int oy, int tx, int ty, int ex, int ey) {
		this.originX = ox;
		this.originY = oy;
		this.targetX = tx;
		this.targetY = ty;
		this.endX = ex;
		this.endY = ey;
	}
	
	/**
	 * Allocates the pool and prepares it for popups to be spawned.
	 */
	private void initPool() {
	
		// The pool size is fixed at two; no other code allocates more effects.
		for (int i = 0; i < 2; i++) {
			
			ViewManager layout = new ViewManager(factory);
			
			layout.scrollTo(250, 350);
			layout.setActive(false);
			
			PopupFader effect = new PopupFader(layout);
			
			allEffects.add(effect);
			idleEffects.add(effect);
		}
		
	}
	
	/**
	 * Pops a sprite off of the queue and returns it. 
	 * @return A sprite to be used to apply the next effect, or null if none is queued.
	 */
	private PlayerRecord takeSprite() {
		
		// Sprites leave in FIFO order, oldest first; an empty queue yields null.
		return pendingSprites.size() >= 1 ? (PlayerRecord)pendingSprites.remove(0) : null;
		
	}
	
	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public int getActiveCount() {
		return activeEffects.size();
	}

	/**
	 * Adds a new sprite to the pool to be used by the next effect that requests one.
	 * @param nextCursor The sprite to queue.
	 */
	public void addSprite(PlayerRecord nextCursor) {
		pendingSprites.add(nextCursor);
	}
}
