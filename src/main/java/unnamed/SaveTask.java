/*
 * Passes the stored address and byte buffer to the dispatcher's handleIncoming, and logs any
 * exception through the dispatcher's logger instead of letting it leave run.
 */
package unnamed;

class SaveTask implements Runnable
{
   final MessageDispatcher owner;

   private HostAddress msg;

   private byte[] bufEvent;

   public SaveTask (MessageDispatcher owner, HostAddress msg, byte[] bufEvent)
   {
      this.owner = owner;
      this.msg = msg;
      this.bufEvent = bufEvent;
   } 

   public void run ()
   {
      try
      {
         owner.handleIncoming (msg, bufEvent);
      }
      catch (Exception e)
      {
         MessageDispatcher.log.error (e, e);
      } 
   }
}
