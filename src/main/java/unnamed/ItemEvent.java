/*
 * A network event carrying an id and a Team. Executing it passes both to onSpawnSelected on
 * getColors(). write and read use the same order: an offset-coded id, then the team through
 * Team.defaultScoring.
 */
package unnamed;

public class ItemEvent extends ComponentBase {

  private int itemId;
  private Team item;

  public ItemEvent(Game game) {
    super(game);
  }

  public ItemEvent(Game game, int itemId, Team item) {
    this(game);
    this.itemId = itemId;
    this.item = item;
  }

  /**
   * Tells the client state its player id and team.
   */
  @Override
  public void execute() {
    getColors().onSpawnSelected(itemId, item);
  }

  public void write(BitOutputStream sink) {
    WireCodecs.writeOffset(sink, itemId);
    Team.defaultScoring.write(item, sink);
  }

  public void read(BitInputStream context) {
    itemId = WireCodecs.readOffset(context);
    item = (Team) Team.defaultScoring.read(context);
  }
}
