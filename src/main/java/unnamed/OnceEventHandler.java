/*
 * Styled-text callback that joins the game of its EditableState through the owner's owner. It acts
 * only on the first apply, and later calls return at once because fired stays true.
 */
package unnamed;

class OnceEventHandler implements StyledTextCallback {
	boolean fired;
	
	final ServerMessageHandler owner;
	private final EditableState action;
	
	OnceEventHandler(ServerMessageHandler owner, EditableState action){
		this.owner = owner;
		this.action = action;
		
		this.fired = false;
	}

	@Override
	public void apply(StyledText evt){
		if (this.fired){
			return;
		}
		else{
			this.fired = true;
		}
		
		this.owner.owner.joinGameOf(action);
	}
}
