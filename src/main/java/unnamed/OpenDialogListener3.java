/*
 * Whenever a row link is handled, opens a registration dialog with no owner, centered on a 1024 by
 * 768 area.
 */
package unnamed;

class OpenDialogListener3 implements LinkListener {
	final ParentWindow host;
	
	OpenDialogListener3(ParentWindow host) {
		super();
		this.host = host;
	}
	
	public void handle(PlayerRecord row, PointerEvent e) {
		RegistrationDialog dialog = new RegistrationDialog(this.host.game, null);
		dialog.setLocation((1024 - dialog.getSize().width) / 2, (768 - dialog.getSize().height) / 2);
		dialog.setVisibleState(true);
		dialog.isShowing();
	}
	
	public void handle(PlayerRecord row, EventArgs e) {
		// Ignores its event and delegates with a null PointerEvent, so both overloads behave the
		// same.
		this.handle(row, (PointerEvent) null);
	}
}
