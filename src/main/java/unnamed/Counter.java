/*
 * Bare mutable holder for a single package-visible int count.
 */
package unnamed;

public class Counter {
  int count;
}
