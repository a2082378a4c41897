/*
 * Reward for the challenge registered under groupIndex that is never visible, and that listens to
 * every pass the HUD overlay gives for the chosen quality while attached. One ThresholdListener,
 * built from the provider, game and fallback index, is added to each pass in onAttach and removed
 * from each in onDetach.
 */
package unnamed;

public class ComponentGroup
	extends
		ChallengeReward
{
	private RangedValue[] parts;
	private IndexListener state;
	int index;

	public ComponentGroup( Game game, int groupIndex, Quality quality, SoundSet provider, int fallbackIndex )
	{
		super( (Challenge)Registry.byId.get(groupIndex) );
		parts = game.getClientState().getHudOverlay().getPasses( quality );
		state = new ThresholdListener( this, provider, game, fallbackIndex );
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public void onAttach()
	{
		for( int i = 0; i < parts.length; i++ )
		{RangedValue part = this.parts[ i ];
			part.addListener( this.state );
		}
	}

	@Override
	public void onDetach()
	{
		for( int i = 0; i < parts.length; i++ )
		{RangedValue part = this.parts[ i ];
			part.removeListener( this.state );
		}
	}
}
