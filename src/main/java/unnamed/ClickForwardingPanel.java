/*
 * On a pointer press not yet consumed, runs the default handling first, then hands the event to
 * the owner's settings handler with the owner's source and clears the event's state.
 */
package unnamed;

class ClickForwardingPanel extends ElementFactory {
	ClickForwardingPanel(ViewManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPointerPress(final PointerEvent me) {
		if (me.isConsumed()) {
			return;
		}
		super.onPointerPress(me);

		if (owner.settings != null) {
			owner.settings.handle(owner.source, me);
			me.clearState();
		}
	}

	final ViewManager owner;
}
