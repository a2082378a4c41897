package unnamed;

/**
 * Tutorial message that starts the path with the given index when it is shown.
 */
class IndexedTask extends HudElement {
	final TutorialState owner;
	private final int pathIndex;

	IndexedTask(TutorialState owner, String text, int pathIndex) {
		super(text);
		this.owner = owner;
		this.pathIndex = pathIndex;
	}

	@Override
	public void onShow() {
		// Runs every time the message is shown, with the index unchecked here.
		owner.startPath(pathIndex);
	}
}
