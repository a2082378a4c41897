/*
 * Swing action that records the owner's captured current state into its UndoHistory.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction
{
	final UndoHistory owner;
	
	OwnerAction( UndoHistory owner )
	{
		super();
		this.owner = owner;
	}
	
	public void actionPerformed( ActionEvent ae )
	{
		owner.record( owner.captureState() );
	}
}
