/*
 * Scroll pane that reports horizontal or vertical scrolling as enabled only when the base pane
 * allows it and the owning chat box's suggestions widget is hidden.
 */
package unnamed;

class ChatScrollPane extends ScrollPane {
	final ChatBox owner;
	
	ChatScrollPane(ChatBox owner, Widget container, ScrollPolicy hPolicy, ScrollPolicy vPolicy, ContentRegistry key) {
		super(container, hPolicy, vPolicy, key);
		this.owner = owner;
	}
	
	@Override
	public boolean isHorizontalScrollEnabled() {
		// Showing suggestions turns scrolling off even when the base policy would permit it.
		if(super.isHorizontalScrollEnabled()) {
			if(!owner.suggestions.isVisible()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isVerticalScrollEnabled() {
		if(super.isVerticalScrollEnabled()) {
			if(!owner.suggestions.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
