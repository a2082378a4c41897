/*
 * Selects a perk slot by returning the selection's blue perk item unchanged.
 */
package unnamed;

class ResultAdapter implements PerkSlotSelector {
	final PerkHintManager source;
	
	ResultAdapter(PerkHintManager source) {
		this.source = source;
	}
	
	public Unlockable createView(Selection selection) {
		return selection.getBluePerkItem();
	}
}
