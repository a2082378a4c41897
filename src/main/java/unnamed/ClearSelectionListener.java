package unnamed;

class ClearSelectionListener implements StyledTextCallback {
	final ToolbarOwner owner;

	ClearSelectionListener(final ToolbarOwner toolbarOwner) {
		this.owner = toolbarOwner;
	}

	@Override
	public void apply(StyledText kt) {
		// Any styled-text event clears the selection; the event itself is not inspected.
		this.owner.owner.textView.getTextLayout().clearSelection();
	}

}
