package unnamed;

/**
 * Maps a selection to its unlockable.
 */
class ResultAdapter implements PerkSelector {
	final PerkHintManager source;
	
	ResultAdapter(PerkHintManager source) {
		this.source = source;
	}
	
	public Unlockable apply(Selection selection) {
		return selection.getPlaneItem();
	}
}
