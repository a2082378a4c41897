/*
 * Echoes sent and received whispers into the client chat and ignores player and message events. A
 * line is built only when chat is enabled and there is either no session or its user is an
 * anonymous account; names and text both pass through resolveName. The line is appended to the
 * chat panel only while the panel is showing, but it is always passed to logChat.
 */
package unnamed;

public class WhisperListener implements NodeListener {
  private Game game;

  public WhisperListener( Game game) {
    this.game = game;
  }

  public void onPlayerEvent(EditableState le) {

  }

  public void onMessageEvent(InviteMessage lu) {

  }

  public void onWhisperSent(EditableState ss, String str) {
    if (game.getSession() == null || game.getSession().getUser().isAnonymousAccount()) {
      if (game.getOptions().getInputSettings().isChatEnabled()) {
        String username = ServiceLocator.getSettings().resolveName(ss.getName());
        String chat = ServiceLocator.getSettings().resolveName(str);
        final String s = Colors.colorPrefix + "You whisper to "+username+": " + MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + chat;
        if (game.getClientState().getChat().isShowing()) {
          game.getClientState().getChat().appendMessage(s, false);
        }
        game.logChat(s);
      }
    }
  }

  public void onWhisperReceived(EditableState le, String str) {
    if (game.getSession() == null || game.getSession().getUser().isAnonymousAccount()) {
      if (game.getOptions().getInputSettings().isChatEnabled()) {
        String username = ServiceLocator.getSettings().resolveName(le.getName());
        String chat = ServiceLocator.getSettings().resolveName(str);
        // Received whispers show the text in green, sent ones in light gray.
        final String s = Colors.colorPrefix + username+" whispers: " + MarkupParser.colorTag(RgbaColor.GREEN) + chat;
        if (game.getClientState().getChat().isShowing()) {
          game.getClientState().getChat().appendMessage(s, false);
          // Only received whispers play the chat sound.
          ServiceLocator.getController().playChatSound();
        }
        game.logChat(s);
      }
    }
  }
}
