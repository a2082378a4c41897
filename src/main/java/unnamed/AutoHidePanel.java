package unnamed;

/**
 * Panel that hides itself when its tooltip is hidden.
 * 
 */
class AutoHidePanel extends UiWindow {

	final Browser owner;

	/**
	 * @param browser
	 *            the owning browser
	 * @param playerBrowser
	 *            the wrapped panel
	 */
	AutoHidePanel(Browser browser, UiWindow playerBrowser) {
		super(playerBrowser);
		this.owner = browser;
	}

	@Override
	public void hideTooltip() {
		// Any hide of the tooltip, whatever triggered it, also hides this panel.
		super.hideTooltip();
		setVisible(false);
	}
}
