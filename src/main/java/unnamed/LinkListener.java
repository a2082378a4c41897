/*
 * Two callbacks about a player, one given a pointer event, one given event arguments.
 */
package unnamed;

public interface LinkListener {
  void handle(PlayerRecord player, PointerEvent event);

  void handle(PlayerRecord player, EventArgs link);
}
