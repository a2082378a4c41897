/*
 * Both handle overloads ignore the player record and the event, and open the same fixed wiki
 * address through Game.openUrl.
 */
package unnamed;

class WikiLinkHandler implements LinkListener {
   final ParentWindow parentWindow;

   WikiLinkHandler(ParentWindow tabPanePlayerHole) {
      parentWindow = tabPanePlayerHole;
   }

   public void handle(PlayerRecord playerRecord, PointerEvent me) {
      Game.openUrl("http://wiki.flightgame.example/wiki/index.php");
   }

   public void handle(PlayerRecord playerRecord, EventArgs event2) {
      Game.openUrl("http://wiki.flightgame.example/wiki/index.php");
   }
}
