/*
 * Empty implementation of the Marker interface.
 */
package unnamed;

class NullHandler implements Marker {}
