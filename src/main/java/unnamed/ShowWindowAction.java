package unnamed;

/**
 * Opens the game mode dialog through GuardedTask, which wraps the work run on the given host.
 */
class ShowWindowAction extends GuardedTask {

	final MapEditor editor;

	ShowWindowAction(MapEditor editor, Host host) {
		super(host);
		this.editor = editor;
	}

	@Override
	public void doWork() {
		GameModeDialog dialog = new GameModeDialog(editor);
		dialog.setVisible(true);
	}
}
