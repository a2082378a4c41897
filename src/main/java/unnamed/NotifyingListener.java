package unnamed;

class NotifyingListener implements EventListener {
	
	final AccountFormScreen owner;
	
	NotifyingListener(AccountFormScreen owner){
		this.owner = owner;
	}


	@Override
	public void handle(EventArgs evt){
		Game.openUrl(evt.getUrl());
	}
}
