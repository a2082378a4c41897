/*
 * A HUD message that, when shown, points the owner HUD's arrow at its action.
 */
package unnamed;

class ScheduledAction extends Message {

	final PlayerHud owner;
	private final HudAction action;

	ScheduledAction(PlayerHud owner, String text, HudAction action) {
		super(text);

		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onShow() {
		owner.hud.setArrow(action);
	}
}
