package unnamed;

class HidePanelTask implements Runnable {
	/**
	 * Hides the editor frame first, then takes the GL canvas out of it for the game.
	 */
	public void run() {
		owner.editorFrame.setVisible(false);
		owner.editor.getOwner().removeCanvas();
	}

	HidePanelTask(PlayTestSession owner) {
		this.owner = owner;
	}

	final PlayTestSession owner;
}
