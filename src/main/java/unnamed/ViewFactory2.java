package unnamed;

/**
 * Creates the Unlockable view for a given selection.
 */
interface ViewFactory2 {
   Unlockable createView(Selection selection);
}
