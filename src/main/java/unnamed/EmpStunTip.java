/*
 * Tutorial condition for the player HUD. When toggled, it queues a hint on the owner's HUD, shown
 * for 9 seconds converted to frames, naming the keys currently bound to fireSecondary. The player
 * and the time window go to the superclass.
 */
package unnamed;

class EmpStunTip extends FlightCondition {
	final PlayerHud owner;

	EmpStunTip(PlayerHud owner, PlayerHud player, float startAt, float expireAt) {
		super(player, startAt, expireAt);
		this.owner = owner;
	}

	@Override
	public void toggle() {
		owner.hud.enqueue(owner.createButton(
		                                                           TimeUnits.framesFromSeconds(9.0F),
		                                                           "Press " +
		                                                           TutorialHintOverlay.describeBindings(owner.keys.fireSecondary) +
		                                                           " to launch EMP stun grenades.\n" +
		                                                           "EMP'd planes cannot afterburn or make hard turns."));
	}
}
