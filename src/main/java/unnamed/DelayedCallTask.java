/*
 * When run, hands the stored text to the owner's game client through onText.
 */
package unnamed;

class DelayedCallTask implements Runnable
{
   final Owner owner;

   private final String text;

   DelayedCallTask (Owner owner, String text)
   {
      this.owner = owner;
      this.text = text;
   } 

   public void run ()
   {
      owner.game.client.onText (text);
   }
}
