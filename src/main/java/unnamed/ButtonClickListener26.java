/*
 * Closes the owning CanvasPanel when it receives a BUTTON_CLICKED event and ignores every other
 * event type.
 */
package unnamed;

class ButtonClickListener26 implements ActionEventListener {
	final CanvasPanel owner;

	ButtonClickListener26(final CanvasPanel panel) {
		this.owner = panel;
	}

	@Override
	public void handle(final ActionInfo jp) {
		if (jp.getAction() == UiEventType.BUTTON_CLICKED)
			this.owner.setOpen(false);
	}

}
