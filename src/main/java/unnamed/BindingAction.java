package unnamed;

/**
 *  Action that links a powerup container to a plane.
 *
 */
public class BindingAction extends ComponentBase {

    /**
     * Marker for the player
     */
    private Handle firstLink;

    /**
     * Marker for the package.
     */
    private Handle secondLink;

    /**
     * A binding is applied only once, so it is not repeated.
     */
    @Override
    public boolean isValid()
    {
        return false;
    }
    /**
     * Create the action object.
     * @param owner the game that the object is in.
     */
    public BindingAction(Game owner) {
        super(owner);
    }
    
    /**
     * Create the action object.
     * @param owner the game that the object is in.
     * @param player the player to be bound
     * @param p the package bound to the player
     */
    public BindingAction(Game owner, Plane player, PowerupContainer p) {
		// Players and containers are held as handles so they can be serialized and resolved again
		// against the owning game.
		this(owner);
		this.firstLink = owner.getHandle(player);
		this.secondLink = owner.getHandle(p);
	}
    
    @Override
    public void execute(){
    	Plane player =          ((Plane) this.firstLink.resolve(this.getOwner()));
		PowerupContainer p = ((PowerupContainer) this.secondLink.resolve(this.getOwner()));
    	// If the container is gone or cannot accept the player, nothing is queued.
    	if(!p.isAlive() || !p.canAccept(player)) {
    		return;
    	}	        
		// The actual link is deferred to the simulation's action queue instead of being done here.
		WeaponLinkAction tAction = new WeaponLinkAction(this.getOwner(), player, p);
		this.getOwner().getWorld().addPendingTickable(tAction);
 
    }

    /**
     * Reads both links from the stream.
     * @param source The stream to be read from.
     */
    public void read(BitInputStream source) {
         // Must read in the same order that registerWith writes: the plane first, then the
         // container.
         this.firstLink = this.getOwner().getHandle(source, Plane.class);
         this.secondLink = this.getOwner().getHandle(source, PowerupContainer.class);
    }
    
    public void write(BitOutputStream target)  {
        this.getOwner().writeHandle(target, this.firstLink);
        this.getOwner().writeHandle(target, this.secondLink);
    }
}
