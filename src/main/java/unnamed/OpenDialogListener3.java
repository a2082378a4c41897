package unnamed;

/**
 * Opens a popup dialog centered on a 1024×768 screen.
 */
class OpenDialogListener3 implements LinkListener {
	final ParentWindow host;
	
	OpenDialogListener3(ParentWindow host) {
		super();
		this.host = host;
	}
	
	public void onOpen(PlayerRecord row, MouseEvent2 e) {
		PopupDialog dialog = new PopupDialog(this.host.game, null);
		dialog.moveTo((1024 - dialog.getDimensions().width) / 2, (768 - dialog.getDimensions().height) / 2);
		dialog.setShown(true);
		dialog.activate();
	}
	
	/**
	 * The EventArgs variant forwards with no mouse event.
	 */
	public void onOpen(PlayerRecord row, EventArgs e) {
		this.onOpen(row, (MouseEvent2) null);
	}
}
