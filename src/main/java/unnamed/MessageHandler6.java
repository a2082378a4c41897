package unnamed;

/**
 * Player events arrive either as a mouse event or as a hyperlink node.
 */
public interface MessageHandler6 {
  void handle(PlayerRecord player, MouseEvent2 event);

  void handle(PlayerRecord player, HyperlinkNode link);
}
