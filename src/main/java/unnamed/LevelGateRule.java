/*
 * A non-reusable ChainedHandler tied to an owner Node. Only its context overload can match, and
 * only for message values above 43; it serializes nothing.
 */
package unnamed;

class LevelGateRule extends ChainedHandler {
  final Node owner;

  public LevelGateRule(Node owner, Node item) {
    super(item);
    this.owner = owner;
  }

  @Override
  public boolean isReusable() {
    return false;
  }

  @Override
  public boolean isRelevant(CommandContext event, int msg) {
    if (msg > 43) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public boolean isRelevant(int msg) {
    return false;
  }

  @Override
  public void writeA(BitOutputStream output) {
  }

  @Override
  public void writeB(BitOutputStream output) {
  }

  @Override
  public void readA(BitInputStream input) {
  }

  @Override
  public void readB(BitInputStream input) {
  }
}
