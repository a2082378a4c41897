/*
 * When executed, hands a one-entry set to the owner's options: a turret entity built from the
 * pending resource, at the point (0, 0).
 */
package unnamed;

import java.awt.Point;

class PushScreenAction extends ActionTask
{
	final CreateSpecialDialog owner;

	PushScreenAction(CreateSpecialDialog owner, String title, CanvasView canvas)
	{
		super(title, canvas);
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		PairList set = new PairList();
		set.add(new Point(), new TurretEntity(owner.options, new Turret(owner.options.getOwner().getPendingResource())));

		owner.options.placeLuons(set);
	}
}
