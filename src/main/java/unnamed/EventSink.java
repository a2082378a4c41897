/*
 * Contract for a receiver that accepts or discards single values and can be flushed.
 */
package unnamed;

public interface EventSink {

  void flush();

  void accept(Object value);

  void discard(Object value);

}
