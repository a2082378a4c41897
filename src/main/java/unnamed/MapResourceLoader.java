package unnamed;

/**
 * Posted once an official map has been downloaded: the creation dialog goes back to its
 * "Preparing map resources" message and its moving bar.
 */
class MapResourceLoader implements Runnable {
	final GameHost owner;

	MapResourceLoader(GameHost owner) {
		this.owner = owner;
	}

	/**
	 * Only the dialog message and the bar's animation change here; nothing else is read.
	 */
	public void run() {
		owner.serverDialog.updateMessage("Preparing map resources ...");
		owner.serverDialog.getCheckBox().setAnimating(true);
	}
}
