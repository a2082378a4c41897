package unnamed;

class MatchStateCondition extends HudElement {

	final PlayerHud owner;

	MatchStateCondition(PlayerHud owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public boolean isBlocking() {
		// This blocks only while the local player's loadout plane is the TIP_PLANE instance
		// itself.
		if (owner.getGame()
				.getUiManager()
				.getPlayState()
				.getCurrentLoadout().getPlane() == Registry.TIP_PLANE)
			return true;
		return false;
	}

}
