/*
 * When the delay expires, adds the owner's title to the owner's children list.
 */
package unnamed;

class InventoryAddTask extends Delay {
	final ExperiencePopup owner;

	InventoryAddTask(ExperiencePopup owner, Duration duration) {
		super(duration);
		this.owner = owner;
	}

	/**
	 * @see unnamed.Delay#execute()
	 */
	@Override
	public void onExpire() {
		owner.children.add(owner.title);
	}
}
