package unnamed;

class HidePanelTask implements Runnable {
	/**
	 * Hides the editor frame first, then resumes the editor's controller.
	 */
	public void run() {
		owner.editorFrame.setVisible(false);
		owner.editor.getController().resume();
	}

	HidePanelTask(PlayTestSession owner) {
		this.owner = owner;
	}

	final PlayTestSession owner;
}
