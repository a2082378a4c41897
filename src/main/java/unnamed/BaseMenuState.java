/*
 * Abstract menu state that keeps its MenuScreen and VaporConnection for subclasses. Subclasses
 * must supply the onEnter and onExit hooks.
 */
package unnamed;

abstract class BaseMenuState extends ElementFactory {
	
	protected MenuScreen owner;
	protected VaporConnection controller;
	
	public BaseMenuState(MenuScreen owner, VaporConnection controller) {
		this.owner = owner;
		this.controller = controller;
	}
	
	public abstract void onEnter();
	
	public abstract void onExit();
}
