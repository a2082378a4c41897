/*
 * Lists the two layout orientations, vertical and horizontal.
 */
package unnamed;

/**
 * Layout orientation.
 */
public enum ScrollBarOrientation {
  VERTICAL,
  HORIZONTAL;

}
