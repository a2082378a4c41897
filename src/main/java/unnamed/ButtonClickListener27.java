package unnamed;

class ButtonClickListener27 implements ActionListener2 {
	final ParentPanel parent;
    private final ScrollPanel target;
    
    ButtonClickListener27(final ParentPanel parent, final ScrollPanel target){
    	this.parent = parent;
    	this.target = target;
    }
    
    /**
     * Only BUTTON_CLICKED hides the target. Other event types are ignored.
     */
    public void handle(final ActionEvent2 event) {
        if (event.getAction() == EventType.BUTTON_CLICKED) {
            target.setVisible(false);
        }
    }
}
