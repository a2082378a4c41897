/*
 * Maps a selection to its green perk item, returned as the unlockable view.
 */
package unnamed;

class RequirementMapper
	implements
		PerkSlotSelector
{
	final PerkHintManager source;

	RequirementMapper( PerkHintManager googlegui )
	{
		source = googlegui;
	}

	public Unlockable createView( Selection _selection )
	{
		return _selection.getGreenPerkItem();
	}
}
