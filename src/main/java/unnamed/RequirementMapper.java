package unnamed;

/**
 * Maps a selection to its unlockable.
 */
class RequirementMapper
	implements
		PerkSelector
{
	final PerkHintManager source;

	RequirementMapper( PerkHintManager googlegui )
	{
		source = googlegui;
	}

	public Unlockable map( Selection _selection )
	{
		return _selection.getPlaneItem();
	}
}
