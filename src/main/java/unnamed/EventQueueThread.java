package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Daemon thread that hands queued records to a writer.
 */
public class EventQueueThread extends Thread implements RecordSink {

  private List pending = new ArrayList();
  private boolean stopped = false;
  private Object lock = new Object();
  private RecordWriter handler;

  protected EventQueueThread(UdpLink channel) {
    this.handler = new RecordWriter(channel);
    setDaemon(true);
    start();
  }

  /**
   * Adds an event to the event queue. 
   */
  public void write(EncodedRecord record) {
    synchronized (lock) {
      pending.add(record);
      // reawaken
      lock.notifyAll();
    }
  }
  
  /**
   * Enqueues multiple events to the event queue. 
   */
  public void writeAll(List events) {
    synchronized (lock) {
      pending.addAll(events);
      // reawaken
      lock.notifyAll();
    }
  }

  /**
   * Writes the whole batch while holding the lock, so enqueue calls block during a write. Records
   * queued after the final wake-up are never written.
   */
  public void run() {
    for (;;) {
      synchronized (lock) {

        if (stopped) {
          break;
        }
        handler.writeAll(pending);
        pending.clear();

        try {
          // Wakes on enqueue or shutdown; an interrupt just loops again.
          lock.wait();
        }
        catch (InterruptedException e) {
          // ignorable
        }
      }
    }
  }
  
  public void flush() {
    synchronized (lock) {
      // Records the thread has not yet taken are written here, before it is told to stop.
      handler.writeAll(pending);
      pending.clear();
      stopped = true;
      lock.notifyAll();
    }
  }
}
