/*
 * Mutable holder for two package-visible int coordinates.
 */
package unnamed;

class IntPair {
  int pointX, pointY;
}
