/*
 * Each updateTotals call sums sent and received bytes and packets across all registry counters,
 * feeds each change since the previous call into its own rolling average, and stores the new sums;
 * the getters return those averages truncated to int.
 */
package unnamed;

import java.util.Collection;

/**
 * Keeps rolling averages of the changes in four totals summed over all entries.
 */
public class StatsTracker {
  /**
   * These start at 0, so the first update records the full current totals as its change.
   */
  private int lastBytesSent;
  private int lastBytesReceived;
  private int lastPacketsSent;
  private int lastPacketsReceived;
  private RollingAverage bytesSentRate;
  private RollingAverage bytesReceivedRate;
  private RollingAverage packetsSentRate;
  private RollingAverage packetsReceivedRate;

  public StatsTracker(int average) {
    super();
    bytesSentRate = new RollingAverage(average);
    bytesReceivedRate = new RollingAverage(average);
    packetsSentRate = new RollingAverage(average);
    packetsReceivedRate = new RollingAverage(average);
  }

  public int getPacketsSentRate() {
    return (int) packetsSentRate.getAverage();
  }

  public int getPacketsReceivedRate() {
    return (int) packetsReceivedRate.getAverage();
  }

  public int getBytesSentRate() {
    return (int) bytesSentRate.getAverage();
  }

  public int getBytesReceivedRate() {
    return (int) bytesReceivedRate.getAverage();
  }
  
  public void updateTotals(CounterRegistry totals) {
    int totalBytesSent = 0;
    int totalBytesReceived = 0;
    int totalPacketsSent = 0;
    int totalPacketsReceived = 0;
    for (TransferStats entry : (Collection<TransferStats>) totals.getCounters().values()) {
      totalBytesSent += entry.getSentBytes();
      totalBytesReceived += entry.getReceivedBytes();
      totalPacketsSent += entry.getSentCount();
      totalPacketsReceived += entry.getReceivedCount();
    }
    // E.g. a sent-bytes total of 1500 after 1000 at the previous call adds 500; each rate is
    // therefore measured per interval between calls.
    bytesSentRate.add(totalBytesSent - lastBytesSent);
    bytesReceivedRate.add(totalBytesReceived - lastBytesReceived);
    packetsSentRate.add(totalPacketsSent - lastPacketsSent);
    packetsReceivedRate.add(totalPacketsReceived - lastPacketsReceived);
    lastBytesSent = totalBytesSent;
    lastBytesReceived = totalBytesReceived;
    lastPacketsSent = totalPacketsSent;
    lastPacketsReceived = totalPacketsReceived;
  }
}
