/*
 * On receiving server info for a friend's game, builds a playing-status line from the game name
 * and the server's name, or its IP when the name is null. It queues that line on the game audio
 * and also appends it to the chat window as a system message when one is set.
 */
package unnamed;

class ServerMessageHandler implements Attachable
{
   final FriendChatManager owner;

   private final EditableState player;

   private final ChatWindow chat;

   ServerMessageHandler (FriendChatManager owner, EditableState player, ChatWindow chat)
   {
      this.owner = owner;
      this.player = player;
      this.chat = chat;
   } 

   public void attach (ServerListResponse entry)
   {
   } 

   public void attach (GameServerInfo data)
   {
      String text = owner.connection.getGameName (1) + " in server ";
      if (data.getServerName () == null)
         text += data.getIp ().toString ();
      else
         text += data.getServerName ();
      
      ChatLine message = new ChatLine (player,
              ChatStatus.PLAYING_GAME, text, true, new OnceEventHandler (this, player));
      
      owner.gameContext.getAudio ().enqueue (message);

      if (chat != null)
         chat.appendSystemMessage (text);
   }
}
