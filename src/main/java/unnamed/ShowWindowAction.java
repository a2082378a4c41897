package unnamed;

/**
 * Opens the export dialog through GuardedTask, which wraps the work run on the given host.
 */
class ShowWindowAction extends GuardedTask {

	final MapEditor editor;

	ShowWindowAction(MapEditor editor, Host host) {
		super(host);
		this.editor = editor;
	}

	@Override
	public void doWork() {
		ExportMapDialog2 dialog = new ExportMapDialog2(editor);
		dialog.setVisible(true);
	}
}
