/*
 * Handles key presses for one chat window: an unconsumed Tab press selects the next window among
 * the owner's chat windows, or the previous one while either shift key is held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

class CycleSelectionListener implements KeyboardListener
{
   final FriendChatManager owner;

   private final ChatWindow chat;

   CycleSelectionListener (FriendChatManager owner, ChatWindow chat)
   {
      this.owner = owner;
      this.chat = chat;
   } 

   public void onKey (KeyboardEvent evt)
   {
      if (!evt.isConsumed () && evt.isPressed ())
      {
         // Tab selects the next chat window, with either shift key held the previous one
         if (evt.getKeyCode () == Keyboard.KEY_TAB)
         {
            List<ChatWindow> chats = new ArrayList<ChatWindow> (owner.chatWindows
                    .values ());
            if (chats.size () > 0)
            {
               boolean back = evt.isKeyDown (Keyboard.KEY_LSHIFT)
                       || evt.isKeyDown (Keyboard.KEY_RSHIFT);
               int offset = back ? -1 : +1;
               int cur = chats.indexOf (chat);
               // Adding twice the size keeps the sum non-negative before the modulo. With three
               // windows, cur 0 and shift held, (0 - 1 + 6) % 3 = 2 picks the last window; if this
               // window is not in the list, cur is -1 and a forward step lands on index 0.
               ChatWindow next = chats
                       .get ((cur + offset + 2 * chats.size ()) % chats.size ());
               next.select ();
               evt.clearState ();
            } 
         } 
      } 
   } 
}
