/*
 * A flight condition tied to a hud that, when toggled, shows that hud's join prompt.
 */
package unnamed;

class DelayedCallback extends FlightCondition {
	final PlayerHud owner;
	
	DelayedCallback (PlayerHud owner, PlayerHud player, float minAltitude, float maxSpeed) {
		super (player, minAltitude, maxSpeed);
		
		this.owner = owner;
	}
	
	@Override
	public void toggle () {
		owner.showJoinPrompt ();
	}
}
