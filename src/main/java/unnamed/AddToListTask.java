/*
 * Delay that, on expiring, adds the owning popup's XP counter to the popup's children.
 */
package unnamed;

class AddToListTask extends Delay {
	final ChallengeCompletePopup owner;

	AddToListTask(ChallengeCompletePopup challengecompletepopup,
			Duration frames) {
		super(frames);
		owner = challengecompletepopup;
	}

	@Override
	public void onExpire() {
		owner.children.add( owner.xpCounter );
	}
}
