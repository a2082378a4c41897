/*
 * On a button click, starts unlinking the session's Facebook account when one with Facebook info
 * is linked. It disables the unlink button, registers a listener for the outcome, and then sends
 * the unlink request; an IOException from the request is logged.
 */
package unnamed;

import java.io.IOException;

class UnlinkFacebookHandler implements ActionEventListener
{
   final FacebookOptionsPanel owner;

   UnlinkFacebookHandler (FacebookOptionsPanel owner)
   {
      this.owner = owner;
   } 

   public void handle (ActionInfo e)
   {
      if (e.getAction () == UiEventType.BUTTON_CLICKED)
      {
         if (owner.session != null && owner.session.getFriendHandler ().getFacebookAccount () != null
                 && owner.session.getFriendHandler ().getFacebookAccount ().getFacebookInfo () != null)
         {
            owner.unlinkButton.setEnabled (false);
            try
            {
               owner.session.getFriendHandler ().setListener (new AccountLinkListener (this));
               owner.session.getFriendHandler ().unlinkFacebook ();
            }
            catch (IOException ex)
            {
               FacebookOptionsPanel.log.error (ex, ex);
            } 

         } 
      }
   }
}
