package unnamed;

/** 
 * A node that has a target when either it or its controller has one.
 */
public class CompositeVisibleNode extends ElementFactory {
	private TextField controller;
	
	public CompositeVisibleNode (TextField controller) {
		this.controller = controller;
		
		addChild (controller);
	}
	
	/**
	 * True if this node or the controller has a target.
	 */
	@Override
	public boolean isFocused () {
		if (super.isFocused ())
			return true;
		
		if (controller.isFocused ())
			return true;
		
		return false;
	}
}
