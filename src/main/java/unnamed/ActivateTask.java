package unnamed;

/**
 * Holds handles to a projectile and its target. resolve activates the projectile on the target.
 */
public class ActivateTask extends ComponentBase
{
   private Handle primaryRef;
   private Handle secondaryRef;

   /**
    * This constructor leaves both handles null until readFields fills them.
    */
   public ActivateTask(Game game)
   {
      super(game);
   }
   
   public ActivateTask(Game game, Projectile primary, AttachTarget secondary)
   {
      this(game);
      this.primaryRef = game.createHandle(primary);
      this.secondaryRef = game.createHandle(secondary);
   }
   
   private Projectile getPrimary()
   {
      return (Projectile) primaryRef.resolveUnit(getOwner());
   }
   
   @Override
   public void resolve()
   {
      getPrimary().activate(secondaryRef.resolveUnit(getOwner()));
   }

   public void readFields(BitInputStream in)
   {
      this.primaryRef = getOwner().readHandle(in, Projectile.class);
      this.secondaryRef = getOwner().readHandle(in, Object.class);
      // The projectile state follows the handles because getPrimary needs primaryRef. writeFields
      // must keep this order.
      getPrimary().readState(in);
   }

   public void writeFields(BitOutputStream out)
   {
      getOwner().writeHandle(out, primaryRef);
      getOwner().writeHandle(out, secondaryRef);
      getPrimary().writeState(out);
   }
}
