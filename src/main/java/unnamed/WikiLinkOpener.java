/*
 * Both handle overloads open the same wiki index URL through Game.openUrl and ignore the record
 * and the event.
 */
package unnamed;

class WikiLinkOpener
  implements LinkListener
{
  final ParentWindow owner;

  WikiLinkOpener(ParentWindow window)
  {
    this.owner = window;
  }

  public void handle(PlayerRecord component, PointerEvent args) {
    Game.openUrl("http://wiki.game.example/wiki/index.php");
  }

  public void handle(PlayerRecord component, EventArgs args) {
    Game.openUrl("http://wiki.game.example/wiki/index.php");
  }
}
