/*
 * Builds the Unlockable view shown for a given Selection.
 */
package unnamed;

interface PerkSlotSelector {
   Unlockable createView(Selection selection);
}
