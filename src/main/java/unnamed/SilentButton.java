/*
 * Customization button panel that ignores focus changes and holds its hangar panel.
 */
package unnamed;

class SilentButton extends CustomizationButtonPanel {
	final HangarPanel owner;

	SilentButton(final HangarPanel owner, final ProjectResources res) {
		super(res);
		this.owner = owner;
	}

	@Override
	public void onFocusChanged(boolean focused) {
	}
}
