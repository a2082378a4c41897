package unnamed;

/**
 * The publish link of a brag message: shows the brag dialog again, whose button publishes it.
 */
class PublishLinkHandler implements StyledTextCallback {
	final FacebookBragListener owner;

	PublishLinkHandler(FacebookBragListener owner) {
		this.owner = owner;
	}

	public void apply(StyledText text) {
		this.owner.owner.refreshAndShowDialog();
	}
}
