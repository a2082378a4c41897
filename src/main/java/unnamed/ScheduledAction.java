package unnamed;

class ScheduledAction extends Message {

	final TipHost owner;
	private final Action3 action;

	ScheduledAction(TipHost owner, String text, Action3 action) {
		super(text);

		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onShow() {
		owner.hud.showAction(action);
	}
}
