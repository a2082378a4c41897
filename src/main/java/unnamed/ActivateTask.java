/*
 * Keeps handles to a projectile and a second network object, both resolved through the owner when
 * needed, and on execute tells the projectile it hit that object. read and write handle the same
 * fields in the same order: primary handle, secondary handle, then the projectile's own extra
 * data.
 */
package unnamed;

public class ActivateTask extends ComponentBase
{
   private Handle primaryRef;
   private Handle secondaryRef;

   /**
    * Leaves both handles null, so read must run before execute or write.
    */
   public ActivateTask(Game game)
   {
      super(game);
   }
   
   public ActivateTask(Game game, Projectile primary, NetworkObject secondary)
   {
      this(game);
      this.primaryRef = game.getHandle(primary);
      this.secondaryRef = game.getHandle(secondary);
   }
   
   private Projectile getPrimary()
   {
      // Throws ClassCastException if the handle resolves to something other than a Projectile.
      return (Projectile) primaryRef.resolve(getOwner());
   }
   
   @Override
   public void execute()
   {
      getPrimary().onHitTarget(secondaryRef.resolve(getOwner()));
   }

   public void read(BitInputStream in)
   {
      this.primaryRef = getOwner().getHandle(in, Projectile.class);
      this.secondaryRef = getOwner().getHandle(in, Object.class);
      // Comes after both handles are read, because getPrimary needs primaryRef set.
      getPrimary().readUnsupported(in);
   }

   public void write(BitOutputStream out)
   {
      getOwner().writeHandle(out, primaryRef);
      getOwner().writeHandle(out, secondaryRef);
      getPrimary().writeUnsupported(out);
   }
}
