/*
 * Dialog cancel listener whose tick call cancels auto-join on the given server list.
 */
package unnamed;

class CancelAutoJoinCallback implements DialogCancelListener
   {
   final ServerList target;
   
   CancelAutoJoinCallback(ServerList target){
   this.target = target;
   }
   
   public void tick(){
   target.cancelAutoJoin();
   }
   }
