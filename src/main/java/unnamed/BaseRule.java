/*
 * A ChainedHandler whose two isRelevant overloads both return false and whose four read and write
 * methods do nothing; the one-argument constructor passes true, so it yields a reusable rule.
 */
package unnamed;

/** Rule that allows no message; whether it is reusable is configurable. */
public class BaseRule extends ChainedHandler {
  private boolean enabled;

  public BaseRule(NetworkObject handler) {
    this(handler, true);
  }

  /**
   * enabled is read only by isReusable; no other method here looks at it.
   */
  public BaseRule(NetworkObject handler, boolean enabled) {
    super(handler);
    this.enabled = enabled;

  }

  @Override
  public boolean isReusable() {
    return enabled;
  }

  @Override
  public boolean isRelevant(CommandContext event, int msg) {
    return false;
  }

  @Override
  public boolean isRelevant(int msg) {
    return false;
  }

  @Override
  public void writeA(BitOutputStream os) {
  }

  @Override
  public void writeB(BitOutputStream os) {
  }

  @Override
  public void readA(BitInputStream bis) {
  }

  @Override
  public void readB(BitInputStream bis) {
  }

}
