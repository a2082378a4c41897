/*
 * Builds a one-entry PairList pairing a default Point with a GoalEntity for the dialog's MapEditor
 * and its owner's pending resource, then passes it to placeLuons.
 */
package unnamed;

import java.awt.Point;

class CreatePlaneAction extends ActionTask
{
	final CreateSpecialDialog owner;
	
	CreatePlaneAction(CreateSpecialDialog owner, String label, CanvasView view)
	{
		super(label, view);
		
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		PairList links = new PairList();
		
		MapEditor optionsEntity = owner.options;
		
		links.add(new Point(), new GoalEntity(optionsEntity, new MapGoal(optionsEntity.getOwner().getPendingResource())));
		optionsEntity.placeLuons(links);					
	}
}
