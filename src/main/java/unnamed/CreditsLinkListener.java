package unnamed;

/**
 * Opens the web page of a credited name when its link is clicked.
 */
class CreditsLinkListener implements LinkCallback {
	final CreditsScreen owner;

	CreditsLinkListener(CreditsScreen owner) {
		this.owner = owner;
	}

	public void handle(EventArgs link) {
		// Each link carries its own URL, so one listener serves every credited name.
		Game.openUrl(link.getUrl());
	}
}
