package unnamed;

class MatchStateCondition extends HudElement {

	final PlayerHud owner;

	MatchStateCondition(PlayerHud owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public boolean isBlocking() {
		// This blocks only while the local player's loadout plane is the Loopy, whose red perk the
		// hint asks for.
		if (owner.getGame()
				.getUiManager()
				.getPlayState()
				.getCurrentLoadout().getPlane() == PlaneType.LOOPY)
			return true;
		return false;
	}

}
