package unnamed;

class ButtonClickListener27 implements ActionEventListener {
	final ParentPanel parent;
    private final ScrollPanel target;
    
    ButtonClickListener27(final ParentPanel parent, final ScrollPanel target){
    	this.parent = parent;
    	this.target = target;
    }
    
    /**
     * Only BUTTON_CLICKED hides the target. Other event types are ignored.
     */
    public void handle(final ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            target.setVisible(false);
        }
    }
}
