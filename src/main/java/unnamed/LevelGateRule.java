package unnamed;

/**
 * A rule that lets through only msg values greater than 43. It cannot be reused or skipped.
 */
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
  public boolean allows(CommandContext event, int msg) {
    // 43 itself is refused; 44 and above are allowed.
    if (msg > 43) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public boolean canSkip(int msg) {
    return false;
  }

  @Override
  public void onEnd(BitOutputStream output) {
  }

  @Override
  public void onBegin(BitOutputStream output) {
  }

  @Override
  public void onEnd(BitInputStream input) {
  }

  @Override
  public void onBegin(BitInputStream input) {
  }
}
