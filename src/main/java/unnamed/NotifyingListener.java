/*
 * Link callback that opens each event's URL through Game.openUrl, for an AccountFormScreen owner.
 */
package unnamed;

class NotifyingListener implements LinkCallback {
	
	final AccountFormScreen owner;
	
	NotifyingListener(AccountFormScreen owner){
		this.owner = owner;
	}


	@Override
	public void handle(EventArgs evt){
		Game.openUrl(evt.getUrl());
	}
}
