/*
 * Flight condition that, when toggled, enqueues on the owner's HUD a button holding an energy
 * hint, with a duration of eight seconds converted to frames.
 */
package unnamed;

class WeaponsAfterburnerWarning extends FlightCondition {
	final PlayerHud owner;

	WeaponsAfterburnerWarning(PlayerHud owner, PlayerHud hud, float x, float y) {
		super(hud, x, y);
		this.owner = owner;
	}

	@Override
	public void toggle() {
		owner.hud.enqueue(
				owner.createButton(
						TimeUnits.framesFromSeconds(8.0F),
						"Weapons and afterburners both require "
								+ TutorialHintOverlay.colorize("energy", RgbaColor.BLUE) + ".\n"
								+ "Choose carefully between offense and mobility."
								)
				);
	}
}
