package unnamed;

/** Rule that allows no message; whether it is reusable is configurable. */
public class BaseRule extends ChainedHandler {
  /**
   * Controls only what isReusable returns; allows always returns false whatever this is set to.
   */
  private boolean enabled;

  public BaseRule(Attachable2 handler) {
    // Reusable by default.
    this(handler, true);
  }

  public BaseRule(Attachable2 handler, boolean enabled) {
    super(handler);
    this.enabled = enabled;

  }

  @Override
  public boolean isReusable() {
    return enabled;
  }

  @Override
  public boolean allows(CommandContext event, int msg) {
    return false;
  }

  @Override
  public boolean canSkip(int msg) {
    return false;
  }

  @Override
  public void onEnd(BitOutputStream os) {
  }

  @Override
  public void onBegin(BitOutputStream os) {
  }

  @Override
  public void onEnd(BitInputStream bis) {
  }

  @Override
  public void onBegin(BitInputStream bis) {
  }

}
