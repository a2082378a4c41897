package unnamed;

class ClearSelectionListener implements StyledTextCallback {
	final FacebookBragListener owner;

	ClearSelectionListener(final FacebookBragListener toolbarOwner) {
		this.owner = toolbarOwner;
	}

	@Override
	public void apply(StyledText kt) {
		// Any click on the link presses the brag dialog's Publish button; the event is not inspected.
		this.owner.owner.messageDialog.getOkButton().press();
	}

}
