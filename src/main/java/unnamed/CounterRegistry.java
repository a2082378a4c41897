/*
 * Keeps one TransferStats per host in a concurrent map. Counters are created on first lookup, and
 * later calls for the same host share that object.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CounterRegistry{
  private Map counters = new ConcurrentHashMap();

  public TransferStats counterFor(HostAddress host) {
    TransferStats s = (TransferStats)this.counters.get(host);
    if (s == null) {
      s = new TransferStats();
      this.counters.put(host, s);
    }
    return s;
  }

  public Map getCounters() {
    return this.counters;
  }

  /**
   * Incoming counts go to recordReceived; subtractCount below sends its counts to recordSent.
   */
  protected void addCount(HostAddress host, int i) {
    counterFor(host).recordReceived(i);
  }

  protected void subtractCount(HostAddress host, int i) {
    counterFor(host).recordSent(i);
  }

  public String toString()
  {
    return this.counters.toString();
  }
}
