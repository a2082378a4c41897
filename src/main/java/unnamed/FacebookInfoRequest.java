/*
 * Data object for a request, with a shared codec instance for serialising it.
 */
package unnamed;

public class FacebookInfoRequest {
  public static final Codec codec = new FacebookInfoRequestCodec();
  private boolean enabled;
  /**
   * Boxed Long, so it stays null until it is set.
   */
  private Long count;

  public Long getCount() {
    return count;
  }

  public void setCount(Long count) {
    this.count = count;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
