/*
 * Guarded task that asks the map editor for a region, opens a new viewport on it when one comes
 * back, and refreshes the owner either way.
 */
package unnamed;

class PendingOpAction extends GuardedTask
{
   final EditorContext owner;

   PendingOpAction (EditorContext owner, Host host)
   {
      super (host);
      this.owner = owner;
   } 

   @Override
   public void doWork ()
   {
      ImageRegion success = owner.getMapEditor ().pickRegion (true, false);
      if (success != null)
      {
         owner.getViewManager ().addViewport (new Viewport (success));
      }
      owner.refresh ();
   }
}
