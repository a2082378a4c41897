package unnamed;

class WeaponsAfterburnerWarning extends Tip {
	final TipHost owner;

	WeaponsAfterburnerWarning(TipHost owner, TipHost hud, float x, float y) {
		super(hud, x, y);
		this.owner = owner;
	}

	@Override
	public void show() {
		owner.hud.addMessage(
				owner.createMessage(
						Duration.framesFromSeconds(8.0F),
						"Weapons and afterburners both require "
								+ KeyNames.colorize("energy", RgbaColor.BLUE) + ".\n"
								+ "Choose carefully between offense and mobility."
								)
				);
	}
}
